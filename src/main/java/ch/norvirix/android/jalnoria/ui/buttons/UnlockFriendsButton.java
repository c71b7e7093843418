/*
 * An invite-friends button with a pressed look, a text that depends on the user's profile, and an
 * image that moves with a drawer. setup() inflates the layout, caches the child views, reads the
 * profile once to choose the text and which images show, sets the released background and installs
 * a touch listener. A host calls updateAnimation() while a drawer moves and finishAnimation() once
 * it settles; both leave the image untouched while it is GONE.
 */
package ch.norvirix.android.jalnoria.ui.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.model.SettingsProfile;
import ch.norvirix.android.jalnoria.ui.viewgroups.DrawerPosition;
import ch.norvirix.android.jalnoria.util.Bog;
import ch.norvirix.android.jalnoria.util.StaticResources;

import rx.functions.Action1;

public class UnlockFriendsButton extends RelativeLayout {

    private View mImageView;
    private View mLeftGlass;
    private View mRightGlass;
    private TextView mTextView;
    private View mBackgroundView;

    public UnlockFriendsButton(Context context) {
        super(context);
        setup();
    }

    public UnlockFriendsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public UnlockFriendsButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    /**
     * Percentage 1 puts the image at rest and 0 at the full offset. For example, 0.25 gives
     * realPercentage 0.75: x moves by -0.75 of the 100 dp offset and y by +0.75 of the 50 dp
     * offset, scale becomes 1.25 and rotation -15 degrees. Above 1, realPercentage is negative,
     * and the clamps hold translation at 0, scale at 1 and rotation at 0.
     */
    public void updateAnimation(float percentage) {
        if(mImageView.getVisibility() != View.GONE) {
            float realPercentage = 1 - percentage;
            int xOffset = StaticResources.convertDisplayPointsToPixel(getContext(), 100f);
            int yOffset = StaticResources.convertDisplayPointsToPixel(getContext(), 50f);

            mImageView.setTranslationX(Math.min(0f, -xOffset * realPercentage));
            mImageView.setTranslationY(Math.max(0f, yOffset * realPercentage));
            mImageView.setAlpha(1f);
            // Scale grows by a third of realPercentage, so at percentage 0 the image is scaled to
            // about 1.33.
            float scalePercentage = realPercentage / 3f;
            mImageView.setScaleX(Math.max(1f, 1 + scalePercentage));
            mImageView.setScaleY(Math.max(1f, 1 + scalePercentage));
            mImageView.setRotation(Math.min(-20f * realPercentage, 0f));
        }
    }

    /**
     * Animates to rest when newPosition is RIGHT, and otherwise to the full offset pose of
     * updateAnimation(0), except that scale returns to 1 in both cases; newPosition must not be
     * null, because equals is called on it.
     */
    public void finishAnimation(DrawerPosition newPosition) {
        if(mImageView.getVisibility() != View.GONE) {
            int xOffset = 0;
            int yOffset = 0;
            float alpha = 1f;
            int rotation = 0;
            if(!newPosition.equals(DrawerPosition.RIGHT)) {
                xOffset = -StaticResources.convertDisplayPointsToPixel(getContext(), 100f);
                yOffset = StaticResources.convertDisplayPointsToPixel(getContext(), 50f);
                alpha = 1f;
                rotation = -20;
            }
            mImageView.animate()
                    .setInterpolator(new DecelerateInterpolator(3f))
                    .setDuration(300)
                    .setStartDelay(100)
                    .translationX(xOffset)
                    .translationY(yOffset)
                    .alpha(alpha)
                    .scaleX(1f)
                    .scaleY(1f)
                    .rotation(rotation);
        }
    }

    private void setup() {
        StaticResources.getLayoutInflator(getContext()).inflate(R.layout.ui_unlock_friends_button, this, true);
        mBackgroundView = findViewById(R.id.button_background);
        mImageView = findViewById(R.id.image_view);
        mLeftGlass = findViewById(R.id.leftGlass);
        mRightGlass = findViewById(R.id.rightGlass);
        mTextView = (TextView)findViewById(R.id.view);


        // take(1) uses only the first profile emitted and then completes, so later profile changes
        // do not update the text or images.
        AppService.getInstance().getAccountService().getMe().take(1)
                .subscribe(new Action1<SettingsProfile>() {
                    @Override
                    public void call(SettingsProfile settingsProfile) {
                        if (!settingsProfile.isUnderage()){
                            mTextView.setText(getResources().getString(R.string.inviteFriendsAndFreeDrink));
                            // The font size drops to 14 only for text over 40 characters; the
                            // underage branch keeps the layout's size.
                            if (mTextView.getText().length() > 40){
                                mTextView.setTextSize(14);
                            }
                        } else {
                            mTextView.setText(getResources().getString(R.string.inviteFriends));
                            mLeftGlass.setVisibility(View.GONE);
                            mRightGlass.setVisibility(View.GONE);
                            mImageView.setVisibility(View.VISIBLE);
                        }
                    }
                });


        up();

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Bog.d(Bog.Category.UI, "MOTION", event);
                // MOVE counts as pressed, so the selected background is reapplied on each move;
                // UP, CANCEL and OUTSIDE restore the normal one, and returning false lets the
                // view's own click handling run.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        down();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        up();
                        break;
                }
                return false;
            }
        });
    }

    private void up() {
        mBackgroundView.setBackgroundResource(R.drawable.invite_friends_button);
    }

    private void down() {
        mBackgroundView.setBackgroundResource(R.drawable.invite_friends_button_selected);
    }
}
