package com.tuya.smart.common;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Every callback identifies the device by its uuid, not by devId.
 */
public interface PairStatusListener {

    void reportDeviceBean(String uuid, DeviceBean deviceBean);

    void reportDps(String uuid, String dps);

    void reportDeviceEvent(String uuid, String evt, String content, boolean isConfig);

    void reportCommand(String uuid, String type, String response, boolean isFuncSupport, String cmdType, String operateType, Object attachObj);

}
