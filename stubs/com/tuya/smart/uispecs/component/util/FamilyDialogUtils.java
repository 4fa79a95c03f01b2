/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.uispecs.component.util;

import android.app.Activity;
import android.content.Context;

public class FamilyDialogUtils {
    public static void showBottomChooseDialog(Activity p0, String p1, String p2, String[] p3, FamilyDialogUtils.SingleChooseListener p4) { }
    public static void showConfirmAndCancelDialog(Context p0, String p1, String p2, FamilyDialogUtils.ConfirmAndCancelListener p3) { }

    public static interface ConfirmAndCancelListener {
        void onCancelClick();
        void onConfirmClick();
    }

    public static interface SingleChooseListener {
        void onCancelClick();
        void onChoose(int p0);
    }
}
