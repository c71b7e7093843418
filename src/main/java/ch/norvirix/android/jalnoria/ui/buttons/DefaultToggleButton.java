/*
 * ToggleButton that sets the StaticResources.archerMedium typeface in normal style in each
 * constructor; a later setTypeface call on the instance replaces it, and the checked state and its
 * on/off text are left to ToggleButton.
 */
package ch.norvirix.android.jalnoria.ui.buttons;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import ch.norvirix.android.jalnoria.util.StaticResources;

public class DefaultToggleButton extends ToggleButton {
    public DefaultToggleButton(Context context) {
        super(context);
        setup();
    }

    public DefaultToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public DefaultToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    private void setup() {
        Typeface font = StaticResources.archerMedium(this, getContext().getAssets());
        setTypeface(font, Typeface.NORMAL);
    }
}
