/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;

/** The family dialog's window: a plain Dialog that remembers its content manager and placement. */
public class CustomDialog extends Dialog {
    private IContentManager contentViewPagerManager;
    private boolean center;

    public CustomDialog(Context context, int themeResId) { super(context, themeResId); }

    public void setContentViewPagerManager(IContentManager manager) { this.contentViewPagerManager = manager; }
    public void setIsCenter(boolean center) { this.center = center; }
}
