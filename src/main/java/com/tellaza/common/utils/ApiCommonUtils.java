/*
 * Builds the common request parameters and wraps AES with Base64 for string payloads.
 * dynamicForString adds a token that TimeStampEncode makes from the current Unix seconds, an app
 * id, the device language tag and the zone offset from TimeUtils.getTimeAmount. encryptAES2String
 * and decodeAES2String share one fixed key and AES/ECB/ZeroBytePadding with no IV: one encrypts
 * then Base64-encodes, the other reverses those steps.
 */
package com.tellaza.common.utils;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.EncryptUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Random;

public class ApiCommonUtils {

    /**
     * 编码
     */
    private static String TimeStampEncode(String sourceStr) {
        //随机数
        Random rd = new Random();
        StringBuilder destTextBuilder = new StringBuilder();
        String[] textTable = new String[64];
        String sTable = "wxyzPQ1AB2CDE4Fl5mG6H" +
                "IJK7LMN8O9RSp0qTU0VWXYZabcdghijklmnopqrstuv";
        // Stores each table character as a one-character string; the index math below reaches at
        // most 63.
        for (int i = 0; i < sTable.length(); i++) {
            textTable[i] = String.valueOf(sTable.charAt(i));
        }
        if (sourceStr == null || sourceStr.isEmpty()) {
            return "";
        } else {
            // nextDouble() is in [0,1), and *64/16 scales it to [0,4), so each count is 4 to 7;
            // both counts are written as table indexes at the very end.
            int specialCount1 = (int) (rd.nextDouble() * 64 / 16) + 4;
            int specialCount2 = (int) (rd.nextDouble() * 64 / 16) + 4;

            //前置随机特殊字符
            for (int i = 0; i < specialCount1; i++) {
                // Random index 0 to 63: an offset 0 to 15 plus a block of 16 chosen from 0 to 3.
                int index = (int) (rd.nextDouble() * 16D) + ((int) (rd.nextDouble() * 64D / 16D) * 16);
                destTextBuilder.append(String.valueOf(textTable[index]));
            }
            //字符随机插入字符和特殊字符
            for (int j = 0; j < sourceStr.length(); j++) {
                //拆成16进制，并分段插入，再插入16进制分段特殊字符
                //高四位以及特定表
                destTextBuilder.append(textTable[(int) sourceStr.charAt(j) / 16]);
                //低四位以及特定表
                destTextBuilder.append(String.valueOf(textTable[(int) sourceStr.charAt(j) % 16]));
                //再插入一个随机字符（取表中前4个）
                destTextBuilder.append(String.valueOf(textTable[(int) (rd.nextDouble() * 4D)]));
            }
            //后置随机字符
            for (int i = 0; i < specialCount2; i++) {
                int index = (int) (rd.nextDouble() * 16D) + ((int) (rd.nextDouble() * 64D / 16D) * 16);
                destTextBuilder.append(String.valueOf(textTable[index]));
            }
            //添加特殊字符说明
            destTextBuilder.append(String.valueOf(textTable[specialCount1]) + String.valueOf(textTable[specialCount2]));
            // Each input char becomes indexes char/16 and char%16 plus a filler from indexes 0 to
            // 3, e.g. '1' (49) gives 3 and 1. Input chars must be below 1024 to stay in the table.
            // A 10-digit seconds value with counts 4 and 7 yields 4 + 30 + 7 + 2 = 43 characters.
            return destTextBuilder.toString();
        }
    }


    /**
     * 使用AES解密为 String
     *
     * @param base64
     * @return
     */
    public static String decodeAES2String(String base64) {
        byte[] bytes = Base64Utils.decode(base64);
        byte[] bytes1 = EncryptUtils.decryptAES(bytes, ("YOUR_AES_KEY_16B").getBytes(), "AES/ECB/ZeroBytePadding", null);
        return new String(bytes1, StandardCharsets.UTF_8);
    }

    /**
     * 获取动态参数
     *
     * @param params
     * @return
     */
    public static HashMap<String, String> dynamicForString(HashMap<String, String> params) {
        // Writes into and returns the caller's own map, overwriting any existing token, appid,
        // lang or UserTimeZone entries; the random filler makes the token differ on every call.
        params.put("token", TimeStampEncode(String.valueOf(System.currentTimeMillis() / 1000)));
        params.put("appid", "YOUR_APP_ID");
        params.put("lang", getLanguage());
        params.put("UserTimeZone", String.valueOf(TimeUtils.getTimeAmount()));
        return params;
    }

    /**
     * 使用AES加密
     *
     * @param sSrc
     * @return
     */
    public static String encryptAES2String(String sSrc) {
        //加密
        byte[] bytes = EncryptUtils.encryptAES(sSrc.getBytes(), ("YOUR_AES_KEY_16B").getBytes(), "AES/ECB/ZeroBytePadding", null);
        //转base64
        return Base64Utils.encode(bytes);
    }

    /**
     * Joins locale language and country with a hyphen, e.g. "en-US"; a locale without a country
     * yields "en-".
     */
    private static String getLanguage() {
        return Utils.getApp().getResources().getConfiguration().locale.getLanguage() +
                "-" + Utils.getApp().getResources().getConfiguration().locale.getCountry();
    }

}
