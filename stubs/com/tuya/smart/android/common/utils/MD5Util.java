/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.android.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/** The 16 bytes of the text's MD5 digest, in Base64. */
public class MD5Util {
    public static String md5AsBase64For16(String p0) {
        if (p0 == null) return null;
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(p0.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
