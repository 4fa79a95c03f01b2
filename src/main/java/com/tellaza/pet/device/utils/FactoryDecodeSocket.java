/*
 * Exchanges one text request and reply with a device over TCP port 9999, keeping the socket and
 * the reply in shared static fields. connectService makes up to three rounds, each with up to
 * three connect attempts, then sends the request and reads until end of stream, a closed socket or
 * a read error. A later round runs only while nothing has been received. close may run from
 * another thread to cancel: cancelFlag stops further connects and closing the socket ends a
 * blocked read. getData and getDataString each return their value once and then clear it.
 */
package com.tellaza.pet.device.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.NetworkUtils;
import com.tellaza.pet.device.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class FactoryDecodeSocket {
    private static final String TAG = FactoryDecodeSocket.class.getSimpleName();
    private static final int HOST = 9999; // 端口号
    private static volatile Socket mSocket = null;
    private static PrintWriter writer = null;
    private static String data;
    private static String rawAllString;
    private static InputStream in;
    /**
     * Set to 1 by close and reset to 0 by connectService; while 1, the connect loop stops trying.
     */
    private static volatile int cancelFlag = 0;

    /**
     * Starts true and is set false by connectService, so only a close(true) made during a run
     * stops later rounds.
     */
    private static volatile boolean isClose = true;


    public static void close(boolean isClose) {
        FactoryDecodeSocket.isClose = isClose;
        if (mSocket != null) {
            try {
                cancelFlag = 1;
                mSocket.close(); // 关闭socket连接
                mSocket = null;
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    public static boolean connectService(String gatewayIp, String sendData) {
        try {
            cancelFlag = 0;
            isClose = false;
            Log.e(TAG, "发送数据为" + sendData);
            Log.e(TAG, "网关IP" + gatewayIp);
            StringBuffer sb = new StringBuffer();
            in = null;
            // If all three connects fail, mSocket still holds the last unconnected socket, not
            // null. getOutputStream on that socket throws, so the method returns false.
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3 && cancelFlag != 1; j++) {
                    if (socketConnect(gatewayIp, i * 3 + j)) {
                        break;
                    }
                }
                Socket socket = mSocket;
                // Null here only when close ran between connecting and this check.
                if (socket == null) {
                    break;
                }
                // A silent device makes read throw SocketTimeoutException after 15 s. The catch
                // below keeps the bytes already collected.
                socket.setSoTimeout(15000);
                writer = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
                writer.write(sendData);
                writer.flush();
                if (!socket.isClosed() && socket.isConnected() && !socket.isInputShutdown()) {
                    in = socket.getInputStream();
                }
                ByteArrayOutputStream bop = new ByteArrayOutputStream();
                byte[] b;
                int len;
                try {
                    while (true) {
                        b = new byte[7140];
                        if (socket.isClosed() || !socket.isConnected() || socket.isInputShutdown()) {
                            break;
                        }
                        // Each read can return part of the reply, so the chunks are gathered in
                        // bop until the stream ends.
                        len = in.read(b);
                        if (len > 1024) {
                            System.out.println(Arrays.toString(b));
                        }
                        if (len == -1) {
                            break;
                        }
                        bop.write(b, 0, len);
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }
                // Passing the current isClose keeps it, so only a close(true) call made during the read
                // stops the remaining rounds.
                close(isClose);
                writer.close();
                // All bytes collected in this round are decoded together as UTF-8, so a multi-byte
                // character split across reads still decodes.
                sb.append(new String(b = bop.toByteArray(), 0, b.length, StandardCharsets.UTF_8));
                bop.close();
                if (in != null) {
                    in.close();
                }

                if (isClose) {
                    Log.e(TAG, "SocketClose");
                    break;
                }

                // retry only when nothing was received
                if (!sb.toString().equals("")) {
                    break;
                }
            }
            // Stored here and consumed straight away by getDataString, which clears the field.
            rawAllString = sb.toString();
            Log.e(TAG, "接收数据" + rawAllString);
            String s = getDataString();
            if (!s.isEmpty()) {
                if (s.startsWith("@@|Z2|")) {
                    // Example: the reply "@@|Z2|ABC|" has its last '|' at 9, so substring(6, 9)
                    // gives "ABC".
                    data = s.substring(6, s.lastIndexOf("|"));
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (UnknownHostException e1) {
            Log.e(TAG, "UnknownHostException");
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * The new socket is published in mSocket before connecting, so close can abort it. When
     * cancelled it returns true, which ends the attempt loop. index is only logged.
     */
    private static boolean socketConnect(String IP, int index) {
        Socket socket = new Socket();
        mSocket = socket;
        try {
            Log.e(TAG, "ESPSocket" + index);
            if (cancelFlag == 1) {
                socket.close();
                return true;
            }
            socket.connect(new InetSocketAddress(IP, HOST), 3000);
            return true;
        } catch (IOException ignored) {
        }
        return false;
    }

    /**
     * Hands out the parsed value once, because the field is cleared on read.
     */
    public static String getData() {
        String s = data;
        data = null;
        return s;
    }

    public static String getDataString() {
        String s = rawAllString;
        if (s == null) {
            s = "";
        }
        rawAllString = null;
        return s;
    }

    public static String getDeviceUidData(@NonNull String uid) {
        // trim drops the trailing CRLF, so uid "A1" gives "@@|ZG|uid|A1|".
        return String.format("@@|ZG|uid|%s|\r\n", uid).trim();
    }

    public static String getSensorUidData(@NonNull String uid) {
        return String.format("@@|ZG|SEN|%s|\r\n", uid).trim();
    }

    @SuppressLint("MissingPermission")
    public static synchronized String isFail(Context context) {
        if (data != null) {
            data = null;
            return "解码失败";
        } else {
            if (NetworkUtils.isConnected()) {
                return "获取数据失败";
            }
            return context.getString(R.string.net_can_not_connect_server);
        }
    }

    public static boolean isSetUidSuccess(@NonNull String uid, String s) {
        // Unlike the request builders, the expected reply keeps its trailing CRLF, so s must match
        // exactly.
        String targetValue = String.format("@@|ZG|%s|\r\n", uid);
        return TextUtils.equals(targetValue, s);
    }
}
