/*
 * Animates a view's height by rewriting its layout height on each frame and asking for a new
 * layout. The height moves in a straight line from the start value to the end value as the
 * interpolated time runs from 0 to 1.
 */
package ch.norvirix.android.jalnoria.ui.animations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's height from one value to another, in pixels.
 */
public class ResizeAnimation extends Animation {
    private final View mView;
    private final int mFromHeight;
    private final int mToHeight;

    public ResizeAnimation(View view, int fromHeight, int toHeight) {
        mView = view;
        mFromHeight = fromHeight;
        mToHeight = toHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Straight-line blend cut to an int: from 100 to 300 at time 0.5 gives 100 + 200 * 0.5 =
        // 200.
        mView.getLayoutParams().height = (int) (mFromHeight + (mToHeight - mFromHeight) * interpolatedTime);
        mView.requestLayout();
    }

    /**
     * Returns true because the animated view's size changes.
     */
    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
