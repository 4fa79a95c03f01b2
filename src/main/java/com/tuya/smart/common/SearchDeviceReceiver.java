/*
 * Receives search results as a bare device, or as a device with its product id and uuid.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;

public interface SearchDeviceReceiver {
    void onDeviceFound(SearchDeviceBean searchDeviceBean);

    void onDeviceFoundDetail(SearchDeviceBean searchDeviceBean, String productId, String uuid);
}
