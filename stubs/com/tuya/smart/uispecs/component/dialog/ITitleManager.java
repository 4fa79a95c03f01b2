/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.ref.WeakReference;

/** Base of the dialog titles: inflates the title layout. */
public abstract class ITitleManager {
    protected View mContentView;
    protected WeakReference<Context> activityWeakReference;

    public ITitleManager(Context context, int layoutId) {
        activityWeakReference = new WeakReference<>(context);
        mContentView = LayoutInflater.from(context).inflate(layoutId, null);
    }

    public View getContentView() { return mContentView; }
}
