/*
 * Horizontal tab row that follows a ViewPager. setViewPager builds one centred TextView per
 * adapter page in an inner LinearLayout and listens to page changes. A tab tap moves the pager to
 * that page. Scroll events store the current position and offset, and dispatchDraw uses them to
 * draw the indicator under the tabs, moving between neighbours. Selecting a page scrolls the row
 * to that page's tab.
 */
package ch.norvirix.android.jalnoria.ui.tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager, titled by the adapter's page titles, with a line
 * under the page shown that follows the swipe. Tapping a tab shows its page; the row scrolls when
 * the tabs do not fit.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the line's colour under the tab of each position.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    /**
     * Sizes in dp; they are turned into pixels for the screen's density through dp().
     */
    private static final int INDICATOR_HEIGHT_DP = 3;
    private static final int TAB_PADDING_DP = 12;

    private final LinearLayout mTabStrip;
    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;
    private ViewPager mViewPager;
    private TabColorizer mTabColorizer;
    private boolean mDistributeEvenly;
    /**
     * Page the indicator starts from; with mSelectionOffset (0 to 1) it locates the indicator
     * between this tab and the next.
     */
    private int mSelectedPosition;
    private float mSelectionOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport stretches the strip to the full width when the tabs are narrower, which
        // lets the evenly shared tabs fill the row.
        setFillViewport(true);
        mIndicatorHeight = dp(INDICATOR_HEIGHT_DP);
        mTabStrip = new LinearLayout(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Whether the tabs share the width equally; set before setViewPager.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        // Only tabs built after this call use the new value; existing tabs keep their layout
        // params.
        mDistributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabColorizer = tabColorizer;
        // Redraws so the indicator takes the new colour at once.
        invalidate();
    }

    /**
     * Builds the tabs from the pager's adapter, which must be set already.
     */
    public void setViewPager(ViewPager viewPager) {
        // Removes old tabs so calling this again does not add duplicates to the strip.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called many times during a swipe. Storing the offset and redrawing lets the
                // indicator follow the finger smoothly.
                mSelectedPosition = position;
                mSelectionOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                mSelectedPosition = position;
                mSelectionOffset = 0;
                // Scrolls so that the selected tab's left edge sits at the row's left edge.
                smoothScrollTo(mTabStrip.getChildAt(position).getLeft(), 0);
                invalidate();
            }
        });
        PagerAdapter adapter = mViewPager.getAdapter();
        // getAdapter() must not be null here; there is one tab per page in adapter order.
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(dp(TAB_PADDING_DP), 0, dp(TAB_PADDING_DP), 0);
            // Final copy of the index for the click listener to capture.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabStrip.addView(tab, mDistributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Puts the indicator under the pager's current page before any scroll event arrives.
        mSelectedPosition = mViewPager.getCurrentItem();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View selected = mTabStrip.getChildAt(mSelectedPosition);
        // getChildAt returns null for a position with no tab, for example before setViewPager or
        // with an empty adapter, so nothing is drawn.
        if (selected == null) {
            return;
        }
        float left = selected.getLeft();
        float right = selected.getRight();
        View next = mTabStrip.getChildAt(mSelectedPosition + 1);
        if (next != null) {
            // Moves both edges toward the next tab by the swipe offset. With tabs spanning 0-100
            // and 100-250 and offset 0.4, left = 0 + 100 * 0.4 = 40 and right = 100 + 150 * 0.4 =
            // 160.
            left += (next.getLeft() - left) * mSelectionOffset;
            right += (next.getRight() - right) * mSelectionOffset;
        }
        // White unless a colorizer is set; the colour follows the left page of the pair.
        mIndicatorPaint.setColor(mTabColorizer != null ? mTabColorizer.getIndicatorColor(mSelectedPosition) : Color.WHITE);
        // A band of mIndicatorHeight pixels along the bottom edge of the row.
        canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
    }

    private int dp(int value) {
        // Multiplies by the screen density and drops the fraction: 3 dp at density 1.5 gives 4.5,
        // cut to 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
