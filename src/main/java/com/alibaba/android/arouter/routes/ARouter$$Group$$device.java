/*
 * Fills ARouter's route map for the "device" group. Each put maps a path key to a RouteMeta that
 * holds the route's kind (provider, activity or fragment), its target class, a lowercase copy of
 * the path, the group name and, for some routes, a map of extra names to type codes.
 * ARouter$$Root$$app points the "device" group name at this class. Every entry passes the same -1
 * and -2147483648 as its last two arguments, so no route here differs from another in those
 * values.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.tellaza.pet.device.service.IDeviceServiceImpl;
import com.tellaza.pet.device.ui.home.HomeDeviceFragment;
import com.tellaza.pet.device.ui.feeder.camera.FeederCameraSettingActivity;
import com.tellaza.pet.device.ui.feeder.plan.FeederPlanActivity;
import com.tellaza.pet.device.ui.feeder.plan.edit.FeederPlanEditActivity;
import com.tellaza.pet.device.ui.feeder.plan.list.FeederPlanListActivity;
import com.tellaza.pet.device.ui.feeder.set.FeederSettingActivity;

import java.util.Map;

/**
 * Routes of the "device" group, kept by hand in the form ARouter's compiler generates.
 */
public class ARouter$$Group$$device implements IRouteGroup {
    /**
     * ARouter passes in its shared route map, and entries are added with put, so a key that is
     * already present is replaced by the value put later.
     */
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Provider entry: ARouter$$Providers$$app repeats this class, path and group under the
        // IDeviceService interface name, so a change here must also be made there.
        atlas.put("/device/device_service", RouteMeta.build(RouteType.PROVIDER, IDeviceServiceImpl.class, "/device/device_service", "device", null, -1, -2147483648));
        // From here on each key keeps mixed case while the RouteMeta path is its lowercase form,
        // for example key "/device/VideoTuya" and path "/device/videotuya". The map is looked up
        // by the key, so callers must spell the key exactly as it is written here.
        atlas.put("/device/VideoTuya", RouteMeta.build(RouteType.ACTIVITY, com.tellaza.pet.device.ui.video.TuYaVideoActivity.class, "/device/videotuya", "device", null, -1, -2147483648));
        atlas.put("/device/VideoTuyaReplay", RouteMeta.build(RouteType.ACTIVITY, com.tellaza.pet.device.ui.video.replay.TuYaReplayActivity.class, "/device/videotuyareplay", "device", null, -1, -2147483648));
        atlas.put("/device/VideoTuyaCloudStorage", RouteMeta.build(RouteType.ACTIVITY, com.tellaza.pet.device.ui.video.cloud.TuYaCloudStorageActivity.class, "/device/videotuyacloudstorage", "device", null, -1, -2147483648));
        atlas.put("/device/HurlFoodSettings", RouteMeta.build(RouteType.ACTIVITY, com.tellaza.pet.device.ui.hurlfood.set.HurlFoodSettingActivity.class, "/device/hurlfoodsettings", "device", null, -1, -2147483648));
        atlas.put("/device/HurlFoodDetectionSettings", RouteMeta.build(RouteType.ACTIVITY, com.tellaza.pet.device.ui.hurlfood.set.detection.HurlFoodDetectionSettingActivity.class, "/device/hurlfooddetectionsettings", "device", null, -1, -2147483648));
        atlas.put("/device/HurlFoodTimeDetectionSetting", RouteMeta.build(RouteType.ACTIVITY, com.tellaza.pet.device.ui.hurlfood.set.detection.HurlFoodDetectionTimeSettingsActivity.class, "/device/hurlfoodtimedetectionsetting", "device", null, -1, -2147483648));
        atlas.put("/device/HurlFoodTFCardSettings", RouteMeta.build(RouteType.ACTIVITY, com.tellaza.pet.device.ui.hurlfood.set.tfcard.HurlFoodTFCardSettingActivity.class, "/device/hurlfoodtfcardsettings", "device", null, -1, -2147483648));
        atlas.put("/device/HurlFoodSterilizeSetting", RouteMeta.build(RouteType.ACTIVITY, com.tellaza.pet.device.ui.sterilize.SterilizeListActivity.class, "/device/hurlfoodsterilizesetting", "device", null, -1, -2147483648));
        atlas.put("/device/HurlFoodSterilizeEdit", RouteMeta.build(RouteType.ACTIVITY, com.tellaza.pet.device.ui.sterilize.edit.SterilizeTimerEditActivity.class, "/device/hurlfoodsterilizeedit", "device", null, -1, -2147483648));
        atlas.put("/device/Album", RouteMeta.build(RouteType.ACTIVITY, com.tellaza.pet.device.ui.album.AlbumActivity.class, "/device/album", "device", null, -1, -2147483648));
        // Fragment entry: for this path ARouter builds a HomeDeviceFragment instance instead of
        // starting an activity.
        atlas.put("/device/HomeDevice", RouteMeta.build(RouteType.FRAGMENT, HomeDeviceFragment.class, "/device/homedevice", "device", null, -1, -2147483648));
        atlas.put("/device/DeviceType", RouteMeta.build(RouteType.ACTIVITY, com.tellaza.pet.device.ui.type.DeviceTypeListActivity.class, "/device/devicetype", "device", null, -1, -2147483648));
        atlas.put("/device/DeviceReset", RouteMeta.build(RouteType.ACTIVITY, com.tellaza.pet.device.ui.netconfig.reset.DeviceResetActivity.class, "/device/devicereset", "device", null, -1, -2147483648));
        atlas.put("/device/Wifi", RouteMeta.build(RouteType.ACTIVITY, com.tellaza.pet.device.ui.netconfig.wifi.WifiActivity.class, "/device/wifi", "device", null, -1, -2147483648));
        atlas.put("/device/NetConfigMode", RouteMeta.build(RouteType.ACTIVITY, com.tellaza.pet.device.ui.netconfig.select.SelectNetConfigActivity.class, "/device/netconfigmode", "device", null, -1, -2147483648));
        atlas.put("/device/NetConfigAp", RouteMeta.build(RouteType.ACTIVITY, com.tellaza.pet.device.ui.netconfig.ap.ApNetConfigActivity.class, "/device/netconfigap", "device", null, -1, -2147483648));
        atlas.put("/device/NetConfigWifiSmart", RouteMeta.build(RouteType.ACTIVITY, com.tellaza.pet.device.ui.netconfig.smart.WifiSmartNetConfigActivity.class, "/device/netconfigwifismart", "device", null, -1, -2147483648));
        atlas.put("/device/NetConfigQRCode", RouteMeta.build(RouteType.ACTIVITY, com.tellaza.pet.device.ui.netconfig.qrcode.QRCodeNetConfigActivity.class, "/device/netconfigqrcode", "device", null, -1, -2147483648));
        atlas.put("/device/WaitConnect", RouteMeta.build(RouteType.ACTIVITY, com.tellaza.pet.device.ui.netconfig.NetConfigWaitConnectActivity.class, "/device/waitconnect", "device", null, -1, -2147483648));
        // A map after the group name declares the route's extras: each key is an extra name and
        // each value is a type code from ARouter's own table. Routes that pass null declare no
        // extras.
        atlas.put("/device/DeviceBinding", RouteMeta.build(RouteType.ACTIVITY, com.tellaza.pet.device.ui.bind.DeviceBindActivity.class, "/device/devicebinding", "device", new java.util.HashMap<String, Integer>() {{ put("DEVICE_UID", 8); put("DEVICE_TUYA_UID", 8); put("DEVICE_TYPE_DATA", 9); put("PET_INFO_DATA", 9); }}, -1, -2147483648));
        // The five feeder routes from here on all declare DEVICE_DATA. All of them except
        // FeederPlanEdit pair it with PET_INFO_DATA.
        atlas.put("/device/FeederPlanHistory", RouteMeta.build(RouteType.ACTIVITY, FeederPlanActivity.class, "/device/feederplanhistory", "device", new java.util.HashMap<String, Integer>() {{ put("DEVICE_DATA", 9); put("PET_INFO_DATA", 9); }}, -1, -2147483648));
        atlas.put("/device/FeederPlanList", RouteMeta.build(RouteType.ACTIVITY, FeederPlanListActivity.class, "/device/feederplanlist", "device", new java.util.HashMap<String, Integer>() {{ put("DEVICE_DATA", 9); put("PET_INFO_DATA", 9); }}, -1, -2147483648));
        // FeederPlanEdit is the only device route with code 3, used for edit_position and
        // handler_type. It also declares INTENT_EXTRA_DATA with code 9.
        atlas.put("/device/FeederPlanEdit", RouteMeta.build(RouteType.ACTIVITY, FeederPlanEditActivity.class, "/device/feederplanedit", "device", new java.util.HashMap<String, Integer>() {{ put("edit_position", 3); put("handler_type", 3); put("DEVICE_DATA", 9); put("INTENT_EXTRA_DATA", 9); }}, -1, -2147483648));
        atlas.put("/device/FeederSettings", RouteMeta.build(RouteType.ACTIVITY, FeederSettingActivity.class, "/device/feedersettings", "device", new java.util.HashMap<String, Integer>() {{ put("DEVICE_DATA", 9); put("PET_INFO_DATA", 9); }}, -1, -2147483648));
        atlas.put("/device/FeederCameraSettings", RouteMeta.build(RouteType.ACTIVITY, FeederCameraSettingActivity.class, "/device/feedercamerasettings", "device", new java.util.HashMap<String, Integer>() {{ put("DEVICE_DATA", 9); put("PET_INFO_DATA", 9); }}, -1, -2147483648));
    }
}
