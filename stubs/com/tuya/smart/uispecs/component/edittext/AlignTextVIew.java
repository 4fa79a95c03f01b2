/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.uispecs.component.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AlignTextVIew extends TextView {
    public AlignTextVIew(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setIsOnLeft(boolean onLeft) { setGravity(onLeft ? Gravity.START : Gravity.CENTER_HORIZONTAL); }
}
