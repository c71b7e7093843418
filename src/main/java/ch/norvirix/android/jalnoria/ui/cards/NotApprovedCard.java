/*
 * Card that shows an ApprovalView set up with the hotness and action listener given to its
 * constructor. It is never interactive, and every other HiOrByeCard callback does nothing.
 */
package ch.norvirix.android.jalnoria.ui.cards;

import android.content.Context;
import android.view.View;

import ch.norvirix.android.jalnoria.ui.ApprovalView;

public class NotApprovedCard implements HiOrByeCard {

    private Context mContext;
    private float mHotness;
    private ApprovalView.IApprovalViewActionListener mActionListener;

    public NotApprovedCard(Context ctx, float hotness, ApprovalView.IApprovalViewActionListener actionListener) {
        mContext = ctx;
        mHotness = hotness;
        mActionListener = actionListener;
    }

    @Override
    public View getView() {
        // Each call builds a new ApprovalView with no attribute set, then gives it the listener
        // and hotness stored at construction, so every returned view is set up the same way.
        ApprovalView approvalView = new ApprovalView(mContext, null);
        approvalView.setActionListener(mActionListener);
        approvalView.setHotness(mHotness);
        return approvalView;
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
