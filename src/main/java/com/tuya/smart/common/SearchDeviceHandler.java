/*
 * Handler for device search results: onDeviceFound reports a device, and onDeviceFoundDetail adds
 * that device's product id and uuid.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;

public interface SearchDeviceHandler {

    /**
     * device found
     */
    public void onDeviceFound(SearchDeviceBean deviceBean);

    /**
     * device found callback
     */
    public void onDeviceFoundDetail(SearchDeviceBean deviceBean, String productId, String uuid);

}
