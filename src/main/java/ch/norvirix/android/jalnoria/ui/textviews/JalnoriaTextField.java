/*
 * TextView base that hands every text-change callback to a strategy object picked once per
 * instance by the overridable getStrategy; the default strategy ignores changes, and subclasses
 * return their own to react to new text.
 */
package ch.norvirix.android.jalnoria.ui.textviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class JalnoriaTextField extends TextView {

    private final ITextFieldStrategy mTextFieldStrategy;

    public JalnoriaTextField(Context context) {
        super(context);
        mTextFieldStrategy = getStrategy();
    }

    public JalnoriaTextField(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextFieldStrategy = getStrategy();
    }

    /**
     * Runs right after the TextView constructor returns, before any subclass constructor body, so
     * overrides must not use fields that a subclass sets.
     */
    protected ITextFieldStrategy getStrategy() {
        return new NoOpStrategy();
    }

    private boolean hasStrategy() {
        return mTextFieldStrategy != null;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        // TextView's constructor can already report text changes before the field is assigned, so
        // the strategy may still be null here.
        if(hasStrategy()) {
            mTextFieldStrategy.onTextChanged(text, start, before, after);
        }
    }

    private class NoOpStrategy implements ITextFieldStrategy {

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int after) {
            // no operation
        }
    }
}
