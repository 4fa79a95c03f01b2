/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.sdk.bean;

import java.util.List;

public class StandSchema {
    public List<StandSchema.FunctionSchemaListBean> getFunctionSchemaList() { return null; }
    public List<StandSchema.StatusSchemaListBean> getStatusSchemaList() { return null; }
    public boolean isProductCompatibled() { return false; }

    public static class FunctionSchemaListBean {
        public String getStandardCode() { return null; }
        public String getStrategyCode() { return null; }
        public String getStrategyValue() { return null; }
    }

    public static class StatusSchemaListBean {
        public String getDpCode() { return null; }
        public String getStrategyCode() { return null; }
        public String getStrategyValue() { return null; }
    }
}
