package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.tellaza.pet.device.service.IDeviceServiceImpl;
import com.tellaza.pet.device.ui.home.HomeDeviceFragment;

import java.util.Map;

/**
 * Routes of the "device" group, kept by hand in the form ARouter's compiler generates.
 */
public class ARouter$$Group$$device implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/device/device_service", RouteMeta.build(RouteType.PROVIDER, IDeviceServiceImpl.class, "/device/device_service", "device", null, -1, -2147483648));
        atlas.put("/device/HomeDevice", RouteMeta.build(RouteType.FRAGMENT, HomeDeviceFragment.class, "/device/homedevice", "device", null, -1, -2147483648));
    }
}
