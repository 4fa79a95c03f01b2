/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.uispecs.component.mask.fragment;

import androidx.fragment.app.FragmentActivity;
import com.tuya.smart.uispecs.component.mask.bean.MaskBean;
import com.tuya.smart.uispecs.component.mask.listener.DismissListener;
import com.tuya.smart.uispecs.component.mask.listener.MaskDismissCallback;

/**
 * Unlike the SDK's, no mask ever shows here and isShowing is always false.
 */
public class MaskFragment {
    public MaskFragment(FragmentActivity p0) { }
    public void addMask(MaskBean p0, DismissListener p1) { }
    public void addMaskDismissCallback(MaskDismissCallback p0) { }
    public void dismiss() { }
    public boolean isShowing() { return false; }
    public void setOwnerActivity(FragmentActivity p0) { }
    public void show() { }
}
