package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.tellaza.pet.web.WebActivity;

import java.util.Map;

/**
 * Routes of the "web" group, kept by hand in the form ARouter's compiler generates.
 */
public class ARouter$$Group$$web implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // When navigating by Uri, only the "url" query parameter is converted and put into the
        // extras.
        atlas.put("/web/Web", RouteMeta.build(RouteType.ACTIVITY, WebActivity.class, "/web/web", "web", new java.util.HashMap<String, Integer>() {{ put("url", 8); }}, -1, -2147483648));
    }
}
