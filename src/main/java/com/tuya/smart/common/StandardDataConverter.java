/*
 * Translates device state between standard codes and the device's own data-point codes and ids,
 * using the product schema found through ServerConnectManager and ProductCache. The outgoing path
 * asks StrategySelector for a function strategy per standard code, converts each value with the
 * strategy value from the function schema, then replaces the resulting codes with data-point ids
 * from the device's code schema map. The incoming path parses a JSON object keyed by data-point
 * id, looks up each id's code, and runs every status strategy the product's status schema lists
 * for that code.
 */
package com.tuya.smart.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tuya.sdk.device.standard.exception.ErrorCode;
import com.tuya.sdk.device.standard.exception.StandardProductControlException;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.StandSchema;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandardDataConverter {

    /**
     * Throws before any conversion when a schema exists but is marked incompatible; a null result
     * from convertToStandard becomes an empty string instead of JSON.
     */
    public static String convertToJsonString(Map<String, Object> stateMap, String devId) {
        StandSchema standSchema = getSchemaForDevice(devId);
        if (standSchema != null && !standSchema.isProductCompatibled()) {
            throw new  StandardProductControlException(ErrorCode.ERROR_CODE_PRODUCT_NOT_COMPATIBLE);
        }
        Map<String, Object> map = convertToStandard(stateMap, devId);
        return null == map ? "" : JSON.toJSONString(map);
    }

    /**
     * Returns null for an incompatible product, and throws when no entry produced any output
     * before ids are applied.
     */
    public static Map<String, Object> convertToStandard(Map<String, Object> originMap, String devId) {
        Map<String, Object> standardMap = new HashMap<>();
        StandSchema standSchema = getSchemaForDevice(devId);
        if (standSchema != null && !standSchema.isProductCompatibled()) {
            L.e("standard", "The product is not yet compatible ");
            return null;
        }
        for (Map.Entry<String, Object> entry : originMap.entrySet()) {
            String dpCode = entry.getKey();
            FunctionStrategy strategy = StrategySelector.selectStrategy(dpCode, devId);
            String strategyValue = "";
            if (standSchema != null) {
                List<StandSchema.FunctionSchemaListBean> functionSchemaListBeans = standSchema.getFunctionSchemaList();
                if (functionSchemaListBeans != null && functionSchemaListBeans.size() > 0) {
                    // The loop does not stop at a match, so if several function schemas share this
                    // standard code the last one's strategy value is used; with no match it stays
                    // empty.
                    for (StandSchema.FunctionSchemaListBean functionSchemaListBean : functionSchemaListBeans) {
                        if (functionSchemaListBean.getStandardCode().equals(dpCode)) {
                            strategyValue = functionSchemaListBean.getStrategyValue();
                        }
                    }
                } else if (!standSchema.isProductCompatibled()) {
                    L.e("standard", "functionSchemaListBeans is empty!");
                }
            }

            // Codes with no strategy are skipped, but a strategy returning null ends the loop, so
            // only results gathered before it are kept.
            if (strategy == null) continue;
            Map<String, Object> map = strategy.convert(dpCode, entry.getValue(), strategyValue);
            if (map == null) {
                break;
            }
            standardMap.putAll(map);
        }

        // Emptiness is checked on strategy output before ids are applied, so codes that later
        // match no schema can still leave an empty result.
        if(standardMap.size()==0){
            throw new StandardProductControlException(ErrorCode.ERROR_CODE_DPCODE_NO_MATCH_STRATEGY);
        }

        standardMap = convertCodesToIds(standardMap, devId);
        if(standardMap == null){
            L.e("standard", "Non-standard product dpcode conversion to dpid operation failed");
        }
        return standardMap;
    }
    /**
     * Each key is compared with the code of every schema in the device's map and stored under that
     * schema's id; keys with no matching schema are dropped, and a code shared by two schemas puts
     * the same value under both ids. For example {"switch": true} with a schema of id "1" and code
     * "switch" gives {"1": true}.
     */
    private static Map<String, Object> convertCodesToIds(Map<String, Object> map, String devId) {
        Map<String,Object> map1 = new HashMap<>();
        for (Map.Entry<String, Object> stringObjectEntry : map.entrySet()) {
            String key = stringObjectEntry.getKey();
            Map<String, SchemaBean> dpSchemaBeanMap = ServerConnectManager.getInstance().getDpCodeSchemaMap(devId);
            for (Map.Entry<String, SchemaBean> entry : dpSchemaBeanMap.entrySet()){
                if(entry.getValue().getCode().equals(key)){
                    map1.put(entry.getValue().getId(),stringObjectEntry.getValue());
                }
            }
        }
        return map1;
    }

    /**
     * Round-trips the map through fastjson so convertJsonToStatus can parse it exactly as it would
     * a JSON string.
     */
    public static Map<String, Object> convertMapViaJson(Map<String, Object> map, String devId) {
        return convertJsonToStatus(JSON.toJSONString(map), devId);
    }

    /**
     * Returns an empty map when the device or its product is unknown. Only schemas whose id
     * appears as a key in the parsed JSON are converted, and each status schema entry whose dpCode
     * matches that code merges its strategy's result, with later keys overwriting earlier ones.
     */
    public static Map<String, Object> convertJsonToStatus(String jsonString, String devId) {
        Map<String, Object> statusMap = new HashMap<>();
        Map<String, Object> map = JSON.parseObject(jsonString, new TypeReference<HashMap<String, Object>>() {
        });
        Map<String, SchemaBean> schemaBeanMap = ServerConnectManager.getInstance().getDpCodeSchemaMap(devId);
        DeviceRespBean deviceRespBean = ServerConnectManager.getInstance().getDeviceRespBean(devId);
        if (deviceRespBean == null) return statusMap;
        String pid = deviceRespBean.getProductId();
        ProductBean productBean = ProductCache.getInstance().getProduct(pid);
        if (productBean == null) return statusMap;
        List<StandSchema.StatusSchemaListBean> statusSchemaListBeanList = productBean.getsSchema().getStatusSchemaList();
        for (Map.Entry<String, SchemaBean> entry : schemaBeanMap.entrySet()) {
            if (entry.getValue() != null && map.containsKey(entry.getValue().getId())) {
                String dpCode = entry.getValue().getCode();
                Object object = map.get(entry.getValue().getId());

                if (statusSchemaListBeanList != null && statusSchemaListBeanList.size() > 0) {
                    // i counts status schemas visited; on the last one the log fires only if
                    // statusMap is still empty overall, so once any earlier code has matched, a
                    // later unmatched code is not logged. With three entries the check runs when i
                    // reaches 3.
                    int i = 0;
                    for (StandSchema.StatusSchemaListBean statusSchemaListBean : statusSchemaListBeanList) {
                        String s = statusSchemaListBean.getDpCode();
                        String strategyCode = statusSchemaListBean.getStrategyCode();
                        String strategyValue = statusSchemaListBean.getStrategyValue();
                        if (s.equals(dpCode)) {
                            Map<String, Object> map1 = StatusStrategyFactory.getStrategy(strategyCode)
                                    .convert(s, object, strategyValue);

                            if (map1 != null && map1.size() > 0) {
                                statusMap.putAll(map1);
                            } else {
                                L.e("standard", "statusStrategy.convert result is Empty");
                            }
                        }
                        i++;
                        if (i == statusSchemaListBeanList.size() && statusMap.size() == 0) {
                            L.e("standard", "dpCode : " + dpCode + " do not match StandardCode");
                        }
                    }
                } else {
                    L.e("standard", "statusSchemaListBeanList is Empty");
                }

            }

        }
        return statusMap;
    }

    /**
     * Returns null when the device response or its product is not cached, which callers treat as
     * having no schema and so skip the compatibility check.
     */
    private static StandSchema getSchemaForDevice(String devId) {
        DeviceRespBean deviceRespBean = ServerConnectManager.getInstance().getDeviceRespBean(devId);
        if (deviceRespBean == null) return null;
        String pid = deviceRespBean.getProductId();
        ProductBean productBean = ProductCache.getInstance().getProduct(pid);
        if (productBean == null) return null;
        return productBean.getsSchema();
    }
}
