/*
 * ViewPager that also watches touches for an upward fling and reports it to a FlingUpListener,
 * leaving paging to the superclass. init builds a GestureDetector whose onFling checks direction,
 * distance and speed. onInterceptTouchEvent feeds every event it receives to that detector before
 * it runs the pager's own intercept logic.
 */
package ch.norvirix.android.jalnoria.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import ch.norvirix.android.jalnoria.util.Bog;

public class FlingUpViewPager extends ViewPager {

    private static final int SWIPE_MIN_DISTANCE = 100;

    /**
     * This is compared with the absolute vertical velocity, so only speed counts here; the
     * direction comes from the distance check.
     */
    private static final int SWIPE_THRESHOLD_VELOCITY = 160;

    private GestureDetector mGestureDetector;
    private FlingUpListener mFlingUpListener;


    public FlingUpViewPager(Context context) {
        super(context);
        init();
    }

    public FlingUpViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }


            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                   float velocityY) {
                // e2 above e1 by more than 100 px, at a vertical speed above 160 px/s, counts as
                // a fling up.
                if ((e1.getY() - e2.getY()) > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY
                        && mFlingUpListener != null) {
                    Bog.d("tag", "flingy upupupup");
                    mFlingUpListener.onFlingUp();

                }

                // The result is never used, since onInterceptTouchEvent ignores what the detector
                // returns.
                return false;
            }

        };

        mGestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    public void setFlingUpListener(FlingUpListener flingUpListener) {
        mFlingUpListener = flingUpListener;
    }


    /**
     * Once the pager intercepts, later events of that gesture go to onTouchEvent instead, so the
     * detector only sees events up to that point. Any exception from the superclass is swallowed
     * and counts as not intercepted.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        mGestureDetector.onTouchEvent(ev);
        boolean intercepted = false;
        try {
            intercepted = super.onInterceptTouchEvent(ev);
        } catch (Exception e) {

        }

        return intercepted;
    }

    public static interface FlingUpListener {
        public abstract void onFlingUp();
    }
}
