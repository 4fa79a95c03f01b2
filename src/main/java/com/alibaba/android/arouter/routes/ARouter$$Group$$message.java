/*
 * Registers the "message" group's four routes: one fragment and three activities. The three
 * activity keys are already lowercase and equal their stored paths. The fragment key
 * "/message/Message" differs from its path only in case.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.tellaza.pet.message.ui.MessageFragment;
import com.tellaza.pet.message.ui.alarm.AlarmMessageActivity;
import com.tellaza.pet.message.ui.opt.OperationMessageActivity;
import com.tellaza.pet.message.ui.system.SystemMessageActivity;

import java.util.Map;

/**
 * Routes of the "message" group, kept by hand in the form ARouter's compiler generates.
 */
public class ARouter$$Group$$message implements IRouteGroup {
    /**
     * Adds the entries to the map ARouter passes in. None of these routes declares extras, since
     * each one passes null.
     */
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/message/Message", RouteMeta.build(RouteType.FRAGMENT, MessageFragment.class, "/message/message", "message", null, -1, -2147483648));
        atlas.put("/message/system", RouteMeta.build(RouteType.ACTIVITY, SystemMessageActivity.class, "/message/system", "message", null, -1, -2147483648));
        atlas.put("/message/alarm", RouteMeta.build(RouteType.ACTIVITY, AlarmMessageActivity.class, "/message/alarm", "message", null, -1, -2147483648));
        atlas.put("/message/opt", RouteMeta.build(RouteType.ACTIVITY, OperationMessageActivity.class, "/message/opt", "message", null, -1, -2147483648));
    }
}
