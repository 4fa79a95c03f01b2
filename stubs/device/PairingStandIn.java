// Stand-in for the pairing end of one of the app's own devices (feeders), which can't be had here.
// The device waits in pairing mode on loopback and knows the one Wi-Fi (SSID and password) it can
// join, as a router would let it:
// - the factory exchange on TCP 9999, the device's own hotspot in AP mode: it reads
//   "@@|Z2|<ssid>|<password>|" and answers "@@|Z2|<uid>|", then closes;
// - SmartConfig on UDP 7001: it reads the lengths of the datagrams (guide 515..512, then for byte i
//   of the frame the lengths 600 + i and 40 + value; the frame is ssid length, password length,
//   6 BSSID bytes, ssid, password and the sum of these bytes mod 256) and, once a frame checks out,
//   answers the sender on UDP 18266 with ssid length + password length, its BSSID (the uid, 12 hex
//   digits) and its IPv4 address.
// When the credentials it was given are those of its Wi-Fi, it joins: the MQTT stand-in, if one is
// given, starts serving the uid on that Wi-Fi. Start it with
// new PairingStandIn(uid, ssid, password, mqtt).start().
package device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public final class PairingStandIn {
    public static final int FACTORY_PORT = 9999;
    public static final int SMART_CONFIG_PORT = 7001;
    public static final int REPLY_PORT = 18266;

    private final String uid;
    private final String ssid;
    private final String password;
    private final DeviceStandIn mqtt;
    private ServerSocket factory;
    private DatagramSocket smartConfig;
    private final java.util.List<Thread> servers = new java.util.ArrayList<>();
    private volatile boolean joined;

    /** uid: 12 hex digits, the device's BSSID; mqtt may be null. */
    public PairingStandIn(String uid, String ssid, String password, DeviceStandIn mqtt) {
        this.uid = uid;
        this.ssid = ssid;
        this.password = password;
        this.mqtt = mqtt;
    }

    /** Listens on 127.0.0.1, TCP 9999 and UDP 7001; throws IllegalStateException if a port is taken. */
    public void start() {
        try {
            InetAddress loopback = InetAddress.getLoopbackAddress();
            factory = new ServerSocket();
            factory.setReuseAddress(true);
            factory.bind(new InetSocketAddress(loopback, FACTORY_PORT));
            smartConfig = new DatagramSocket(null);
            smartConfig.setReuseAddress(true);
            smartConfig.bind(new InetSocketAddress(loopback, SMART_CONFIG_PORT));
        } catch (IOException e) {
            stop();
            throw new IllegalStateException(e);
        }
        servers.add(daemon("pairing-factory", this::serveFactory));
        servers.add(daemon("pairing-smartconfig", this::serveSmartConfig));
    }

    public void stop() {
        try {
            if (factory != null) factory.close();
        } catch (IOException ignored) {
            // already closed
        }
        if (smartConfig != null) smartConfig.close();
        // A thread still blocked on a socket keeps its port taken until it wakes: wait for both.
        try {
            for (Thread t : servers) t.join(5000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static Thread daemon(String name, Runnable body) {
        Thread t = new Thread(body, name);
        t.setDaemon(true);
        t.start();
        return t;
    }

    /** Joins the Wi-Fi when the credentials are its own; once joined it is served over MQTT. */
    private synchronized void offer(String givenSsid, String givenPassword) {
        if (joined || !ssid.equals(givenSsid) || !password.equals(givenPassword)) return;
        joined = true;
        if (mqtt != null) mqtt.serve(uid, givenSsid);
    }

    private void serveFactory() {
        while (!factory.isClosed()) {
            try (Socket s = factory.accept()) {
                s.setSoTimeout(5000);
                String request = readLine(s.getInputStream());
                String[] parts = request.split("\\|", -1);
                if (parts.length < 5 || !request.startsWith("@@|Z2|")) continue;
                OutputStream out = s.getOutputStream();
                out.write(("@@|Z2|" + uid + "|").getBytes(StandardCharsets.UTF_8));
                out.flush();
                offer(parts[2], parts[3]);
            } catch (IOException ignored) {
                // closed, or a client that went away
            }
        }
    }

    /** The request up to its CRLF. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') bytes.write(c);
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    private void serveSmartConfig() {
        byte[] buffer = new byte[2048];
        int[] frame = new int[256];
        boolean[] known = new boolean[256];
        int index = -1;
        while (!smartConfig.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                smartConfig.receive(packet);
            } catch (IOException e) {
                return;
            }
            int length = packet.getLength();
            if (length >= 600 && length < 856) {
                index = length - 600;
            } else if (length >= 40 && length < 296 && index >= 0) {
                frame[index] = length - 40;
                known[index] = true;
                index = -1;
                byte[] whole = complete(frame, known);
                if (whole != null) {
                    answer(whole, packet.getAddress());
                    java.util.Arrays.fill(known, false);
                }
            }
        }
    }

    /** The frame once every byte is known and its sum checks out, else null. */
    private static byte[] complete(int[] frame, boolean[] known) {
        if (!known[0] || !known[1]) return null;
        int size = 2 + 6 + frame[0] + frame[1] + 1;
        int sum = 0;
        for (int i = 0; i < size; i++) {
            if (!known[i]) return null;
            if (i < size - 1) sum += frame[i];
        }
        if ((sum & 0xff) != frame[size - 1]) return null;
        byte[] out = new byte[size];
        for (int i = 0; i < size; i++) out[i] = (byte) frame[i];
        return out;
    }

    private void answer(byte[] frame, InetAddress phone) {
        int ssidLength = frame[0] & 0xff;
        String givenSsid = new String(frame, 8, ssidLength, StandardCharsets.UTF_8);
        String givenPassword = new String(frame, 8 + ssidLength, frame[1] & 0xff, StandardCharsets.UTF_8);
        if (!ssid.equals(givenSsid) || !password.equals(givenPassword)) return;
        offer(givenSsid, givenPassword);
        byte[] reply = new byte[11];
        reply[0] = (byte) (ssidLength + (frame[1] & 0xff));
        for (int i = 0; i < 6; i++) reply[1 + i] = (byte) Integer.parseInt(uid.substring(i * 2, i * 2 + 2), 16);
        System.arraycopy(InetAddress.getLoopbackAddress().getAddress(), 0, reply, 7, 4);
        try {
            smartConfig.send(new DatagramPacket(reply, reply.length, phone, REPLY_PORT));
        } catch (IOException ignored) {
            // the phone stopped listening
        }
    }
}
