/*
 * Stand-in for the QQ open SDK's Tencent entry point (com.tencent.tauth, not served here). QQ
 * sign-in is an outside service that can't be had: there is no QQ app or account here, and nothing
 * is sent anywhere. login answers at once through the listener's onError with a UiError saying so;
 * onActivityResultData handles no result, since no QQ screen was ever started.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {
    private static final int ERROR_NOT_AVAILABLE = -1;
    private static final String NOT_AVAILABLE_MESSAGE = "QQ sign-in is not available here";

    private static volatile boolean permissionGranted;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /** The user's consent to the SDK's privacy terms, which the real SDK asks for before login. */
    public static void setIsPermissionGranted(boolean isGranted) {
        // Unlike the SDK, this flag only changes the error detail that login gives.
        permissionGranted = isGranted;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Answers through listener.onError: there is no QQ sign-in here. Returns the error code. */
    public int login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) {
            String detail = "appId=" + appId + (permissionGranted ? "" : ", permission not granted");
            listener.onError(new UiError(ERROR_NOT_AVAILABLE, NOT_AVAILABLE_MESSAGE, detail));
        }
        return ERROR_NOT_AVAILABLE;
    }

    /** True when the result came from a QQ screen; none is ever started here, so always false. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
                                               IUiListener listener) {
        return false;
    }
}
