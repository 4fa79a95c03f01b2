/*
 * Holds one flag telling whether the page is being shown for the first time. One action reads it
 * and another turns it off; nothing sets it back to true, so it stays off for the life of this
 * component.
 */
package com.tuya.smart.jsbridge.component;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.handler.JsComponent;
import com.tuya.smart.jsbridge.host.WebContext;

public final class LifecycleComponent implements JsComponent {
    private boolean firstShow = true;

    @Override
    public final int getComponentId() {
        return R.id.lifecycle_status_component;
    }

    @Override
    public final Object handleAction(WebContext host, int action, Object data) {
        if (action == R.id.lifecycle_status_is_first_show_action) {
            return firstShow;
        } else if (action == R.id.lifecycle_status_first_show_off_action) {
            firstShow = false;
        }
        return null;
    }

}
