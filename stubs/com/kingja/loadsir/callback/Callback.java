/*
 * Stand-in for LoadSir (com.kingja.loadsir, not served by any registry here): the members the app
 * calls, written from its callers. A callback is one page (loading, error, empty...) that a
 * LoadService can show over a registered screen.
 */
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class Callback {
    public interface OnReloadListener {
        void onReload(View v);
    }

    /** The page's layout; 0 when the page is built in code by {@link #onBuildView}. */
    protected abstract int onCreateView();

    protected View onBuildView(Context context) {
        return null;
    }

    /** Return true to consume a tap on the page; false hands it to the reload listener. */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    public View getView(Context context, OnReloadListener listener) {
        View view = onBuildView(context);
        if (view == null) view = LayoutInflater.from(context).inflate(onCreateView(), null);
        final View root = view;
        root.setOnClickListener(v -> {
            if (!onReloadEvent(context, root) && listener != null) listener.onReload(root);
        });
        return root;
    }
}
