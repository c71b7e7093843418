/*
 * Top-left aligned medium text view whose font size is refitted on every text change to the
 * display width minus 50 converted display points, capped at 150.
 */
package ch.norvirix.android.jalnoria.ui.textviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import ch.norvirix.android.jalnoria.util.StaticResources;

public class ResizableArcherMediumTextView extends ArcherMediumTextView {

    public ResizableArcherMediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.TOP|Gravity.LEFT);
    }

    @Override
    protected ITextFieldStrategy getStrategy() {
        // The 150 cap is passed unconverted, and the strategy applies it in pixels; this view is
        // not forced to a single line.
        return new ResizableTextStrategy(this, 150, getContext().getResources().getDisplayMetrics().widthPixels - StaticResources.convertDisplayPointsToPixel(getContext(), 50));
    }
}
