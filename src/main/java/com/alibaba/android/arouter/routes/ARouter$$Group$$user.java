package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.tellaza.common.router.service.login.LoginServiceImpl;

import java.util.Map;

/**
 * Routes of the "user" group, kept by hand in the form ARouter's compiler generates.
 */
public class ARouter$$Group$$user implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/user/login_service", RouteMeta.build(RouteType.PROVIDER, LoginServiceImpl.class, "/user/login_service", "user", null, -1, -2147483648));
    }
}
