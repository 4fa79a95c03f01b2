/*
 * Shows or hides the in-page loading animation when the display action arrives, but only if the
 * page's configuration sets the loading flag. Any exception from the animation helper is
 * swallowed.
 */
package com.tuya.smart.jsbridge.component;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.handler.JsComponent;
import com.tuya.smart.jsbridge.host.WebContext;
import com.tuya.smart.uispecs.component.ProgressUtils;

public final class PageLoadingComponent implements JsComponent {

    @Override
    public final int getComponentId() {
        return R.id.pageloading_component;
    }

    @Override
    public final Object handleAction(WebContext host, int action, Object data) {
        if (action == R.id.pageloading_display_action) {
            // Data must be a Boolean: true shows the animation in the host activity, and false
            // hides it.
            boolean display = (Boolean) data;
            if (host.webViewController.config.loadingFlag) {
                try {
                    if (display) {
                        ProgressUtils.showLoadingAnimViewInPage(host.getActivity());
                    } else {
                        ProgressUtils.hideLoadingAnimViewInPage();
                    }
                } catch (Exception ignore) {
                }
            }
        }
        return null;
    }
}
