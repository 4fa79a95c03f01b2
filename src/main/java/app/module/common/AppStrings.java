package app.module.common;

import com.tellaza.common.R;

/**
 * String resource ids shared by the modules.
 */
public class AppStrings {
    /**
     * The common module's resource id, exposed under a name other modules share.
     */
    public static final int net_can_not_connect_server = R.string.net_can_not_connect_server;
}
