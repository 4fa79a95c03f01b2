/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.uispecs.component.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import androidx.viewpager.widget.ViewPager;

public class PagerTab extends View {
    public PagerTab(Context context, AttributeSet attrs) { super(context, attrs); }
    /**
     * The pager is ignored here; the SDK's binds its tabs to it.
     */
    public void setViewPager(ViewPager p0) { }
}
