/*
 * Classifies a host against the banned, exclude and include lists of a WhiteListData and returns a
 * pair of booleans.
 */
package com.tuya.smart.jsbridge.utils;

import android.text.TextUtils;
import android.util.Pair;

import com.tuya.smart.jsbridge.data.WhiteListData;

import java.util.List;

public final class DomainCheckUtils {
    /**
     * Each entry is a Java regex that must match the whole host (String.matches). Lists are
     * checked in the order banned → (false,false), exclude → (true,false), include → (true,true),
     * and the first match wins. Null data, null lists, an empty host or no match all give
     * (true,false). Example: host "a.x.com" with exclude ["a\\..*"] and include [".*"] gives
     * (true,false), because exclude is checked first.
     */
    public static Pair<Boolean, Boolean> checkDomain(WhiteListData data, String host) {
        Pair<Boolean, Boolean> result = new Pair<>(true, false);
        if (data != null && data.banned != null) {
            for (String s : data.banned) {
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(host) && host.matches(s)) {
                    return new Pair<>(false, false);
                }
            }
        }

        if (data != null && data.exclude != null) {
            for (String s : data.exclude) {
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(host) && host.matches(s)) {
                    return new Pair<>(true, false);
                }
            }
        }

        if (data != null && data.include != null) {
            for (String s : data.include) {
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(host) && host.matches(s)) {
                    return new Pair<>(true, true);
                }
            }
        }

        return result;
    }
}
