/*
 * Text view that, in both constructors, sets the typeface returned by StaticResources.avenirMedium
 * for the view's assets and widens line spacing, on top of the text-change strategy handling of
 * JalnoriaTextField.
 */
package ch.norvirix.android.jalnoria.ui.textviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import ch.norvirix.android.jalnoria.util.StaticResources;

public class AvenirMediumTextView extends JalnoriaTextField {

    public AvenirMediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public AvenirMediumTextView(Context context) {
        super(context);
        setup(context);
    }

    private void setup(Context context) {
        Typeface font = StaticResources.avenirMedium(this, context.getAssets());
        setTypeface(font, Typeface.NORMAL);
        // Zero extra spacing and a 1.2 multiplier, so lines sit 20% further apart than the font's
        // default line height.
        setLineSpacing(0, 1.2f);
    }
}
