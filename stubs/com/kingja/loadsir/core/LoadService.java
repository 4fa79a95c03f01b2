/*
 * Stand-in for LoadSir's LoadService: it puts a frame where the target's content was (an
 * Activity's content view, or a View in its parent) and shows either that content
 * (SuccessCallback) or one of the registered pages over it.
 */
package com.kingja.loadsir.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This stub has no default callback, so no page is shown at registration and the content stays
 * visible until showCallback is called.
 */
public class LoadService<T> {
    private final FrameLayout frame;
    private final View content;
    private final Callback.OnReloadListener listener;
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private final Map<Class<? extends Callback>, View> views = new HashMap<>();

    LoadService(Object target, Callback.OnReloadListener listener, List<Callback> registered) {
        this.listener = listener;
        for (Callback callback : registered) callbacks.put(callback.getClass(), callback);
        ViewGroup parent;
        Context context;
        if (target instanceof Activity) {
            context = (Activity) target;
            parent = ((Activity) target).findViewById(android.R.id.content);
            content = parent.getChildAt(0);
        } else {
            content = (View) target;
            context = content.getContext();
            parent = (ViewGroup) content.getParent();
        }
        frame = new FrameLayout(context);
        if (content != null) {
            int index = parent.indexOfChild(content);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            parent.removeView(content);
            frame.addView(content, new FrameLayout.LayoutParams(-1, -1));
            parent.addView(frame, index, params != null ? params : new ViewGroup.LayoutParams(-1, -1));
        } else {
            parent.addView(frame, new ViewGroup.LayoutParams(-1, -1));
        }
    }

    /**
     * A class that was never registered hides every page and shows the content here, where LoadSir
     * throws IllegalArgumentException.
     */
    public void showCallback(Class<? extends Callback> callback) {
        View shown = null;
        if (callback != SuccessCallback.class) {
            shown = views.get(callback);
            Callback page = callbacks.get(callback);
            if (shown == null && page != null) {
                shown = page.getView(frame.getContext(), listener);
                views.put(callback, shown);
                frame.addView(shown, new FrameLayout.LayoutParams(-1, -1));
            }
        }
        for (View view : views.values()) view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
        if (content != null) content.setVisibility(shown == null ? View.VISIBLE : View.INVISIBLE);
    }
}
