/*
 * Maps each group name to its table class, and ARouter loads a group's routes from that class when
 * the group is first needed. The eight names match the group string inside each table's entries.
 * CommonModuleInit lists this class by name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route groups of the app, kept by hand in the form ARouter's compiler generates.
 */
public class ARouter$$Root$$app implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("device", ARouter$$Group$$device.class);
        routes.put("pet", ARouter$$Group$$pet.class);
        routes.put("home", ARouter$$Group$$home.class);
        routes.put("main", ARouter$$Group$$main.class);
        routes.put("message", ARouter$$Group$$message.class);
        routes.put("user", ARouter$$Group$$user.class);
        routes.put("video", ARouter$$Group$$video.class);
        routes.put("web", ARouter$$Group$$web.class);
    }
}
