/*
 * Registers the "user" group's seventeen routes: fifteen activities, the UserFragment fragment and
 * the login provider. Keys keep mixed case and each RouteMeta holds the lowercase path, except
 * "/user/login_service", which is already lowercase. Three activities declare extras, and the rest
 * pass null.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.tellaza.common.router.service.login.LoginServiceImpl;
import com.tellaza.pet.user.UserFragment;
import com.tellaza.pet.user.ui.about.AboutUsActivity;
import com.tellaza.pet.user.ui.are.AreaCodeSelectorActivity;
import com.tellaza.pet.user.ui.bind.BindPhoneOrEmailActivity;
import com.tellaza.pet.user.ui.forget.ForgetPasswordActivity;
import com.tellaza.pet.user.ui.info.UserInfoActivity;
import com.tellaza.pet.user.ui.login.LoginActivity;
import com.tellaza.pet.user.ui.logout.LogoutActivity;
import com.tellaza.pet.user.ui.management.UserManagementActivity;
import com.tellaza.pet.user.ui.password.ChangePasswordActivity;
import com.tellaza.pet.user.ui.qrcode.UserQRCodeActivity;
import com.tellaza.pet.user.ui.register.RegisterActivity;
import com.tellaza.pet.user.ui.scan.ScanQRCodeActivity;
import com.tellaza.pet.user.ui.settings.SettingsActivity;
import com.tellaza.pet.user.ui.settings.bgrun.BackgroundRunPermissionActivity;
import com.tellaza.pet.user.ui.settings.notify.NotificationSettingsActivity;

import java.util.Map;

/**
 * Routes of the "user" group, kept by hand in the form ARouter's compiler generates.
 */
public class ARouter$$Group$$user implements IRouteGroup {
    /**
     * Each put replaces any entry that already has the same key in the map ARouter passes in.
     */
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Login is the only user route with code 9, for USER_DATA. Other groups use the same code
        // for PET_INFO_DATA and DEVICE_DATA.
        atlas.put("/user/Login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/user/login", "user", new java.util.HashMap<String, Integer>() {{ put("USER_DATA", 9); }}, -1, -2147483648));
        atlas.put("/user/Register", RouteMeta.build(RouteType.ACTIVITY, RegisterActivity.class, "/user/register", "user", null, -1, -2147483648));
        atlas.put("/user/Forget", RouteMeta.build(RouteType.ACTIVITY, ForgetPasswordActivity.class, "/user/forget", "user", null, -1, -2147483648));
        atlas.put("/user/ChangePassword", RouteMeta.build(RouteType.ACTIVITY, ChangePasswordActivity.class, "/user/changepassword", "user", null, -1, -2147483648));
        atlas.put("/user/UserInfo", RouteMeta.build(RouteType.ACTIVITY, UserInfoActivity.class, "/user/userinfo", "user", null, -1, -2147483648));
        atlas.put("/user/Settings", RouteMeta.build(RouteType.ACTIVITY, SettingsActivity.class, "/user/settings", "user", null, -1, -2147483648));
        atlas.put("/user/SettingsNotify", RouteMeta.build(RouteType.ACTIVITY, NotificationSettingsActivity.class, "/user/settingsnotify", "user", null, -1, -2147483648));
        atlas.put("/user/BGRUNPermission", RouteMeta.build(RouteType.ACTIVITY, BackgroundRunPermissionActivity.class, "/user/bgrunpermission", "user", null, -1, -2147483648));
        // BindPhoneOrEmail and ScanQrCode both declare INTENT_EXTRA_DATA with code 0, while
        // FeederPlanEdit in the device group declares the same name with code 9. The code belongs
        // to each route, not to the extra name.
        atlas.put("/user/BindPhoneOrEmail", RouteMeta.build(RouteType.ACTIVITY, BindPhoneOrEmailActivity.class, "/user/bindphoneoremail", "user", new java.util.HashMap<String, Integer>() {{ put("INTENT_EXTRA_DATA", 0); }}, -1, -2147483648));
        atlas.put("/user/ScanQrCode", RouteMeta.build(RouteType.ACTIVITY, ScanQRCodeActivity.class, "/user/scanqrcode", "user", new java.util.HashMap<String, Integer>() {{ put("INTENT_EXTRA_DATA", 0); }}, -1, -2147483648));
        atlas.put("/user/UserQRCode", RouteMeta.build(RouteType.ACTIVITY, UserQRCodeActivity.class, "/user/userqrcode", "user", null, -1, -2147483648));
        atlas.put("/user/AboutUs", RouteMeta.build(RouteType.ACTIVITY, AboutUsActivity.class, "/user/aboutus", "user", null, -1, -2147483648));
        atlas.put("/user/Logout", RouteMeta.build(RouteType.ACTIVITY, LogoutActivity.class, "/user/logout", "user", null, -1, -2147483648));
        atlas.put("/user/UserManagement", RouteMeta.build(RouteType.ACTIVITY, UserManagementActivity.class, "/user/usermanagement", "user", null, -1, -2147483648));
        atlas.put("/user/AreaCodeSelector", RouteMeta.build(RouteType.ACTIVITY, AreaCodeSelectorActivity.class, "/user/areacodeselector", "user", null, -1, -2147483648));
        // Fragment route: navigating to it yields a UserFragment instance instead of starting an
        // activity.
        atlas.put("/user/User", RouteMeta.build(RouteType.FRAGMENT, UserFragment.class, "/user/user", "user", null, -1, -2147483648));
        // Provider route: ARouter$$Providers$$app repeats this class, path and group under the
        // ILoginService interface name, so both entries must change together.
        atlas.put("/user/login_service", RouteMeta.build(RouteType.PROVIDER, LoginServiceImpl.class, "/user/login_service", "user", null, -1, -2147483648));
    }
}
