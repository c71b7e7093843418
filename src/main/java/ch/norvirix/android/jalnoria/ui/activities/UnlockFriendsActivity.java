/*
 * Invitation screen: fills SimpleFragmentActivity with a new UnlockFriendsFragment under the
 * inviteFriends title.
 */
package ch.norvirix.android.jalnoria.ui.activities;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.ui.fragments.JalnoriaFragment;
import ch.norvirix.android.jalnoria.ui.fragments.UnlockFriendsFragment;
import ch.norvirix.android.jalnoria.ui.headers.HeaderView;

/**
 * Screen where new friends can be invited
 */
public class UnlockFriendsActivity extends SimpleFragmentActivity {
    @Override
    protected int getActivityTitle() {
        return R.string.inviteFriends;
    }

    @Override
    protected JalnoriaFragment getFragment() {
        return new UnlockFriendsFragment();
    }

    /**
     * Returns the base class's header view unchanged, so the shared header setup applies as is.
     */
    @Override
    protected HeaderView getHeaderView() {
        return super.getHeaderView();
    }
}
