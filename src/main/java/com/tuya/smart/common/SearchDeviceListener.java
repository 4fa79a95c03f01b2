/*
 * Callback for device search results, with two overloads: one keyed by devId, the other by uuid
 * and bt.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;

public interface SearchDeviceListener {
    void onSearchResult(SearchDeviceBean searchDeviceBean, String devId);

    void onSearchResult(SearchDeviceBean searchDeviceBean, String uuid, String bt);

}
