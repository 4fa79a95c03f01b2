/*
 * Bundles the sharing, messaging, feedback and push services with asynchronous device and group
 * list fetches, so callers reach each of these capabilities through one interface.
 */
package com.tuya.smart.common;

import com.tuya.smart.home.sdk.api.ITuyaHomeDeviceShare;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.interior.device.bean.GroupRespBean;
import com.tuya.smart.sdk.api.ITuyaFeedback;
import com.tuya.smart.sdk.api.ITuyaMessage;
import com.tuya.smart.sdk.api.ITuyaPush;

import java.util.List;

public interface DeviceGroupProvider {

    ITuyaHomeDeviceShare getShareService();

    /**
     * Results come back through the callback instead of a return value, and fetchGroupList below
     * works the same way.
     */
    void fetchDeviceList(ITuyaResultCallback<List<DeviceRespBean>> callback);

    ITuyaMessage getMessageService();

    void fetchGroupList(ITuyaResultCallback<List<GroupRespBean>> callback);

    ITuyaFeedback getFeedbackService();

    ITuyaPush getPushService();
}
