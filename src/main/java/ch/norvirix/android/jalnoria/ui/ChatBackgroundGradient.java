/*
 * Supplies BackgroundGradient with a drawable that runs from the transparent color at the bottom
 * to chat grey at the top. The constructors that take an AttributeSet or a style pass only the
 * Context to the superclass.
 */
package ch.norvirix.android.jalnoria.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import ch.jalnoria.android.R;

public class ChatBackgroundGradient extends BackgroundGradient {
    public ChatBackgroundGradient(Context context) {
        super(context);
    }

    public ChatBackgroundGradient(Context context, AttributeSet attrs) {
        super(context);
    }

    public ChatBackgroundGradient(Context context, AttributeSet attrs, int defStyle) {
        super(context);
    }

    @Override
    protected GradientDrawable getGradientDrawable() {
        return new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{getResources().getColor(R.color.jalnoria_transparent),
                getResources().getColor(R.color.jalnoria_chat_gradient_grey)});

    }
}
