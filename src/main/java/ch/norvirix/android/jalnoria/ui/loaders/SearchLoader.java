/*
 * Shows a pulsing search indicator made of two stacked circle views, each pulse growing a circle
 * to 2.5 times its size while fading it out. createAnimation starts the first circle, whose
 * listener posts the second circle's pulse on a delay and calls createAnimation again when the set
 * ends, so the pulse loops until cancelAnimation clears it. setOnTop lets a tap play one extra
 * pulse on the first circle alone.
 */
package ch.norvirix.android.jalnoria.ui.loaders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.SwarmInfo;

public class SearchLoader extends LinearLayout {

    /**
     * Used for both the scale and the fade so the two finish together.
     */
    public static final int DURATION = 4000;
    private final View firstCircle;
    private final View secondCircle;
    private final View holder;

    private SwarmInfo mStatus;
    /**
     * Holds the most recently posted delayed start so cancelAnimation can remove it; each restart
     * replaces it with a new one.
     */
    private Runnable mStartSecondCircle;

    public SearchLoader(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflated with attachToRoot false and then added by hand, so holder is the inflated root
        // and the circle lookups search only inside it.
        holder = LayoutInflater.from(context).inflate(R.layout.relative_double_circle_loader, this, false);
        firstCircle = holder.findViewById(R.id.image_view_loader_1);
        secondCircle = holder.findViewById(R.id.image_view_loader_2);
        addView(holder);
    }

    /**
     * Stops both circles, and drops a delayed start already posted for the second circle.
     */
    public void cancelAnimation() {
        firstCircle.removeCallbacks(mStartSecondCircle);
        firstCircle.clearAnimation();
        secondCircle.clearAnimation();
    }

    private AnimationSet getAnimationSet() {
        AnimationSet animationSet = new AnimationSet(false);
        // Grows from 1x to 2.5x about the view's centre (pivot 0.5, 0.5 relative to self), while
        // the alpha below drops from 0.9 to fully transparent.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 2.5f, 1, 2.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f
        );
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.9f, 0f);

        scaleAnimation.setDuration(DURATION);

        alphaAnimation.setDuration(DURATION);

        alphaAnimation.setRepeatCount(1);
        scaleAnimation.setRepeatCount(1);


        scaleAnimation.setRepeatMode(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.INFINITE);

        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);

        return animationSet;
    }

    public void createAnimation() {
        AnimationSet animationSet = getAnimationSet();

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Hidden at each start, so it shows only once its delayed pulse begins.
                secondCircle.setVisibility(GONE);
                // the second circle starts half way through the first one
                mStartSecondCircle = new Runnable() {
                    @Override
                    public void run() {
                        secondCircle.setVisibility(VISIBLE);
                        secondCircle.startAnimation(getAnimationSet());
                    }
                };
                // Posted on firstCircle because cancelAnimation removes it through
                // firstCircle.removeCallbacks.
                firstCircle.postDelayed(mStartSecondCircle, 2000);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Starting a fresh set with a new listener is what makes the pulse loop; each pass
                // hides the second circle again and posts a new delayed start.
                createAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        firstCircle.startAnimation(animationSet);

    }

    public void setOnTop(boolean onTop) {
        if(onTop) {
            // Returns true for every event so the whole gesture stays with this view; a pulse
            // fires only on release.
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Drawable darueber = getResources().getDrawable(R.drawable.searchding_darueber);
                    switch(event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            darueber = getResources().getDrawable(R.drawable.searchding_darueber_selected);
                            break;
                        case MotionEvent.ACTION_UP:
                            // The single shot has no listener, so it neither starts the second
                            // circle nor restarts itself.
                            singleShotAnimation();
                            break;
                    }
                    return true;
                }
            });
        } else {
            setOnTouchListener(null);
        }
    }

    private void singleShotAnimation() {
        AnimationSet animationSet = getAnimationSet();
        firstCircle.startAnimation(animationSet);
    }

    /**
     * Returns whatever animation is attached to the first circle right now, looped or single-shot,
     * or null if there is none.
     */
    public Animation getScaleAnimation() {
        return firstCircle.getAnimation();
    }
}
