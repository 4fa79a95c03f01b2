/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.View;

public class ContentInputManager extends IContentManager {
    private String text = "";
    private TextChangeListener listener;

    public ContentInputManager(Context context, int contentId, View contentView) { super(context, contentId, contentView); }

    /**
     * No typing reaches the text or the listener here, unlike the SDK's input dialog.
     */
    public Object getData() { return text; }
    public void setListener(TextChangeListener listener) { this.listener = listener; }

    public interface TextChangeListener {
        void onTextChange(String text);
    }
}
