/*
 * Handles navigation-bar actions for the web page: title, toolbar visibility and color, close icon
 * and right button. The title field records a title set explicitly or taken from the URL's
 * _ty_navTitle query parameter. While that field is non-null, titles the page reports itself are
 * ignored. Actions make no changes when the host is null, and every branch returns null.
 */
package com.tuya.smart.jsbridge.component;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.handler.JsComponent;
import com.tuya.smart.jsbridge.host.WebContext;

public final class NavigatorComponent implements JsComponent {
    /**
     * Null means no title is set explicitly, so titles reported later by the page may replace the
     * toolbar title.
     */
    private String title;

    @Override
    public final int getComponentId() {
        return R.id.navigator_component;
    }

    @Override
    public final Object handleAction(WebContext host, int action, Object data) {
        if (action == R.id.navigator_set_title_action) {
            String toBe = (String) data;
            if (host == null) {
                return null;
            }
            // Recording the title before showing it is what makes later page-title resets keep it.
            title = toBe;
            host.webViewController.setTitle(toBe);
            return null;
        } else if (action == R.id.navigator_show_toolbar_action) {
            if (host != null) {
                host.webViewController.showToolbar();
            }
            return null;
        } else if (action == R.id.navigator_hide_toolbar_action) {
            if (host != null) {
                host.webViewController.hideToolbar();
            }
            return null;
        } else if (action == R.id.navigator_rest_title_by_page_action) {
            String toBe = (String) data;
            if (host == null) {
                return null;
            }
            if (title != null) {
                // keep the title that was set explicitly
                return null;
            }
            host.webViewController.setTitle(toBe);
            return null;
        } else if (action == R.id.navigator_close_icon_display_action) {
            // Data must be a Boolean: true shows the close icon and false removes it from the
            // layout.
            boolean display = (Boolean) data;
            if (host != null) {
                host.webViewController.config.closeIcon.setVisibility(display ? View.VISIBLE : View.GONE);
            }
            return null;
        } else if (action == R.id.navigator_set_righturl_clickurl_action) {
            // Data must be an array of exactly two items, text and then click listener. Any other
            // length is ignored, and a cast failure is swallowed, leaving the button unchanged.
            try {
                Object[] args = (Object[]) data;
                if (args != null && args.length == 2) {
                    setRightButton(host, (String) args[0], false, (View.OnClickListener) args[1]);
                }
            } catch (Exception e) {
            }
            return null;
        } else if (action == R.id.navigator_set_righturl_notification_clickurl_action) {
            try {
                Object[] args = (Object[]) data;
                // Same as the branch above, but with three items: text, whether to show the red
                // dot, then the listener.
                if (args != null && args.length == 3) {
                    setRightButton(host, (String) args[0], (Boolean) args[1], (View.OnClickListener) args[2]);
                }
            } catch (Exception e) {

            }
            return null;
        } else if (action == R.id.navigator_set_toolbar_bg_color_action) {
            // The color string is passed on as given; parsing it is left to setToolbarColor.
            String color = (String) data;
            if (host != null) {
                host.webViewController.setToolbarColor(color);
            }
            return null;
        } else if (action == R.id.navigator_start_title_page_action) {
            String newUrl = (String) data;
            if (host == null) {
                return null;
            }
            Uri uri = Uri.parse(newUrl);
            // A URL without a query leaves the title field untouched, so a title set earlier
            // survives this navigation.
            if (uri == null || TextUtils.isEmpty(uri.getQuery())) {
                return null;
            }
            String query_title = uri.getQueryParameter("_ty_navTitle");
            // A query without the parameter sets title to null, so page titles apply again. For
            // example, ?a=1 clears it, while ?_ty_navTitle=Home stores and shows Home.
            title = query_title;
            if (query_title != null) {
                host.webViewController.setTitle(query_title);
            }
            return null;
        }
        return null;
    }

    /**
     * Null or empty text hides the button: exists becomes false and the text is passed on as an
     * empty string, never null.
     */
    private static void setRightButton(WebContext host, String text, boolean shouldShowRedDot , View.OnClickListener listener) {
        if (host != null) {
            boolean exists = !TextUtils.isEmpty(text);
            if (!exists) {
                text = "";
            }
            host.webViewController.setRightButton(exists, text, shouldShowRedDot, listener);
        }
    }

}
