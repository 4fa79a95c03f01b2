/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.jsbridge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The container's error page: a plain frame around the error content that its layout puts in it. */
public class WebErrorView extends FrameLayout {
    public WebErrorView(Context context) { super(context); }
    public WebErrorView(Context context, AttributeSet attrs) { super(context, attrs); }
}
