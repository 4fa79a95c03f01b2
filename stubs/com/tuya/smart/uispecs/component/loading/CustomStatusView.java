/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.uispecs.component.loading;

import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A plain status mark: no drawing, it only tells its listener that the animation ended. */
public class CustomStatusView extends View {
    public CustomStatusView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void loadSuccess() { }
    /**
     * Calls the listener at once, with no animation, unlike the SDK's view.
     */
    public void loadSuccess(AnimatorListenerAdapter listener) { if (listener != null) listener.onAnimationEnd(null); }
    public void loadFial() { }
    public void loadFial(AnimatorListenerAdapter listener) { if (listener != null) listener.onAnimationEnd(null); }
}
