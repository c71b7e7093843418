/*
 * Placeholder card that shows a LoadingCardView, is never interactive and does nothing on any hi,
 * bye, open, close or gallery call.
 */
package ch.norvirix.android.jalnoria.ui.cards;

import android.content.Context;
import android.view.View;

import ch.norvirix.android.jalnoria.ui.fragments.LoadingCardView;

public class LoadingCard implements HiOrByeCard {

    private Context mContext;

    public LoadingCard(Context ctx) {
        mContext = ctx;
    }

    @Override
    public View getView() {
        // A fresh LoadingCardView is built on every call; nothing is cached.
        return new LoadingCardView(mContext);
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

    }

    @Override
    public void recycleDetails() {

    }
}
