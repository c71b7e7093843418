/*
 * Plain view whose only content is the shadow drawable set as its background; it can only be built
 * with attributes, as when inflated from a layout.
 */
package ch.norvirix.android.jalnoria.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import ch.jalnoria.android.R;

public class ShadowSeparatorView extends View {
    public ShadowSeparatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ui_shadow));
    }
}
