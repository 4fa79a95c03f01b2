/*
 * Supplies the common request parameters and the AES helpers used by CommonInterceptor.
 * dynamicForString adds a time-based token, an app id, the device language and country, the user's
 * time zone and a value read from MMKV to the given map, overwriting entries with the same names.
 * encryptAES2String and decodeAES2String are inverses: AES in ECB mode with zero-byte padding
 * under one 16-byte key, with Base64 text on the outside.
 */
package com.tellaza.common.network.http.Interceptor;

import com.blankj.utilcode.util.Utils;

import com.blankj.utilcode.util.EncryptUtils;
import com.tellaza.common.utils.Base64Utils;
import com.tellaza.common.utils.TimeUtils;
import com.tencent.mmkv.MMKV;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Random;

public class CommonUtils {


    /**
     * Each character becomes three symbols from the 64-symbol table: the code divided by 16, the
     * code modulo 16, and a random one of the first four symbols. These are wrapped in pf random
     * leading and pe random trailing symbols, then the symbols at positions pf and pe. A 10-digit
     * timestamp with pf 5 and pe 6 yields 30 + 5 + 6 + 2 = 43 symbols. Null or empty input gives
     * "".
     */
    private static String TimeStampEncode(String timestamp) {
        String str = "wxyzPQ1AB2CDE4Fl5mG6HIJK7LMN8O9RSp0qTU0VWXYZabcdghijklmnopqrstuv";
        String[] temp = new String[64];
        for (int i = 0; i < 64; i++) {
            temp[i] = String.valueOf(str.charAt(i));
        }
        //判空
        if (null != timestamp && !timestamp.isEmpty()) {
            Random rt = new Random();
            StringBuilder result = new StringBuilder();
            StringBuilder front = new StringBuilder();
            StringBuilder end = new StringBuilder();
            // 64 * r / 16 lies in [0, 4) and truncates to 0..3, so pf and pe are each 4 to 7.
            int pf = (int) (((64) * rt.nextDouble()) / 16) + 4;
            int pe = (int) (((64) * rt.nextDouble()) / 16) + 4;
            //添加front
            for (int j = 0; j < pf; j++) {
                int s = (int) (16 * rt.nextDouble());
                // s is 0..15 and the block multiplier is 0..3, so the index covers 0..63, any
                // table position.
                int index = s + ((int) (((64) * rt.nextDouble()) / 16)) * 16;
                front.append(temp[index]);
            }
            //添加list
            for (int k = 0; k < timestamp.length(); k++) {
                // A digit has code 48 to 57, so index1 is always 3 and index2 is 0 to 9; the code
                // must stay below 1024 to keep index1 in the table.
                int c = timestamp.charAt(k);
                int index1 = c / 16;
                int index2 = c % 16;
                int seed = (int) (4 * rt.nextDouble());
                result.append(temp[index1]).append(temp[index2]).append(temp[seed]);
            }
            //添加end
            for (int l = 0; l < pe; l++) {
                int s = (int) (16 * rt.nextDouble());
                int index = s + ((int) (((64) * rt.nextDouble()) / 16)) * 16;
                end.append(temp[index]);
            }
            //添加长度字符
            result.insert(0, front).append(end).append(temp[pf]).append(temp[pe]);
            return result.toString();
        } else {
            return "";
        }
    }

    /**
     * The result is Base64 text of the cipher bytes, which CommonInterceptor trims and places in
     * the URL query.
     */
    public static String encryptAES2String(String content) {
        // AES，加密解密为每块16字节,所以密钥也必须为16字节
        String key = "YOUR_AES_KEY_16B";
        // ECB mode uses no IV, hence the null last argument.
        byte[] encrypt = EncryptUtils.encryptAES(content.getBytes(), key.getBytes(), "AES/ECB/ZeroBytePadding", null);

        return Base64Utils.encode(encrypt);
    }

    /**
     * Undoes encryptAES2String: Base64-decodes, decrypts with the same key and mode, and reads the
     * bytes as UTF-8.
     */
    public static String decodeAES2String(String content) {
        String key = "YOUR_AES_KEY_16B";
        // AES，加密解密为每块16字节,所以密钥也必须为16字节
        byte[] bytes = Base64Utils.decode(content);
        byte[] decrypt = EncryptUtils.decryptAES(bytes, key.getBytes(), "AES/ECB/ZeroBytePadding", null);
        String out = new String(decrypt, StandardCharsets.UTF_8);
        return out;
    }



    /**
     * 加入公共参数
     */
    public static HashMap<String, String> dynamicForString(HashMap<String, String> paramsMap) {
        // The token is built from whole seconds since the epoch, so each call gives a new random
        // encoding even within the same second.
        paramsMap.put("token", TimeStampEncode(String.valueOf(System.currentTimeMillis() / 1000)));
        paramsMap.put("appid", "YOUR_APP_ID");
        paramsMap.put("lang", getLanguage());
        paramsMap.put("UserTimeZone", String.valueOf(TimeUtils.getTimeAmount()));
        // MMKV returns null when nothing is stored under this key, and the map then holds null for
        // umToken.
        paramsMap.put("umToken", MMKV.defaultMMKV().decodeString("MMKVKey.UMENG_TOKEN"));
        return paramsMap;
    }


    /**
     * Joins language and country with a hyphen, for example "en-US"; a locale with no country
     * gives "en-".
     */
    private static String getLanguage() {
        String language = Utils.getApp().getResources().getConfiguration().locale.getLanguage();
        return language + "-" + Utils.getApp().getResources().getConfiguration().locale.getCountry();
    }


}
