/*
 * Android ContextWrapper that holds the shared state of one hosted web page. It keeps the
 * component and JS API registries, the controller, lifecycle and activity listeners, and weak
 * links to the activity, container and callback. The constructor creates both registries with this
 * context, and registerComponents fills them, keying components by id and APIs by name.
 * attachActivity records the activity, marks the state active and calls onHostResume on each
 * listener. Because the links are weak, the activity, container and callback can be collected, so
 * their getters may return null.
 */
package com.tuya.smart.jsbridge.host;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.tuya.smart.jsbridge.base.ActivityListener;
import com.tuya.smart.jsbridge.base.BridgeCallback;
import com.tuya.smart.jsbridge.base.HostContainer;
import com.tuya.smart.jsbridge.base.HostLifecycle;
import com.tuya.smart.jsbridge.base.handler.JsApi;
import com.tuya.smart.jsbridge.base.handler.JsComponent;
import com.tuya.smart.jsbridge.component.ErrorPageComponent;
import com.tuya.smart.jsbridge.component.LifecycleComponent;
import com.tuya.smart.jsbridge.component.NavigatorComponent;
import com.tuya.smart.jsbridge.component.PageLoadingComponent;
import com.tuya.smart.jsbridge.component.UrlComponent;
import com.tuya.smart.jsbridge.component.WebViewComponent;
import com.tuya.smart.jsbridge.component.WhiteListComponent;
import com.tuya.smart.jsbridge.host.factory.BaseComponent;
import com.tuya.smart.jsbridge.host.factory.JsApiFactory;
import com.tuya.smart.jsbridge.host.registry.ComponentRegistry;
import com.tuya.smart.jsbridge.host.registry.JsApiRegistry;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class WebContext extends ContextWrapper {

    /**
     * Copy-on-write sets: iteration sees a snapshot, so listeners can be added during a callback,
     * and an equal listener is stored only once.
     */
    public final CopyOnWriteArraySet<HostLifecycle> lifecycleListeners = new CopyOnWriteArraySet<>();
    public final CopyOnWriteArraySet<ActivityListener> activityListeners = new CopyOnWriteArraySet<>();
    public WebViewController webViewController;
    public ComponentRegistry componentRegistry;
    public JsApiRegistry apiRegistry;
    public String pageTag;
    public WeakReference<Activity> activityRef;
    public WeakReference<HostContainer> containerRef;
    public WeakReference<BridgeCallback> callbackRef;
    /**
     * Holds a LifecycleState value and starts as IDLE.
     */
    public int state = LifecycleState.IDLE;

    public WebContext(Context baseFragment) {
        super(baseFragment);
        componentRegistry = new ComponentRegistry(this);
        apiRegistry = new JsApiRegistry(this);
    }

    public final Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    /**
     * Listeners added after this call are not resumed here.
     */
    public final void attachActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
        state = LifecycleState.ACTIVE;
        for (HostLifecycle lifecycleListener : lifecycleListeners) {
            lifecycleListener.onHostResume();
        }
    }

    public final void addLifecycleListener(HostLifecycle lifecycleListener) {
        if (lifecycleListener != null) {
            lifecycleListeners.add(lifecycleListener);
        }
    }

    /**
     * The runnable is silently dropped when no activity is attached, when the activity has been
     * collected, or when it is finishing.
     */
    public final void runOnUiThread(Runnable runnable) {
        final Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(runnable);
        }
    }

    public final HostContainer getContainer() {
        return containerRef != null ? containerRef.get() : null;
    }

    public final BridgeCallback getCallback() {
        return callbackRef != null ? callbackRef.get() : null;
    }

    /**
     * An entry with the same id or name replaces the earlier one, so calling this again puts fresh
     * instances over the old entries.
     */
    public final void registerComponents() {
        new JsApiFactory();
        new BaseComponent();
        List<JsComponent> componentList = Arrays.asList(new JsComponent[]{new NavigatorComponent(),
                new WebViewComponent(), new UrlComponent(), new WhiteListComponent(), new ErrorPageComponent(),
                new PageLoadingComponent(), new LifecycleComponent()});
        for (JsComponent component : componentList) {
            componentRegistry.components.put(component.getComponentId(), component);
        }
        List<JsApi> apiList = BaseComponent.createJsApis(this);
        for (JsApi api : apiList) {
            apiRegistry.apis.put(api.getName(), api);
        }
    }
}
