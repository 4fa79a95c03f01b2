/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.uispecs.component.util;

import android.os.SystemClock;
import android.view.View;

public class ViewUtil {
    /** Sets the click listener; a click within half a second of the last one passed on is dropped. */
    public static void preventRepeatedClick(View p0, View.OnClickListener p1) {
        p0.setOnClickListener(new View.OnClickListener() {
            private long next;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (now < next) return;
                next = now + 500;
                p1.onClick(v);
            }
        });
    }
}
