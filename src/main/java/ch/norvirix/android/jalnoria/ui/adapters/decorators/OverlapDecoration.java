/*
 * Makes every RecyclerView item overlap the one above it by a fixed 8 dp, converted to pixels once
 * when the decoration is built.
 */
package ch.norvirix.android.jalnoria.ui.adapters.decorators;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

public class OverlapDecoration extends RecyclerView.ItemDecoration {

    private final static int OVERLAP_DP = 8;

    private int mVerticalOverlap;

    public OverlapDecoration(Context context) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mVerticalOverlap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, OVERLAP_DP, metrics);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A negative top offset pulls the item up; at density 2.0 the overlap is 16 px.
        outRect.set(0, -mVerticalOverlap, 0, 0);
    }
}
