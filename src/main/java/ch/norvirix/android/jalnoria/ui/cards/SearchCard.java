/*
 * Card that shows a ProfileSearchView and passes swarm status updates on to it. Hi, bye, open,
 * close and gallery calls do nothing, and it is never interactive. The view starts out marked as
 * not on top, and becameTopCard() marks it on top.
 */
package ch.norvirix.android.jalnoria.ui.cards;

import android.content.Context;
import android.view.View;

import ch.norvirix.android.jalnoria.services.SwarmInfo;
import ch.norvirix.android.jalnoria.ui.HiOrByeView;
import ch.norvirix.android.jalnoria.ui.ISwarmStatusListener;
import ch.norvirix.android.jalnoria.ui.profile.ProfileSearchView;
import ch.norvirix.android.jalnoria.util.Bog;

public class SearchCard implements HiOrByeCard, ISwarmStatusListener {

    private ProfileSearchView mProfileSearchView;
    private Context mContext;

    public SearchCard(Context ctx) {
        mContext = ctx;
        // Logged at error level on every construction.
        Bog.e(Bog.Category.UI, "SEARCH CARD INSTANTIATED");
    }

    @Override
    public View getView() {
        // A new view is made on each call and replaces mProfileSearchView, so status updates and
        // becameTopCard() reach only the latest view. Without a context, the earlier view, or
        // null, is returned.
        if (mContext != null) {
            mProfileSearchView = new ProfileSearchView(mContext, null);
            mProfileSearchView.setOnTop(false);
        }
        return mProfileSearchView;
    }

    @Override
    public void hi() {

    }

    @Override
    public void bye() {

    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    @Override
    public void open() {

    }

    @Override
    public void close() {

    }

    @Override
    public void closeGallery() {

    }

    @Override
    public void becameTopCard() {
        // Needs getView() to have run with a context first, since mProfileSearchView is null until
        // then.
        mProfileSearchView.setOnTop(true);
    }

    @Override
    public void recycleDetails() {

    }

    @Override
    public void swarmStatusUpdated(SwarmInfo status, HiOrByeView hiOrByeView) {
        // Updates that arrive before any view exists are dropped, not kept for later.
        if (mProfileSearchView != null) {
            mProfileSearchView.updateStatus(status, hiOrByeView);
        }
    }
}
