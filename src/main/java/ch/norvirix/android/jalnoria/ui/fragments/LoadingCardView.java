package ch.norvirix.android.jalnoria.ui.fragments;

import android.content.Context;
import android.widget.FrameLayout;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.util.StaticResources;

/**
 * The view of the loading card: a loader in the middle of an empty card.
 */
public class LoadingCardView extends FrameLayout {

    public LoadingCardView(Context context) {
        super(context);
        StaticResources.getLayoutInflator(context).inflate(R.layout.ui_loading_card, this, true);
    }
}
