/*
 * Helpers for app version strings, manifest meta-data and the Play Store. isGooglePlayChannel
 * reads the channel entry through getAppMetaData and compares it with a fixed value, and
 * launchAppDetail opens a package's store page.
 */
package com.tellaza.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.tellaza.common.R;

public class ApkUtils {
    /**
     * 版本号比较
     *
     * @param version1 app版本号1
     * @param version2 app版本号2
     * @return
     */
    public static int compareVersion(String version1, String version2) throws Exception {
        if (version1 == null || version2 == null) {
            throw new Exception("compareVersion error:illegal params.");
        }

        String[] versionArr1 = version1.split("\\.");//'.'特殊字符需要转义
        String[] versionArr2 = version2.split("\\.");

        int idx = 0;
        // Segments are compared by length first, then lexicographically, which matches numeric
        // order for digit segments without leading zeros; for example, "1.10" vs "1.9" stops at
        // segment 1 with diff 2 - 1 = 1.
        int minLength = Math.min(versionArr1.length, versionArr2.length);//取最小长度值
        int diff = 0;
        while (idx < minLength
                && (diff = versionArr1[idx].length() - versionArr2[idx].length()) == 0//先比较长度
                && (diff = versionArr1[idx].compareTo(versionArr2[idx])) == 0) {//再比较字符
            ++idx;
        }
        //如果已经分出大小，则直接返回，如果未分出大小，则再比较位数，有子版本的为大；
        diff = (diff != 0) ? diff : versionArr1.length - versionArr2.length;
        // Only the sign matters, since the value is a length or char difference; when all shared
        // segments match, the longer array wins, e.g. "1.2.0" vs "1.2" gives 3 - 2 = 1.
        return diff;
    }


    //获取App meta-data配置内容
    public static String getAppMetaData(Context context, String key) {
        // Null comes back for a null context, empty key, unknown package, absent meta-data bundle
        // or absent key.
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        String result = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        result = applicationInfo.metaData.getString(key);
                    }
                }

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 判断当前app是否为google play使用的channel
     */
    public static boolean isGooglePlayChannel(Context context) {
        // TextUtils.equals treats null as unequal to the constant, so a missing channel entry
        // gives false.
        return TextUtils.equals(getAppMetaData(context, "com.tellaza.pet.channel"), "com.tellaza.pet.google");
    }

    /**
     * 获取app的google play
     *
     * @param context
     * @param pkg
     */
    public static void launchAppDetail(Context context, String pkg) {
        try {
            if (TextUtils.isEmpty(pkg))
                return;
            Uri uri = Uri.parse("market://details?id=" + pkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Limits the intent to the Play Store app, and FLAG_ACTIVITY_NEW_TASK lets a
            // non-Activity context start it; a missing store or a null context throws inside the
            // try and shows the toast.
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShort(R.string.jump_googleplay_fail);
        }
    }
}
