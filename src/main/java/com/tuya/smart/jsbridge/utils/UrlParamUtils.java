/*
 * Adds the app's primary button color as the _ty_themeColor query parameter of a page URL, leaving
 * URLs that already carry it untouched.
 */
package com.tuya.smart.jsbridge.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.sdk.TuyaSdk;

public final class UrlParamUtils {
    public static String appendThemeColor(String url) {//url是要加载的html的链接地址
        int mainColorAll = TuyaSdk.getApplication().getResources().getColor(R.color.primary_button_bg_color);
        try {
            Uri uri = Uri.parse(url);
            // Masking drops the alpha byte and %06x pads to six hex digits. For example,
            // 0xFF1E90FF gives "1E90FF" and 0xFF00000A gives "00000A".
            String mainColor = String.format("%06x", mainColorAll & 0xffffff).toUpperCase();
            String hasThemeColor = uri.getQueryParameter("_ty_themeColor");//防止重复添加主题色
            if (!TextUtils.isEmpty(hasThemeColor)) {
                return url;
            }
            Uri.Builder queryBuilder = uri.buildUpon();
            queryBuilder.appendQueryParameter("_ty_themeColor", mainColor);
            url = queryBuilder.build().toString();
        } catch (Exception e) {

        }
        // If parsing or building throws, url still holds the input and is returned unchanged.
        return url;
    }
}
