/*
 * Header button that shows the menu icon and, when tapped, walks back through the fragment's
 * activity. On a MainActivity whose willQuit returns true it opens the right drawer position
 * instead of going back, so the back press that would quit is not sent. Any other activity just
 * gets onBackPressed. A null fragment or a fragment with no activity makes a tap do nothing.
 */
package ch.norvirix.android.jalnoria.ui.headers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.ui.activities.MainActivity;
import ch.norvirix.android.jalnoria.ui.viewgroups.DrawerPosition;

public class DefaultBackButtonConfiguration implements IHeaderButtonConfiguration {
    protected Fragment mFragment;

    public DefaultBackButtonConfiguration(Fragment fragment){
        mFragment = fragment;
    }
    @Override
    public boolean showIcon() {
        return true;
    }

    @Override
    public boolean showText() {
        return false;
    }

    @Override
    public int getIcon() {
        return R.drawable.icon_menu;
    }

    @Override
    public String getText() {
        return null;
    }

    @Override
    public void tapped() {
        if (mFragment!=null) {
            FragmentActivity activity = mFragment.getActivity();
            if (activity != null) {
                if (activity instanceof MainActivity) {
                    MainActivity jalnoriaActivity = ((MainActivity) activity);
                    if (!jalnoriaActivity.willQuit()) {
                        jalnoriaActivity.onBackPressed();
                    } else {
                        jalnoriaActivity.setPosition(DrawerPosition.RIGHT);
                    }
                } else {
                    activity.onBackPressed();
                }
            }
        }
    }

    /**
     * False keeps HeaderView.updateRightIcon from replacing this button's icon.
     */
    @Override
    public boolean canUpdateIcon() {
        return false;
    }
}
