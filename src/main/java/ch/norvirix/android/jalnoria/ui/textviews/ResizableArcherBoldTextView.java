/*
 * Single-line, top-start aligned bold text view whose font size is recomputed on each text change,
 * so the text fits the display width minus the converted 50 display points, with the converted 50
 * as the size cap.
 */
package ch.norvirix.android.jalnoria.ui.textviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import ch.norvirix.android.jalnoria.util.StaticResources;

public class ResizableArcherBoldTextView extends ArcherBoldTextView {

    public ResizableArcherBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setLines(1);
        setGravity(Gravity.TOP | Gravity.START);
    }

    @Override
    protected ITextFieldStrategy getStrategy() {
        // Both the cap and the width are fixed when the view is constructed, and the width comes
        // from the whole display, not from the view's own layout width.
        return new ResizableTextStrategy(this, StaticResources.convertDisplayPointsToPixel(getContext(), 50), getContext().getResources().getDisplayMetrics().widthPixels - StaticResources.convertDisplayPointsToPixel(getContext(), 50));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
