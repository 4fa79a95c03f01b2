/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 * The two dialogs are built from the SDK's FamilyDialog and its title, content and footer managers;
 * their buttons call the listener.
 */
package com.tuya.smart.uispecs.component.util;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.ContentMultiTextManager;
import com.tuya.smart.uispecs.component.dialog.FamilyDialog;
import com.tuya.smart.uispecs.component.dialog.FooterBottomManager;
import com.tuya.smart.uispecs.component.dialog.FooterConfirmAndCancelManager;
import com.tuya.smart.uispecs.component.dialog.TitleAndTipManager;

public class FamilyDialogUtils {
    /** From the bottom: the title and tip, one row per item (a tap chooses it) and a cancel button. */
    public static void showBottomChooseDialog(Activity p0, String p1, String p2, String[] p3, FamilyDialogUtils.SingleChooseListener p4) {
        // A row answers with its position, the footer's cancel button with "".
        BooleanConfirmAndCancelListener listener = new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                if (data instanceof Integer) p4.onChoose((Integer) data);
                else p4.onCancelClick();
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                p4.onCancelClick();
                return true;
            }
        };
        FamilyDialog.Builder.create()
                .TitleBuild(new TitleAndTipManager(p0, p1, p2, true))
                .ContentBuild(new ContentMultiTextManager(p0, p3, listener))
                .FooterBuild(new FooterBottomManager(p0, p0.getString(R.string.cancel), listener))
                .isFromBottom(true)
                .build().show(p0);
    }

    /** In the middle: the title and message, with cancel and confirm buttons. */
    public static void showConfirmAndCancelDialog(Context p0, String p1, String p2, FamilyDialogUtils.ConfirmAndCancelListener p3) {
        FamilyDialog.Builder.create()
                .TitleBuild(new TitleAndTipManager(p0, p1, p2, true))
                .FooterBuild(new FooterConfirmAndCancelManager(p0, p0.getString(R.string.cancel), p0.getString(R.string.confirm),
                        new BooleanConfirmAndCancelListener() {
                            @Override
                            public boolean onConfirm(Object data) {
                                p3.onConfirmClick();
                                return true;
                            }

                            @Override
                            public boolean onCancel(Object data) {
                                p3.onCancelClick();
                                return true;
                            }
                        }))
                .build().show(p0);
    }

    public static interface ConfirmAndCancelListener {
        void onCancelClick();
        void onConfirmClick();
    }

    public static interface SingleChooseListener {
        void onCancelClick();
        void onChoose(int p0);
    }
}
