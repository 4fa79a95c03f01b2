/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/** Base of the dialog footers: inflates the footer layout and keeps the dialog and its content. */
public abstract class IFooterManager {
    protected View mContentView;
    protected CustomDialog mDialog;
    protected BooleanConfirmAndCancelListener mListener;
    protected IContentManager mContentManager;

    public IFooterManager(Context context, int layoutId, BooleanConfirmAndCancelListener listener) {
        mContentView = LayoutInflater.from(context).inflate(layoutId, null);
        mListener = listener;
    }

    public View getContentView(CustomDialog dialog) {
        mDialog = dialog;
        return mContentView;
    }

    public void handleData(IContentManager contentManager) {
        mContentManager = contentManager;
    }
}
