/*
 * Picks a protocol-version handler for a device and passes it the callback. The device's pv
 * version string is tested against 2.2, 2.1, 2.0 and 1.1, in that order. The first check that
 * passes creates the matching handler and runs it. When no check passes, the callback is never
 * handed on and nothing reports back.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.common.utils.TuyaUtil;

public class PvVersionDispatcher implements PvRouter {

    private final DeviceInfo deviceInfo;

    public PvVersionDispatcher(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void dispatch(PvCallback callback) {
        final String pvVersion = deviceInfo.getPvVersion();
        if (TuyaUtil.checkPvVersion(pvVersion, 2.2f)) {
            new PvV22Handler(deviceInfo).handle(callback);
        } else if (TuyaUtil.checkPvVersion(pvVersion, 2.1f)) {
            new PvV21Handler(deviceInfo).handle(callback);
        } else if (TuyaUtil.checkPvVersion(pvVersion, 2.0f)) {
            new PvV20Handler(deviceInfo).handle(callback);
        } else if (TuyaUtil.checkPvVersion(pvVersion, 1.1f)) {
            new PvV11Handler(deviceInfo).handle(callback);
        }
    }

}
