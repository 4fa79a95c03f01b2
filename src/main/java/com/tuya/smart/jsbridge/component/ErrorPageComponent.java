/*
 * Shows or hides the page's error view in response to component actions. The show action also
 * makes the error content visible, paints a light gray background and wires the reload text to a
 * retry listener for the failed URL. A null host is ignored by both actions.
 */
package com.tuya.smart.jsbridge.component;

import android.graphics.Color;
import android.view.View;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.handler.JsComponent;
import com.tuya.smart.jsbridge.host.WebContext;
import com.tuya.smart.jsbridge.host.WebViewController;

public final class ErrorPageComponent implements JsComponent {

    @Override
    public final int getComponentId() {
        return R.id.error_page_component;
    }

    @Override
    public final Object handleAction(WebContext host, int action, Object data) {
        if (action == R.id.error_page_hide_action) {
            if (host != null) {
                host.webViewController.config.errorView.setVisibility(View.GONE);
            }
        } else if (action == R.id.error_page_show_action) {
            // The show action expects the failed URL as its data, and it is cast to String before
            // the host is checked.
            String url = (String) data;
            if (host != null) {
                WebViewController controller = host.webViewController;
                controller.config.errorView.setVisibility(View.VISIBLE);
                controller.config.errorView.setBackgroundColor(Color.parseColor("#F7F7F7"));
                controller.config.errorView.findViewById(R.id.error_content_ly).setVisibility(View.VISIBLE);
                controller.config.errorView.findViewById(R.id.reload_tv).setOnClickListener(new WebViewController.RetryClickListener(controller, host, url));
            }
        }
        // Neither action produces a value, so the caller always gets null.
        return null;
    }
}
