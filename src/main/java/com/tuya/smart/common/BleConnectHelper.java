/*
 * Builds TargetDeviceBean connection targets from DeviceBean fields and decides whether a device
 * needs a BLE connect task. Direct targets also take a cached type and address from DataKV, keyed
 * by the device uuid. Other targets carry a connect level instead. Both builders keep only the
 * first six characters of the local key.
 */
package com.tuya.smart.common;

import android.text.TextUtils;

import com.tuya.sdk.ble.core.connect.bean.TargetDeviceBean;
import com.tuya.sdk.ble.core.utils.DataKV;
import com.tuya.smart.android.ble.builder.BleConnectBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.bean.DeviceBean;

public class BleConnectHelper {
    private static final String TAG = "tyble_CMHelper";

    /** Cached connection info stored as "type#address". */
    public static class CacheInfo {
        public CacheInfo(int type, String address) {
            this.type = type;
            this.address = address;
        }

        public int type;
        public String address;
    }

    /**
     * Returns type -1 and a null address when the value is empty, malformed or not in two parts.
     * Example: "2#AA:BB" gives type 2 and address "AA:BB". For "x#AA", parseInt throws before the
     * address is set, so the address stays null.
     */
    public static CacheInfo loadConnectInfo(String uuid) {
        String value = DataKV.INSTANCE.getV(uuid, "");
        int type = -1;
        String address = null;
        if (!TextUtils.isEmpty(value)) {
            try {
                String[] values = value.split("#");
                if (values.length == 2) {
                    type = Integer.parseInt(values[0]);
                    address = values[1];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new CacheInfo(type, address);
    }

    /**
     * deviceBean is read directly, so a null argument throws before getLocalKeyPrefix's null check
     * is reached.
     */
    public static TargetDeviceBean buildDirectTargetDevice(DeviceBean deviceBean) {
        TargetDeviceBean bean = new TargetDeviceBean();
        bean.deviceName = deviceBean.name;
        bean.devId = deviceBean.devId;
        bean.localKey = getLocalKeyPrefix(deviceBean);
        bean.productId = deviceBean.productId;
        String uuid = deviceBean.uuid;
        bean.uuid = uuid;
        CacheInfo cacheInfo = loadConnectInfo(uuid);
        bean.address = cacheInfo.address;
        bean.deviceType = cacheInfo.type;
        bean.isDirectly = true;
        return bean;
    }

    /**
     * Example: "abcdefgh" becomes "abcdef". Keys shorter than six characters, or null, are
     * returned unchanged.
     */
    private static String getLocalKeyPrefix(DeviceBean deviceBean) {
        if (deviceBean == null) {
            return "";
        }
        String localKey = deviceBean.localKey;
        if (localKey != null && localKey.length() >= 6) {
            localKey = localKey.substring(0, 6);
        }
        return localKey;
    }

    public static TargetDeviceBean buildTargetDevice(DeviceBean deviceBean) {
        return buildTargetDevice(deviceBean, false);
    }

    /**
     * Returns true only for a non-null Bluetooth device that has a product bean and is not both
     * Wi-Fi capable and online. A device that is online with Wi-Fi is logged and skipped.
     */
    public static boolean shouldAddConnectTask(DeviceBean devBean) {
        if (devBean == null || devBean.getProductBean() == null || !devBean.isBluetooth()) {
            return false;
        }
        if (devBean.getProductBean().hasWifi() && devBean.getIsOnline()) {
            L.d(TAG, "addConnectTask: name = " + devBean.getName() + ", devId = " + devBean.getDevId());
            return false;
        }
        return true;
    }

    public static TargetDeviceBean buildTargetDevice(DeviceBean deviceBean, boolean forceConnect) {
        TargetDeviceBean bean = new TargetDeviceBean();
        bean.deviceName = deviceBean.name;
        bean.devId = deviceBean.devId;
        bean.localKey = getLocalKeyPrefix(deviceBean);
        bean.productId = deviceBean.productId;
        bean.uuid = deviceBean.uuid;
        bean.level = forceConnect ? BleConnectBuilder.Level.FORCE : BleConnectBuilder.Level.NORMAL;
        return bean;
    }
}
