/*
 * Receives dp payloads from BLE notifications and a signal when they are cleared.
 */
package com.tuya.smart.common;

public interface DpStatusListener {

    public void onDpStatusNotified(String dpsBuffer);

    public void onNotifyCleared();
}
