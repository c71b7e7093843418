/*
 * Base for header activities that stack overlay fragments on top of the current centre fragment.
 * overlayCurrentWithAnotherFragment adds a fragment tagged with its class name and hides the
 * current one. It then pushes the new fragment on mCenterFragmentStack, counts it and updates the
 * header. onBackPressed undoes the bookkeeping for one overlay, restores the header from the new
 * top or the default fragment, and then lets the system pop the back-stack entry. clearOverlays
 * removes all overlays at once; the stack and the count move together and both start empty in
 * onCreate.
 */
package ch.norvirix.android.jalnoria.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.ui.fragments.JalnoriaFragment;
import ch.norvirix.android.jalnoria.ui.fragments.JalnoriaOverlayFragment;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderConfigurationProvider;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderViewConfiguration;

import java.util.Stack;

public abstract class BaseJalnoriaHeaderActivity extends BaseJalnoriaActivity implements IOverlayActivity {
    private Stack<Fragment> mCenterFragmentStack;
    /**
     * Number of overlays showing; canGoBack is true only while it is zero or less.
     */
    private int mOverlayCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mOverlayCount = 0;
        mCenterFragmentStack = new Stack<Fragment>();
    }

    protected abstract int getOverlayContainer();

    protected abstract void updateHeader(final IHeaderViewConfiguration configuration);

    protected void updateHeader(JalnoriaFragment fragment) {
        if (fragment instanceof IHeaderConfigurationProvider) {
            IHeaderConfigurationProvider headerProvider = (IHeaderConfigurationProvider) fragment;
            updateHeader(headerProvider.getHeaderConfiguration());
        }
    }

    protected boolean canGoBack() {
        return mOverlayCount <= 0;
    }

    public void overlayCurrentWithAnotherFragment(JalnoriaOverlayFragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Runs pending transactions first so findFragmentByTag sees fragments just added; while an
        // overlay of the same class is shown, a new one is ignored.
        fragmentManager.executePendingTransactions();
        String fragmentName = fragment.getClass().getCanonicalName();
        if (fragmentManager.findFragmentByTag(fragmentName) == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The four animations are enter, exit, pop-enter and pop-exit.
            fragmentTransaction.setCustomAnimations(R.anim.right_out_to_left, R.anim.partial_left_to_left_out, R.anim.partial_left_out_to_left, R.anim.left_to_right_out);
            fragmentTransaction.add(getOverlayContainer(), fragment, fragmentName);
            Fragment currentFragment;
            // With no overlay yet, the default centre fragment is hidden; otherwise the topmost
            // overlay is.
            if (mCenterFragmentStack.size() == 0) {
                currentFragment = getDefaultFragment();
            } else {
                currentFragment = mCenterFragmentStack.peek();
            }
            fragmentTransaction.hide(currentFragment);
            // Every overlay shares the back-stack name "Overlay", so one inclusive pop in
            // clearOverlays can remove the whole run of them.
            fragmentTransaction.addToBackStack("Overlay");
            fragmentTransaction.commit();

            updateHeader(fragment);

            mCenterFragmentStack.push(fragment);
            mOverlayCount++;
        }
    }

    public void clearOverlays() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Removes every stacked overlay in one transaction; commitAllowingStateLoss lets it run
        // even after state is saved.
        for (Fragment fragment : mCenterFragmentStack) {
            fragmentTransaction.remove(fragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
        // Their back-stack entries go too, so back no longer pops them; the back stack can only
        // change while the state is not saved.
        if (!fragmentManager.isStateSaved()) {
            fragmentManager.popBackStack("Overlay", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        // The bookkeeping is reset even when the back-stack pop was skipped.
        mOverlayCount = 0;
        mCenterFragmentStack.clear();
    }

    @Override
    public void onBackPressed() {
        if (!canGoBack()) {
            // Example: with two overlays, back drops the count to 1, pops the top and takes the
            // header from the remaining overlay; a second back drops the count to 0 and restores
            // the default fragment's header.
            mOverlayCount--;
            if (mOverlayCount == 0) {
                updateHeader(getDefaultFragment());
            }
            if (mCenterFragmentStack.size() > 0) {
                mCenterFragmentStack.pop();
                if (mCenterFragmentStack.size() > 0) {
                    Fragment fragment = mCenterFragmentStack.peek();
                    // Only JalnoriaFragment entries can supply a header configuration.
                    if (fragment instanceof JalnoriaFragment) {
                        updateHeader((JalnoriaFragment) fragment);
                    }
                }
            }
        }

        // Always called, so the system pops the overlay's back-stack entry or, with no entries,
        // finishes the activity.
        super.onBackPressed();
    }

    protected abstract JalnoriaFragment getDefaultFragment();
}
