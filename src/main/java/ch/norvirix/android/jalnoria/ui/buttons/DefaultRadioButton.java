/*
 * RadioButton that applies the StaticResources.archerMedium typeface in normal style from every
 * constructor, so XML-inflated and code-built instances look alike; unlike DefaultButton, the font
 * is fixed, with no hook to change it.
 */
package ch.norvirix.android.jalnoria.ui.buttons;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

import ch.norvirix.android.jalnoria.util.StaticResources;

public class DefaultRadioButton extends RadioButton {
    public DefaultRadioButton(Context context) {
        super(context);
        setup();
    }

    public DefaultRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public DefaultRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    private void setup() {
        Typeface font = StaticResources.archerMedium(this, getContext().getAssets());
        setTypeface(font, Typeface.NORMAL);
    }
}
