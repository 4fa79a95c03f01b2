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
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/device/device_service", RouteMeta.build(RouteType.PROVIDER, IDeviceServiceImpl.class, "/device/device_service", "device", null, -1, -2147483648));
        atlas.put("/device/VideoTuya", RouteMeta.build(RouteType.ACTIVITY, com.tellaza.pet.device.ui.video.TuYaVideoActivity.class, "/device/videotuya", "device", null, -1, -2147483648));
        atlas.put("/device/VideoTuyaReplay", RouteMeta.build(RouteType.ACTIVITY, com.tellaza.pet.device.ui.video.replay.TuYaReplayActivity.class, "/device/videotuyareplay", "device", null, -1, -2147483648));
        atlas.put("/device/VideoTuyaCloudStorage", RouteMeta.build(RouteType.ACTIVITY, com.tellaza.pet.device.ui.video.cloud.TuYaCloudStorageActivity.class, "/device/videotuyacloudstorage", "device", null, -1, -2147483648));
        atlas.put("/device/HomeDevice", RouteMeta.build(RouteType.FRAGMENT, HomeDeviceFragment.class, "/device/homedevice", "device", null, -1, -2147483648));
        atlas.put("/device/FeederPlanHistory", RouteMeta.build(RouteType.ACTIVITY, FeederPlanActivity.class, "/device/feederplanhistory", "device", new java.util.HashMap<String, Integer>() {{ put("DEVICE_DATA", 9); put("PET_INFO_DATA", 9); }}, -1, -2147483648));
        atlas.put("/device/FeederPlanList", RouteMeta.build(RouteType.ACTIVITY, FeederPlanListActivity.class, "/device/feederplanlist", "device", new java.util.HashMap<String, Integer>() {{ put("DEVICE_DATA", 9); put("PET_INFO_DATA", 9); }}, -1, -2147483648));
        atlas.put("/device/FeederPlanEdit", RouteMeta.build(RouteType.ACTIVITY, FeederPlanEditActivity.class, "/device/feederplanedit", "device", new java.util.HashMap<String, Integer>() {{ put("edit_position", 3); put("handler_type", 3); put("DEVICE_DATA", 9); put("INTENT_EXTRA_DATA", 9); }}, -1, -2147483648));
        atlas.put("/device/FeederSettings", RouteMeta.build(RouteType.ACTIVITY, FeederSettingActivity.class, "/device/feedersettings", "device", new java.util.HashMap<String, Integer>() {{ put("DEVICE_DATA", 9); put("PET_INFO_DATA", 9); }}, -1, -2147483648));
        atlas.put("/device/FeederCameraSettings", RouteMeta.build(RouteType.ACTIVITY, FeederCameraSettingActivity.class, "/device/feedercamerasettings", "device", new java.util.HashMap<String, Integer>() {{ put("DEVICE_DATA", 9); put("PET_INFO_DATA", 9); }}, -1, -2147483648));
    }
}
