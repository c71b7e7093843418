/*
 * ScrollView subclass whose three constructors only forward to the matching ScrollView
 * constructors; it adds no behavior of its own.
 */
package ch.norvirix.android.jalnoria.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class JalnoriaScrollView extends ScrollView {
    public JalnoriaScrollView(Context context) {
        super(context);
    }

    public JalnoriaScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JalnoriaScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


}
