/*
 * Replacement for Fragmentation's SupportFragment (me.yokeyword.fragmentationx, not served here).
 * start() replaces this fragment in its container and records a back stack entry, and
 * onSupportVisible() is called whenever the fragment becomes visible to the user: on resume while
 * it is not hidden, when SupportActivity.showHideFragment shows it, and when a hidden parent
 * SupportFragment is shown again.
 */
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;

public class SupportFragment extends Fragment implements ISupportFragment {

    private boolean supportVisible;

    /** Opens toFragment in this fragment's container; back returns to this one. */
    public void start(ISupportFragment toFragment) {
        Fragment fragment = (Fragment) toFragment;
        // This replaces the current fragment, while Fragmentation's start() adds the new one and
        // hides this one.
        getParentFragmentManager().beginTransaction()
                .replace(getId(), fragment, fragment.getClass().getName())
                .addToBackStack(null)
                .commit();
    }

    /** Called each time the fragment becomes visible to the user. */
    public void onSupportVisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && isParentVisible()) {
            setSupportVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        setSupportVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            setSupportVisible(!hidden && isParentVisible());
        }
    }

    private boolean isParentVisible() {
        Fragment parent = getParentFragment();
        return !(parent instanceof SupportFragment) || ((SupportFragment) parent).supportVisible;
    }

    private void setSupportVisible(boolean visible) {
        if (supportVisible == visible) {
            return;
        }
        supportVisible = visible;
        if (visible) {
            onSupportVisible();
        }
        // Child fragments (e.g. pager pages) follow their parent being shown or hidden.
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment && child.isResumed() && !child.isHidden()) {
                    ((SupportFragment) child).setSupportVisible(visible);
                }
            }
        }
    }
}
