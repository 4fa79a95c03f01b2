package com.tellaza.common.utils;

import android.util.Base64;

public class Base64Utils {
    /**
     * Encoded with line breaks and a trailing newline (Base64.DEFAULT), which CommonInterceptor
     * cuts off before sending.
     */
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    public static byte[] decode(String content) {
        // DEFAULT decoding skips line breaks, so encode's output decodes; malformed input throws
        // IllegalArgumentException.
        return Base64.decode(content, Base64.DEFAULT);
    }
}
