/*
 * Lets a write worker prepare a device and write bytes to a BLE characteristic.
 */
package com.tuya.smart.common;

import java.util.UUID;

public interface BleDeviceController {

    void onBeforeWrite();

    boolean writeWithResponse(UUID bleServiceId, UUID bleCharId, byte[] bytes);

    boolean writeWithoutResponse(UUID bleServiceId, UUID bleCharId, byte[] bytes);

}
