package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.tellaza.common.router.JsonServiceImpl;

import java.util.Map;

/**
 * Routes of the "video" group, kept by hand in the form ARouter's compiler generates.
 */
public class ARouter$$Group$$video implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // JsonServiceImpl sits in group "video". It is reached by interface through
        // ARouter$$Providers$$app under SerializationService, which must repeat this path and
        // group.
        atlas.put("/video/json", RouteMeta.build(RouteType.PROVIDER, JsonServiceImpl.class, "/video/json", "video", null, -1, -2147483648));
    }
}
