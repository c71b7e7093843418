/*
 * Text view in the cached Archer medium typeface with the bold style applied. Both constructors
 * call the same setup.
 */
package ch.norvirix.android.jalnoria.ui.textviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import ch.norvirix.android.jalnoria.util.StaticResources;

/**
 * Text view that draws in the Archer typeface, bold.
 */
public class ArcherBoldTextView extends JalnoriaTextField {

    public ArcherBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public ArcherBoldTextView(Context context) {
        super(context);
        setup(context);
    }

    private void setup(Context context) {
        // Applies the medium Archer face with the BOLD style flag.
        setTypeface(StaticResources.archerMedium(this, context.getAssets()), Typeface.BOLD);
    }
}
