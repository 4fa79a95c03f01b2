/*
 * Callback for device search: one method reports a found device, the other also passes its product
 * id and uuid.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;

public interface SearchDeviceCallback {

    /**
     * device found
     */
    void onDeviceFound(SearchDeviceBean deviceBean);

    /**
     * device found callback
     */
    void onDeviceFoundDetail(SearchDeviceBean deviceBean, String productId, String uuid);
}
