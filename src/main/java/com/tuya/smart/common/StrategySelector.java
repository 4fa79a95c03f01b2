/*
 * Picks the function strategy for a standard code on a device by looking up the device's product
 * schema and returning the FunctionStrategyFactory strategy named by the matching function schema
 * entry. Returns null when the device is unknown, the schema is missing or empty, or no entry
 * matches, logging in the latter cases.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.bean.StandSchema;

import java.util.List;

public class StrategySelector {

    private final static String TAG = "Standard-StrategySelector";

    public static FunctionStrategy selectStrategy(String standardCode, String devId) {
        DeviceRespBean deviceRespBean = ServerConnectManager.getInstance().getDeviceRespBean(devId);
        if (deviceRespBean == null)
            return null;
        String pid = deviceRespBean.getProductId();
        StandSchema standSchema = ProductCache.getInstance().getProduct(pid).getsSchema();
        if (standSchema != null) {
            List<StandSchema.FunctionSchemaListBean> functionSchemaListBeans = standSchema.getFunctionSchemaList();
            if (functionSchemaListBeans != null && functionSchemaListBeans.size() > 0) {
                for (StandSchema.FunctionSchemaListBean functionSchemaListBean : functionSchemaListBeans) {
                    String sCode = functionSchemaListBean.getStandardCode();
                    // The search stops at the first match, so a later entry with the same standard
                    // code is never used.
                    if (sCode.equals(standardCode)) {
                        String strategyCode = functionSchemaListBean.getStrategyCode();
                        return FunctionStrategyFactory.getStrategy(strategyCode);
                    }
                }
            } else {
                L.e(TAG, "FunctionSchemaListBean is empty");
            }
        }
        L.e(TAG, "No strategy found!");
        return null;
    }
}
