package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.tellaza.pet.home.ui.pager.HomeViewPageFragment;

import java.util.Map;

/**
 * Routes of the "home" group, kept by hand in the form ARouter's compiler generates.
 */
public class ARouter$$Group$$home implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // A fragment route: navigation() returns a new HomeViewPageFragment with the postcard's
        // extras as its arguments, and nothing is started.
        atlas.put("/home/MainViewPager", RouteMeta.build(RouteType.FRAGMENT, HomeViewPageFragment.class, "/home/mainviewpager", "home", null, -1, -2147483648));
    }
}
