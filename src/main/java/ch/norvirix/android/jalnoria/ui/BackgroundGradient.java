package ch.norvirix.android.jalnoria.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import ch.jalnoria.android.R;

/**
 * A view painted with a gradient; by default a bottom-to-top fade from the gradient black to
 * transparent, which keeps text over a photo readable. Subclasses choose their own gradient.
 */
public class BackgroundGradient extends View {
    public BackgroundGradient(Context context) {
        super(context);
        setup();
    }

    public BackgroundGradient(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public BackgroundGradient(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    private void setup() {
        setBackgroundDrawable(getGradientDrawable());
    }

    protected GradientDrawable getGradientDrawable() {
        return new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{getResources().getColor(R.color.jalnoria_gradient_black),
                getResources().getColor(R.color.jalnoria_transparent)});
    }
}
