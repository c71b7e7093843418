/*
 * Text view in the cached Archer medium typeface with the normal style. Both constructors call the
 * same setup.
 */
package ch.norvirix.android.jalnoria.ui.textviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import ch.norvirix.android.jalnoria.util.StaticResources;

/**
 * Text view that draws in the Archer medium typeface.
 */
public class ArcherMediumTextView extends JalnoriaTextField {

    public ArcherMediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public ArcherMediumTextView(Context context) {
        super(context);
        setup(context);
    }

    private void setup(Context context) {
        // StaticResources caches the typeface, so many views of this class share a single Typeface
        // loaded once.
        setTypeface(StaticResources.archerMedium(this, context.getAssets()), Typeface.NORMAL);
    }
}
