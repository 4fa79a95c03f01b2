/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.common;

import java.util.Collections;
import java.util.Map;

public class StatusStrategyFactory {
    /** Turns one reported data point into standard status values. */
    public interface StatusStrategy {
        Map<String, Object> convert(String code, Object value, String strategyValue);
    }

    /** Every strategy here passes the value through under its code. */
    public static StatusStrategy getStrategy(String strategyCode) {
        return (code, value, strategyValue) -> Collections.singletonMap(code, value);
    }
}
