/*
 * Base for dialog body providers, holding the view to show, a weak reference to the creating
 * context, and the dialog, which is stored when FamilyDialog asks for the view.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.ref.WeakReference;

public abstract class IContentManager {
    protected View mContentView;
    protected WeakReference<Context> activityWeakReference;
    protected Dialog mDialog;

    /**
     * A supplied contentView wins; otherwise contentId is inflated with no parent, using the
     * context just wrapped.
     */
    public IContentManager(Context context, int contentId, View contentView) {
        activityWeakReference = new WeakReference<>(context);
        if (null != contentView) {
            mContentView = contentView;
        } else {
            mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(contentId, null);
        }
    }

    public View getContentView(Dialog dialog) {
        mDialog = dialog;
        return mContentView;
    }

    public void onDestroy() {
        if (null != activityWeakReference) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    /**
     * Defaults to null; footers pass this value to their listeners.
     */
    public Object getData() {
        return null;
    }
}
