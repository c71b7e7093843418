/*
 * Button whose typeface is set once at construction to the StaticResources.archerMedium font, in
 * normal style.
 */
package ch.norvirix.android.jalnoria.ui.buttons;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import ch.norvirix.android.jalnoria.util.StaticResources;

public class DefaultButton extends Button {

    public DefaultButton(Context context) {
        super(context);
        setup();
    }

    public DefaultButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public DefaultButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    private void setup() {
        Typeface font = getFont();
        setTypeface(font, Typeface.NORMAL);
    }

    /**
     * Overridable font hook; it runs during DefaultButton's constructor, so an override sees
     * subclass fields that are not yet initialized.
     */
    protected Typeface getFont() {
        return StaticResources.archerMedium(this, getContext().getAssets());
    }
}
