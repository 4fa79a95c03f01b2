/*
 * Queues guide masks, each keyed by a non-zero layout id, on one shared MaskFragment and shows or
 * dismisses them through a process-wide singleton. addMask lazily builds the fragment for the
 * given activity and records the id, so it has to run before show, which reads the fragment
 * without a null check. The fragment is held by a strong and a weak reference that are dropped
 * together, either by any dismiss call or when the fragment reports that its last recorded mask
 * closed. The display flag makes repeated show calls a no-op until one of those resets clears it.
 */
package com.tuya.smart.uispecs.component;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.uispecs.component.mask.bean.MaskBean;
import com.tuya.smart.uispecs.component.mask.fragment.MaskFragment;
import com.tuya.smart.uispecs.component.mask.listener.DismissListener;
import com.tuya.smart.uispecs.component.mask.listener.MaskDismissCallback;

import java.lang.ref.WeakReference;
import java.util.HashSet;

/**
 * 遮罩显示
 */
public final class GuideMaskManager {

    private static final GuideMaskManager instance = new GuideMaskManager();
    /**
     * Every method reads the fragment through this handle; a null reference and a cleared referent
     * both mean no fragment exists yet.
     */
    private WeakReference<MaskFragment> maskFragment = null;
    /**
     * Keeps the fragment reachable while masks are queued; dropped together with the weak one.
     */
    private MaskFragment heldFragment = null;
    /**
     * Layout ids already queued, used to reject duplicates and to detect when the last mask has
     * closed.
     */
    private HashSet<Integer> layoutIds = new HashSet<>();
    private boolean display = false;

    private void checkFragment(FragmentActivity activity) {
        // A fragment is built only when none is held, so the activity passed by later addMask
        // calls is ignored until the manager resets.
        if (maskFragment == null || maskFragment.get() == null) {
            heldFragment = new MaskFragment(activity);
            maskFragment = new WeakReference<>(heldFragment);
            maskFragment.get().setOwnerActivity(activity);
            maskFragment.get().addMaskDismissCallback(new MaskDismissCallback() {
                @Override
                public void onMaskDismiss(int layoutId) {
                    layoutIds.remove(layoutId);
                    // Once the last queued id is removed the manager resets, so the next addMask
                    // creates a fresh fragment.
                    if (layoutIds.size() == 0) {
                        display = false;
                        maskFragment.clear();
                        heldFragment = null;
                    }
                }
            });
        }
    }

    public static GuideMaskManager getInstance() {
        return instance;
    }


    public GuideMaskManager addMask(
            FragmentActivity activity,
            MaskBean bean, final DismissListener listener) {
        checkFragment(activity);
        // The bean is skipped while the fragment is showing, or when it is null, already queued or
        // has id 0; the call still returns this for chaining.
        if (maskFragment.get().isShowing()
                || bean == null
                || layoutIds.contains(bean.getLayoutId())
                || bean.getLayoutId() == 0) {
            return this;
        }
        layoutIds.add(bean.getLayoutId());
        maskFragment.get().addMask(bean, listener);
        return this;
    }

    public void dismiss() {
        dismiss(null);
    }

    public void show() {
        if (display)
            return;
        display = true;
        maskFragment.get().show();
    }


    /**
     * 关闭遮罩，bean 为空时清除全部遮罩记录
     */
    public void dismiss(MaskBean bean) {
        try {
            if (maskFragment == null || maskFragment.get() == null) {
                display = false;
                return;
            }
            if (maskFragment.get().isShowing()) {
                maskFragment.get().dismiss();
            }
            display = false;
            // Every path that reaches here drops the fragment, even when one bean is passed; only
            // the id bookkeeping below differs.
            maskFragment.clear();
            heldFragment = null;
            if (bean == null) {
                layoutIds.clear();
            } else {
                if (layoutIds.contains(bean.getLayoutId())) {
                    layoutIds.remove(bean.getLayoutId());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public void show(FragmentActivity activity) {
        if (display)
            return;
        display = true;
        maskFragment.get().show();
    }

    public void dismiss(@LayoutRes int layoutId) {
        dismiss(new MaskBean(layoutId, "", true));
    }

}
