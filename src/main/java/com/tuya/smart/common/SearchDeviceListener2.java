/*
 * Listener for device search: a plain found event, plus a detailed one that carries the product id
 * and uuid.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;

public interface SearchDeviceListener2 {

    /**
     * device found
     */
    void onDeviceFound(SearchDeviceBean deviceBean);

    /**
     * device found callback
     */
    void onDeviceFoundDetail(SearchDeviceBean deviceBean, String productId, String uuid);
}
