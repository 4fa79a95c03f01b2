/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.uispecs.component.dialog;

/** A footer's answer: returning true lets the footer close the dialog. */
public interface BooleanConfirmAndCancelListener {
    boolean onConfirm(Object data);
    boolean onCancel(Object data);
}
