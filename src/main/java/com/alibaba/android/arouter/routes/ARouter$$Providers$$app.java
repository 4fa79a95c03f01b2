/*
 * Maps interface names to provider routes so that ARouter can find a provider by its type. Each
 * RouteMeta repeats the class, path and group of a PROVIDER entry in the video, user or device
 * group table. CommonModuleInit lists this class by name in ARouter's cache, so the class name
 * must stay as written.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.tellaza.common.router.JsonServiceImpl;
import com.tellaza.common.router.service.login.LoginServiceImpl;
import com.tellaza.pet.device.service.IDeviceServiceImpl;

import java.util.Map;

/**
 * Providers of the app by the interface they are looked up with, kept by hand in the form
 * ARouter's compiler generates.
 */
public class ARouter$$Providers$$app implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        // Keyed by ARouter's own SerializationService interface, so JsonServiceImpl is returned
        // when ARouter asks for that service.
        providers.put("com.alibaba.android.arouter.facade.service.SerializationService", RouteMeta.build(RouteType.PROVIDER, JsonServiceImpl.class, "/video/json", "video", null, -1, -2147483648));
        providers.put("com.tellaza.common.router.service.login.ILoginService", RouteMeta.build(RouteType.PROVIDER, LoginServiceImpl.class, "/user/login_service", "user", null, -1, -2147483648));
        providers.put("com.tellaza.common.router.service.device.IDeviceService", RouteMeta.build(RouteType.PROVIDER, IDeviceServiceImpl.class, "/device/device_service", "device", null, -1, -2147483648));
    }
}
