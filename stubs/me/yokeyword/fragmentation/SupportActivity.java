/*
 * Replacement for Fragmentation's SupportActivity (me.yokeyword.fragmentationx, not served here).
 * It routes the back key to onBackPressedSupport, which pops the fragment back stack or finishes,
 * and loads, shows and hides the app's fragments in a container with plain fragment transactions.
 * Each fragment it adds is tagged with its class name.
 */
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class SupportActivity extends AppCompatActivity {

    /** The back key always goes through onBackPressedSupport, which subclasses override. */
    @Override
    public final void onBackPressed() {
        onBackPressedSupport();
    }

    /** Pops the last fragment started with a back stack entry; with none left, finishes. */
    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    /** Adds the fragment into the container as its first screen (no back stack entry). */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        Fragment fragment = (Fragment) toFragment;
        getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment, fragment.getClass().getName())
                .commit();
    }

    /** Adds all fragments into the container and hides every one but toFragments[showPosition]. */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            Fragment fragment = (Fragment) toFragments[i];
            ft.add(containerId, fragment, fragment.getClass().getName());
            if (i != showPosition) {
                ft.hide(fragment);
            }
        }
        ft.commit();
    }

    /**
     * Shows the fragment and hides the other fragments in its container. A fragment that is not
     * added (MainActivity keeps fresh instances after a restore) stands for the added fragment of
     * the same class.
     */
    public void showHideFragment(ISupportFragment showFragment) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment show = (Fragment) showFragment;
        if (!show.isAdded()) {
            show = fm.findFragmentByTag(show.getClass().getName());
            if (show == null) {
                return;
            }
        }
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment fragment : fm.getFragments()) {
            if (fragment != show && fragment.getId() == show.getId() && !fragment.isHidden()) {
                ft.hide(fragment);
            }
        }
        ft.show(show);
        // Event-bus callbacks call this too, so it may run after the state was saved.
        ft.commitAllowingStateLoss();
    }
}
