/*
 * Fits a TextView's text to a fixed width by measuring it at a 1-pixel size with a copy of the
 * view's paint, then setting the view's pixel text size to the largest whole size that fits,
 * capped.
 */
package ch.norvirix.android.jalnoria.ui.textviews;

import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.TextView;

public class ResizableTextStrategy implements ITextFieldStrategy {

    private final float mMaxFontSize;
    private final float mMaxWidth;
    private final TextView mTarget;
    private final Paint mTestPaint;

    public ResizableTextStrategy(TextView target, float maxFontSize, float maxWidth) {
        mTarget = target;
        mMaxFontSize = maxFontSize;
        mMaxWidth = maxWidth;
        mTestPaint = new Paint();
        // Copying the paint lets measurements change the size freely without touching the view's
        // own paint.
        mTestPaint.set(mTarget.getPaint());
        mTestPaint.setTextSize(1.0f);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int after) {
        mTestPaint.setTextSize(1.0f);
        float initialTextWidth = mTestPaint.measureText(text.toString());

        // Width grows linearly with size, so floor(maxWidth / widthAt1px) is the largest whole
        // size that fits: a max width of 1000 and a 1px width of 37.5 give floor(26.67) = 26.
        // Empty text measures 0, the quotient is infinite, and the cap wins.
        float scaleFactor = Math.min((float) Math.floor(mMaxWidth / initialTextWidth), mMaxFontSize);
        mTarget.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleFactor);
    }
}
