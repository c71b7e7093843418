/*
 * Shows one profile as a card: a background gradient from the profile's top and bottom colors, the
 * main photo, name and age, counts of mutual interests and friends, and an applicant marker. init
 * inflates the layout and adds a hidden ProfileDetailView, and setupProfile binds a profile; the
 * photo loads through an Rx subscription when the view is attached, and when that load ends the
 * color pickers may be rebuilt. showDetail and hideDetail slide the overview and the detail view
 * in opposite directions, and photo taps from the detail view open a full-screen gallery pager. In
 * picker mode, which needs a SettingsProfile, two draggable controls read pixel colors from the
 * displayed photo and pass them to the gradient and to the change listener. mPickerTop and
 * mPickerBottom, mDetailViewVisible and the two subscriptions are state that all of these paths
 * share.
 */
package ch.norvirix.android.jalnoria.ui.profile;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.application.PhotoPageAdapter;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.model.Photo;
import ch.norvirix.android.jalnoria.services.model.Profile;
import ch.norvirix.android.jalnoria.services.model.SettingsProfile;
import ch.norvirix.android.jalnoria.ui.ColorPickerChangeListener;
import ch.norvirix.android.jalnoria.ui.ColorPickerControlView;
import ch.norvirix.android.jalnoria.ui.FlingUpViewPager;
import ch.norvirix.android.jalnoria.ui.IProfileDetailViewActionListener;
import ch.norvirix.android.jalnoria.ui.NameAgeView;
import ch.norvirix.android.jalnoria.ui.buttons.ColorSelectorButton;
import ch.norvirix.android.jalnoria.ui.fragments.LoadingState;
import ch.norvirix.android.jalnoria.ui.fragments.ProfileDetailFragment;
import ch.norvirix.android.jalnoria.util.StaticResources;

import rx.Subscription;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Implements IProfileDetailViewActionListener so the embedded detail view reports its actions back
 * here; only tapPhoto and onFlingUp do anything.
 */
public class ProfileOverviewView extends RelativeLayout implements IProfileDetailViewActionListener {

    /**
     * Length in milliseconds of each slide animation, for both showing and hiding the detail view.
     */
    public static final int ANIMATION_DURATION = 300;

    private NameAgeView mNameAgeView;
    private ImageView mProfileImage;
    private ProgressBar progressBarProfileImage;
    private View mImageWrapper;
    private TextView mFriendCountView;
    private TextView mInterestsCountView;

    /**
     * Stays null until setupProfile gets a non-null profile; onAttachedToWindow checks it before
     * it loads a photo.
     */
    private Profile mProfile;

    private ViewGroup mMututalDataContainer;

    private ColorPickerControlView mTopPickerView;
    private ColorPickerControlView mBottomPickerView;
    private ColorPicker mPickerTop;
    private ColorPicker mPickerBottom;
    /**
     * Set by the first createPickers call. It lets later calls remove the earlier control views,
     * and it lets finishedPhotoLoading rebuild the controls.
     */
    private boolean mPickersCreated;

    private ProfileDetailView mDetailView;
    private View mOverviewContainer;
    private View mApplicantView;
    private View mPixelBorder;

    /**
     * Called with no null check from recycle, from the gallery methods and on fling-up, so it must
     * be set before any of those run.
     */
    private IProfileOverviewActionListener mActionlistener;

    private FlingUpViewPager mPhotoPager;

    private Subscription mPhotoSubscription;
    private Subscription mFriendCountSubscription;
    /**
     * True from showDetail until hideDetail; recycle and the end of the slide-in read it.
     */
    private boolean mDetailViewVisible;
    /**
     * Kept only so hideDetail can cancel a slide-in that is still running. They are non-null
     * whenever mDetailViewVisible is true, because showDetail is the only place that sets that
     * flag.
     */
    private ObjectAnimator mShowOutAnim;
    private ObjectAnimator mShowInAnim;

    /**
     * Used for inflation from XML; no profile is bound here, so setupProfile must be called later.
     */
    public ProfileOverviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Binds the profile straight away. The view has no parent yet, so the photo load waits for
     * onAttachedToWindow.
     */
    public ProfileOverviewView(Context context, Profile profile) {
        super(context);
        init();
        setupProfile(profile);
        mDetailViewVisible = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * A null profile is ignored and the earlier binding stays on screen.
     */
    public void setupProfile(Profile profile) {

        if (profile != null) {
            this.mProfile = profile;

            mNameAgeView.setProfile(profile, new NameAgeView.ShadowStratgegy());

            mFriendCountView = (TextView) findViewById(R.id.common_friends_count);
            mInterestsCountView = (TextView) findViewById(R.id.common_interests_count);

            ImageView commonFriendsIcon = (ImageView) findViewById(R.id.common_friends_icon);
            ImageView commonInterestsIcon = (ImageView) findViewById(R.id.common_interests_icon);
            String colorTop = this.mProfile.getColorTop();
            // Color.parseColor throws IllegalArgumentException if the stored color string is
            // malformed.
            int color = Color.parseColor(colorTop);
            int targetColor = getResources().getColor(R.color.black);
            float perceivedBrigthness = StaticResources.getPerceivedBrightness(color);
            // Only a very dark top color switches the text and icons to white; any other color
            // uses black text and removes the icon tint left by an earlier binding.
            if (perceivedBrigthness < 0.1f) {
                targetColor = getResources().getColor(R.color.jalnoria_white);
                commonFriendsIcon.setColorFilter(targetColor, PorterDuff.Mode.SRC_ATOP);
                commonInterestsIcon.setColorFilter(targetColor, PorterDuff.Mode.SRC_ATOP);
            } else {
                commonFriendsIcon.setColorFilter(null);
                commonInterestsIcon.setColorFilter(null);
            }
            // The border's white alpha grows with the brightness of the top color. For brightness
            // 0.5 the factor is 0.1 + 0.3 = 0.4 and the alpha is 102; for brightness 0 the alpha
            // is 25.
            float factor = 0.1f + 0.6f * perceivedBrigthness;
            int targetLineColor = Color.argb((int) (255f * factor), 255, 255, 255);
            mPixelBorder.setBackgroundColor(targetLineColor);
            mFriendCountView.setTextColor(targetColor);
            // The friend count stays hidden until the asynchronous count comes back greater than
            // zero.
            mFriendCountView.setVisibility(GONE);
            commonFriendsIcon.setVisibility(GONE);
            mInterestsCountView.setTextColor(targetColor);
            // The mutual interests count is shown only when it is above zero, so a count of zero
            // hides both the number and its icon.
            int mutualDataCount = this.mProfile.getMutualData().count();
            if (mutualDataCount > 0) {
                mInterestsCountView.setText(Integer.valueOf(mutualDataCount).toString());
                mInterestsCountView.setVisibility(View.VISIBLE);
                commonInterestsIcon.setVisibility(View.VISIBLE);
            } else {
                commonInterestsIcon.setVisibility(View.GONE);
                mInterestsCountView.setVisibility(View.GONE);
            }

            // Uses the picker colors when pickers exist and the profile's stored colors otherwise.
            updateGradient();

            // The previous profile's count, if still on its way, is dropped, so it does not show on
            // this binding.
            if (mFriendCountSubscription != null) {
                mFriendCountSubscription.unsubscribe();
            }
            // A count of zero leaves the views hidden as set above, and an error hides them
            // explicitly.
            mFriendCountSubscription = AppService.getInstance().getFacebookService().getMutualFriendCount(this.mProfile.getFbId().toString())
                .subscribe(mutualFriends -> {
                        if (mutualFriends > 0) {
                            mFriendCountView.setVisibility(View.VISIBLE);
                            commonFriendsIcon.setVisibility(View.VISIBLE);
                            mFriendCountView.setText(mutualFriends.toString());
                        }
                    },

                    throwable -> {
                        mFriendCountView.setVisibility(View.GONE);
                        commonFriendsIcon.setVisibility(View.GONE);
                    });

            // Clears the previous profile's photo so it is not shown while the new one loads.
            this.mProfileImage.setImageDrawable(null);

            // A view that is not yet attached starts its load later, in onAttachedToWindow.
            if (getParent() != null) {
                updatePhoto();
            }

            // The applicant marker is hidden for approved profiles and for the user's own settings
            // profile.
            if (profile.isApproved() || profile instanceof SettingsProfile) {
                mApplicantView.setVisibility(GONE);
            } else {
                mApplicantView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Only stores the two models and creates no views; createPickers reuses them if the top one
     * reports isSet.
     */
    public void setPickers(ColorPicker pickerTop, ColorPicker pickerBottom) {
        mPickerTop = pickerTop;
        mPickerBottom = pickerBottom;
    }

    /**
     * Switches the picker properties (color, position, ..).
     */
    public void switchPickers() {
        // Swaps the two model objects and rewrites their positions. The controls stay where they
        // are, but the gradient flips because updateColors chooses the top and bottom colors by
        // position. Both pickers must be non-null.
        ColorPicker oldTopPicker = mPickerTop;
        mPickerTop = mPickerBottom;
        mPickerBottom = oldTopPicker;
        mPickerTop.setPosition(ColorPicker.Position.TOP);
        mPickerBottom.setPosition(ColorPicker.Position.BOTTOM);
        mColorPickerListener.pickerDidChange(mPickerTop);
        mColorPickerListener.pickerDidChange(mPickerBottom);
        updateColors();
        AppService.getInstance().getRuntimeService().trackEvent("Colorpicker", "Switch Colors");
    }

    public void updateButtonColor(ColorPicker.Position position, ColorSelectorButton button) {
        // The button's color and id are recorded on whichever picker model matches the given
        // position.
        ColorPicker picker = (position == ColorPicker.Position.TOP ? mPickerTop : mPickerBottom);
        picker.updateButtonColor(button.getMyColor(), button.getId());
        mColorPickerListener.pickerDidChange(picker);
    }

    /**
     * Both models get the same mode. PICKER builds and shows the controls. BUTTON only hides them,
     * so the controls must already exist from an earlier createPickers call.
     */
    public void setPickerMode(ColorPickerMode mode) {
        mPickerBottom.setMode(mode);
        mPickerTop.setMode(mode);
        switch (mode) {
            case PICKER:
                AppService.getInstance().getRuntimeService().trackEvent("Colorpicker", "Custom color mode");
                enableColorpicker();
                showPickers(true);
                break;
            case BUTTON:
                AppService.getInstance().getRuntimeService().trackEvent("Colorpicker", "Jalnoria color mode");
                showPickers(false);
                break;
            default:
                break;
        }
        updateColors();
        mColorPickerListener.pickerDidChange(mPickerTop);
        mColorPickerListener.pickerDidChange(mPickerBottom);
    }

    /**
     * Create color picker controls
     */
    private void createPickers() {

        // Removes the earlier controls so that building them again does not stack duplicate views.
        if (mPickersCreated) {
            removeView(mTopPickerView);
            removeView(mBottomPickerView);
        }
        mPickersCreated = true;

        // The cast throws ClassCastException unless the bound profile is a SettingsProfile.
        SettingsProfile settingsProfile = ((SettingsProfile) this.mProfile);

        // Pickers set earlier, for example through setPickers, are kept. Otherwise the ones saved
        // on the settings profile are used, and if none are saved, new ones are placed at default
        // positions.
        if (mPickerTop == null || !mPickerTop.isSet()) {
            if (!settingsProfile.getPickerTop().isSet()) {

                // The defaults sit 10dp inside the image wrapper: the top picker at its top-left
                // corner and the bottom picker at its bottom-right, moved back by its 40dp width
                // and 100dp height. At density 3 with a wrapper of 0..1080 on both axes, the top
                // picker is at (30,30) and the bottom one at (930,750). The wrapper bounds are 0
                // until layout has run.
                int borderMargin = StaticResources.convertDisplayPointsToPixel(getContext(), 10);
                int pickerHeight = StaticResources.convertDisplayPointsToPixel(getContext(), 100);
                int pickerWidth = StaticResources.convertDisplayPointsToPixel(getContext(), 40);

                int colorTop = Color.parseColor(mProfile.getColorTop());
                int topleft = mImageWrapper.getLeft() + borderMargin;
                int topTop = mImageWrapper.getTop() + borderMargin;
                mPickerTop = ColorPicker.createPickerKind(ColorPicker.Position.TOP, colorTop, topleft, topTop);

                int colorBottom = Color.parseColor(mProfile.getColorBottom());
                int bottomLeft = mImageWrapper.getRight() - borderMargin - pickerWidth;
                int bottomTop = mImageWrapper.getBottom() - borderMargin - pickerHeight;
                mPickerBottom = ColorPicker.createPickerKind(ColorPicker.Position.BOTTOM, colorBottom, bottomLeft, bottomTop);

                mColorPickerListener.pickerDidChange(mPickerBottom);
                mColorPickerListener.pickerDidChange(mPickerTop);
            } else {
                mPickerTop = settingsProfile.getPickerTop();
                mPickerBottom = settingsProfile.getPickerBottom();
                mColorPickerListener.pickerDidChange(mPickerBottom);
                mColorPickerListener.pickerDidChange(mPickerTop);
            }
        }
        // createPicker also assigns mTopPickerView and mBottomPickerView according to each model's
        // position.
        createPicker(mPickerTop);
        createPicker(mPickerBottom);

        updateColors();
    }

    /**
     * Does not reset mDetailViewVisible; recycleDetails does that through hideDetail(false).
     */
    public void recycle() {
        mDetailView.prepareToRecycle();
        if (mDetailViewVisible) {
            mActionlistener.galleryClosed();
        }
    }

    /**
     * Snaps the views back without animation, which leaves the card ready to be reused at once.
     */
    public void recycleDetails() {
        mDetailView.recycle();
        hideDetail(false);
    }

    public void setActionListener(IProfileOverviewActionListener actionListener) {
        this.mActionlistener = actionListener;
    }

    /**
     * Sets up the detail view for another user's profile with text and gradient and with editing
     * controls hidden. Facebook data is not loaded on update; showDetail loads it once the slide
     * ends. getProfile reads mProfile on each call, so it follows the current binding.
     */
    private ProfileDetailView.IProfileDetailViewConfiguration getDetailProfileConfiguration() {
        return new ProfileDetailView.IProfileDetailViewConfiguration() {

            @Override
            public IProfileDetailViewActionListener getActionListener() {
                return ProfileOverviewView.this;
            }

            @Override
            public boolean showGradient() {
                return true;
            }

            @Override
            public boolean showControls() {
                return false;
            }

            @Override
            public boolean showDistanceAndActivity() {
                return true;
            }

            @Override
            public Profile getProfile() {
                return mProfile;
            }

            @Override
            public ProfileDetailFragment.ProfileFragmentMode getMode() {
                return ProfileDetailFragment.ProfileFragmentMode.OTHER;
            }

            @Override
            public boolean showText() {
                return true;
            }

            @Override
            public boolean loadFacebookData() {
                return false;
            }
        };
    }

    /**
     * Requires both control views to exist. Colors are sampled again only when a photo is
     * displayed; otherwise the stored colors stay.
     */
    public void showPickers(boolean visible) {
        if (visible) {
            mTopPickerView.setVisibility(View.VISIBLE);
            mBottomPickerView.setVisibility(View.VISIBLE);
            if (mProfileImage.getDrawable() != null) {
                updatePickerColor(ColorPicker.Position.BOTTOM);
                updatePickerColor(ColorPicker.Position.TOP);
            }
        } else {
            mTopPickerView.setVisibility(View.GONE);
            mBottomPickerView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the color at the model's stored position, then moves the control's margins there and
     * records and reports the new color.
     */
    private void updatePickerColor(ColorPicker.Position position) {
        ColorPickerControlView pickerView = (position == ColorPicker.Position.BOTTOM ? mBottomPickerView : mTopPickerView);
        ColorPicker picker = position == ColorPicker.Position.BOTTOM ? mPickerBottom : mPickerTop;
        int pickerColor = getPickerColor(picker.getLeft(), picker.getTop(), pickerView);

        LayoutParams layoutParams = (LayoutParams) pickerView.getLayoutParams();
        layoutParams.leftMargin = picker.getLeft();
        layoutParams.topMargin = picker.getTop();
        picker.setColor(pickerColor);

        pickerView.setImageColor(pickerColor);
        mColorPickerListener.pickerDidChange(picker);
    }

    /**
     * Does nothing if the detail view is already visible. The overview slides up by a screen
     * height while the detail slides up from below; Facebook data loads only after the slide ends,
     * if the detail is still shown then.
     */
    public void showDetail() {
        if (!mDetailViewVisible) {

            // The white border line is hidden while the detail view is shown, and hideDetail shows
            // it again.
            mPixelBorder.setVisibility(INVISIBLE);

            mDetailViewVisible = true;
            mDetailView.setVisibility(View.VISIBLE);

            // Also reports galleryClosed and tracks a close event on every showDetail call, even
            // when no gallery was open.
            closeGallery();

            mDetailView.update(getDetailProfileConfiguration());

            // With a screen height of 1920, the overview moves from y 0 to -1920 while the detail
            // view moves from 1920 to 0. Animating y replaces the negative translation that init
            // gave the detail view.
            Point outSize = StaticResources.getScreenDimensions(getContext());
            ObjectAnimator outAnim = ObjectAnimator.ofFloat(mOverviewContainer, "y", 0, -outSize.y);
            ObjectAnimator inAnim = ObjectAnimator.ofFloat(mDetailView, "y", outSize.y, 0);
            mShowOutAnim = outAnim;
            mShowInAnim = inAnim;

            outAnim.setDuration(ANIMATION_DURATION).addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // A detail hidden meanwhile, as when the card is voted on and recycled during
                    // the slide, loads nothing for the profile it showed.
                    if (mDetailViewVisible) {
                        mDetailView.loadFacebookData();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            inAnim.setDuration(ANIMATION_DURATION);

            outAnim.start();
            inAnim.start();
        }
    }

    /**
     * The editing callbacks do nothing here, because the detail configuration turns controls off.
     */
    @Override
    public void openColorPicker() {
    }

    @Override
    public void changePhoto(int index, Photo photo) {
    }

    @Override
    public void removePhoto(Photo photo) {
    }

    /**
     * Opens the gallery at the photo that was tapped inside the detail view.
     */
    @Override
    public void tapPhoto(int index, Photo photo) {
        openGallery(index);
    }

    /**
     * Forwarded so that the owner handles fling-up the same way from the detail view and from the
     * gallery pager.
     */
    @Override
    public void onFlingUp() {
        mActionlistener.onFlingUp();
    }

    private void openGallery(int index) {
        FrameLayout galleryView = (FrameLayout) findViewById(R.id.gallery);
        // The pager is looked up once. The method reference captures the listener that is current
        // at the first opening, so a later setActionListener does not reach the pager.
        if (mPhotoPager == null) {
            mPhotoPager = (FlingUpViewPager) findViewById(R.id.gallery_pager);
            mPhotoPager.setFlingUpListener(mActionlistener::onFlingUp);
        }

        // Each opening builds a new adapter over the profile's photos, and tapping any photo
        // closes the gallery.
        mPhotoPager.setAdapter(new PhotoPageAdapter(getContext(), mProfile.getPhotos(), new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                closeGallery();
            }
        }));

        mPhotoPager.setCurrentItem(index);
        mPhotoPager.setVisibility(View.VISIBLE);
        galleryView.setVisibility(View.VISIBLE);
        // The detail view is hidden under the gallery, and closeGallery makes it visible again.
        mDetailView.setVisibility(View.GONE);

        mActionlistener.galleryOpened();
    }

    /**
     * Clears the pager's pages, shows the detail view, notifies the listener and tracks the event
     * on every call.
     */
    public void closeGallery() {
        findViewById(R.id.gallery).setVisibility(View.GONE);
        if (mPhotoPager != null) {
            mPhotoPager.removeAllViews();
        }
        mDetailView.setVisibility(View.VISIBLE);
        this.mActionlistener.galleryClosed();

        AppService.getInstance().getRuntimeService().trackEvent("Photos", "Close photos to user detail");

    }

    public void hideDetail() {
        hideDetail(true);
    }

    /**
     * Does nothing when the detail view is not shown. The gallery becomes INVISIBLE, not GONE. The
     * non-animated path puts both views at their end positions at once, while the animated path
     * runs the reverse of the showDetail slide.
     */
    public void hideDetail(boolean animated) {
        if (mDetailViewVisible) {

            mDetailViewVisible = false;
            // A slide in still running would move the views back over the closed card.
            mShowOutAnim.cancel();
            mShowInAnim.cancel();
            mPixelBorder.setVisibility(VISIBLE);
            findViewById(R.id.gallery).setVisibility(View.INVISIBLE);

            Point outSize = StaticResources.getScreenDimensions(getContext());

            if (!animated) {
                mOverviewContainer.setY(0);
                mDetailView.setY(outSize.y);
            } else {
                ObjectAnimator outAnim = ObjectAnimator.ofFloat(mOverviewContainer, "y", -outSize.y, 0);
                ObjectAnimator inAnim = ObjectAnimator.ofFloat(mDetailView, "y", 0, outSize.y);

                outAnim.setDuration(ANIMATION_DURATION).addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                inAnim.setDuration(ANIMATION_DURATION);

                outAnim.start();
                inAnim.start();
            }
        }
    }

    /**
     * Each color comes from its picker model if one exists and from the profile's stored color
     * string if not.
     */
    private void updateGradient() {
        int bottomColor = (mPickerBottom != null ? mPickerBottom.getColor() : Color.parseColor(mProfile.getColorBottom()));
        updateGradient(mPickerTop != null ? mPickerTop.getColor() : Color.parseColor(mProfile.getColorTop()), bottomColor);
    }

    /**
     * Paints a linear gradient from the top color to the bottom color onto the profile_background
     * view.
     */
    public void updateGradient(int top, int bottom) {

        GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{top, bottom});
        g.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        findViewById(R.id.profile_background).setBackgroundDrawable(g);
    }

    /**
     * Hides the mutual data and the name and age texts (R.id.texts is mNameAgeView) so the
     * controls can go over the photo. In BUTTON mode the new controls are kept hidden.
     */
    public void enableColorpicker() {
        mMututalDataContainer.setVisibility(View.GONE);
        createPickers();
        if (mPickerTop.getMode() == ColorPickerMode.BUTTON) {
            showPickers(false);
        }
        findViewById(R.id.texts).setVisibility(View.GONE);
    }

    /**
     * Adds a control at the model's margins, records it as the top or bottom view, and lets the
     * user drag it to pick a color from the photo.
     */
    @SuppressLint("ClickableViewAccessibility")
    private ColorPickerControlView createPicker(final ColorPicker picker) {

        final ColorPickerControlView pickerView;
        pickerView = new ColorPickerControlView(getContext());
        pickerView.setImageColor(picker.getColor());

        LayoutParams layoutParams = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = picker.getLeft();
        layoutParams.topMargin = picker.getTop();
        addView(pickerView, layoutParams);
        switch (picker.getPosition()) {
            case BOTTOM:
                mBottomPickerView = pickerView;
                break;
            case TOP:
                mTopPickerView = pickerView;
                break;

        }

        pickerView.setOnTouchListener(new OnTouchListener() {
            int mInitialX;
            int mInitialY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                final int action = event.getAction();
                LayoutParams lp = (LayoutParams) pickerView.getLayoutParams();
                int[] windowLocation = new int[2];
                // This view's location in the window, to convert raw screen Y into local Y.
                getLocationInWindow(windowLocation);
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Remembers where the finger landed inside the control so the control does
                        // not jump under the finger while it is dragged.
                        mInitialX = (int) event.getX();
                        mInitialY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        // X uses the raw screen coordinate directly, while Y subtracts this
                        // layout's top in the window.
                        int x = (int) event.getRawX() - mInitialX;
                        int y = (int) event.getRawY() - windowLocation[1] - mInitialY;

                        int pickerWidth = pickerView.getPickerWidth();
                        int pickerHeight = pickerView.getPickerHeight();
                        // The clamps keep the sample point (position plus picker size, see
                        // getPickerColor) inside the wrapper. With a wrapper of 0..1080 and a
                        // picker width of 120, x stays within -120..960, so the sample x stays
                        // within 0..1080.
                        x = Math.min(Math.max(mImageWrapper.getLeft() - pickerWidth, x), mImageWrapper.getRight() - pickerWidth);
                        y = Math.min(Math.max(mImageWrapper.getTop() - pickerHeight, y), mImageWrapper.getBottom() - pickerHeight);

                        int pixel = getPickerColor(x, y, pickerView);
                        float perceivedBrigthness = StaticResources.getPerceivedBrightness(pixel);

                        // Very bright pixels leave the color unchanged, but the control still
                        // moves with the finger.
                        if (perceivedBrigthness < 0.9f) {
                            pickerView.setImageColor(pixel);
                            picker.update(pixel, x, y);
                            updateColors();
                        }

                        lp.leftMargin = x;
                        lp.topMargin = y;
                        break;
                }
                pickerView.setLayoutParams(lp);
                // Consumes every event so the drag is not passed to parent views.
                return true;
            }
        });
        return pickerView;
    }

    /**
     * The sample point is the control's top-left moved by the picker width and height, taken
     * relative to the image wrapper.
     */
    private int getPickerColor(int x, int y, ColorPickerControlView pickerView) {
        int x1 = x - mImageWrapper.getLeft() + pickerView.getPickerWidth();
        int y1 = y - mImageWrapper.getTop() + pickerView.getPickerHeight();

        // Inverting the image matrix maps view coordinates onto bitmap pixels. With a scale of 2,
        // view point (600,400) maps to bitmap point (300,200).
        Matrix inverse = new Matrix();
        mProfileImage.getImageMatrix().invert(inverse);
        float[] touchPoint = new float[]{x1, y1};
        inverse.mapPoints(touchPoint);
        x1 = (int) touchPoint[0];
        y1 = (int) touchPoint[1];

        // White is returned when no photo is displayed. The displayed drawable must be a
        // BitmapDrawable, or the cast throws.
        int pixel = Color.WHITE;
        if (mProfileImage.getDrawable() != null) {
            BitmapDrawable drawable = (BitmapDrawable) mProfileImage.getDrawable();
            Bitmap bitmap = drawable.getBitmap();

            // Clamped so that rounding or a point at the edge never reads outside the bitmap.
            x1 = Math.min(Math.max(0, x1), bitmap.getWidth() - 1);
            y1 = Math.min(Math.max(0, y1), bitmap.getHeight() - 1);
            int pixelFull = bitmap.getPixel(x1, y1);
            // Alpha is dropped, so the color returned is always opaque.
            pixel = Color.rgb(Color.red(pixelFull), Color.green(pixelFull), Color.blue(pixelFull));
        }
        return pixel;
    }

    /**
     * Both picker models must be non-null.
     */
    public void updateColors() {
        updateColors(mPickerTop, mPickerBottom);
    }

    /**
     * Top and bottom are chosen by each model's position, not by argument order, so the result is
     * the same whichever picker comes first.
     */
    private void updateColors(ColorPicker picker1, ColorPicker picker2) {
        ColorPicker topPicker = (picker1.getPosition() == ColorPicker.Position.TOP ? picker1 : picker2);
        ColorPicker bottomPicker = (picker1.getPosition() == ColorPicker.Position.BOTTOM ? picker1 : picker2);
        updateGradient(topPicker.getColor(), bottomPicker.getColor());
    }

    /**
     * Starts the photo load again on every attach, because detaching stops it.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mProfile != null) {
            updatePhoto();
        }
    }

    /**
     * The cache service draws into mProfileImage itself. This subscription only watches for the
     * LOADED state or an error, and either one ends the loading state.
     */
    private void updatePhoto() {
        final Photo mainPhoto = mProfile.getMainPhoto();

        // A load still running for an earlier binding or attach is stopped first.
        if (mPhotoSubscription != null) {
            mPhotoSubscription.unsubscribe();
        }
        mPhotoSubscription = AppService.getInstance().getImageCacheService()
            .displayPhotoObservable(mainPhoto, mProfileImage, Photo.PhotoSize.PROFILE)

            .subscribe(loadingInfo -> {
                    if (loadingInfo.getState() == LoadingState.LOADED) {
                        finishedPhotoLoading();
                    }
                },

                throwable -> {
                    finishedPhotoLoading();
                });
    }

    /**
     * Hides the spinner. If the controls exist in PICKER mode, they are rebuilt and their colors
     * are sampled again from the photo that has now arrived.
     */
    private void finishedPhotoLoading() {
        progressBarProfileImage.setVisibility(View.GONE);
        if (mPickersCreated) {
            if (mPickerTop != null && mPickerTop.getMode() == ColorPickerMode.PICKER) {
                createPickers();
                updatePickerColor(ColorPicker.Position.TOP);
                updatePickerColor(ColorPicker.Position.BOTTOM);
            }
        }
    }

    /**
     * Stops the photo load so it no longer writes into this view after it leaves the window; the
     * friend count subscription keeps running.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mPhotoSubscription != null) {
            mPhotoSubscription.unsubscribe();
        }
    }

    /**
     * The layout is inflated into this view itself. The detail view fills the parent except for a
     * 70dp bottom margin and starts hidden one screen height above. It is added after the inflated
     * children, so it is drawn above them.
     */
    private void init() {
        StaticResources.getLayoutInflator(getContext()).inflate(R.layout.ui_profile_overview, this, true);
        mNameAgeView = (NameAgeView) findViewById(R.id.texts);

        mProfileImage = (ImageView) findViewById(R.id.image);
        mImageWrapper = findViewById(R.id.image_wrapper);
        progressBarProfileImage = (ProgressBar) findViewById(R.id.progress_bar_profile_image);

        mMututalDataContainer = (ViewGroup) findViewById(R.id.mutual_data_container);

        mOverviewContainer = findViewById(R.id.profile_overview_container);
        mDetailView = new ProfileDetailView(getContext());
        LayoutParams headParams = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);
        mDetailView.setBackgroundColor(getResources().getColor(R.color.jalnoria_background_light_grey_eeeeee));
        headParams.setMargins(0, 0, 0, StaticResources.convertDisplayPointsToPixel(getContext(), 70));
        mDetailView.setTranslationY(StaticResources.getScreenDimensions(getContext()).y * -1);
        mDetailView.setVisibility(View.INVISIBLE);
        addView(mDetailView, headParams);

        mApplicantView = findViewById(R.id.applicant);
        mPixelBorder = findViewById(R.id.white_border);
    }

    /**
     * A no-op default, so picker changes can be reported before an owner sets its own listener.
     */
    private ColorPickerChangeListener mColorPickerListener = new ColorPickerChangeListener() {
        @Override
        public void pickerDidChange(ColorPicker colorPicker) {
        }
    };

    /**
     * The listener is called with no null check, so passing null makes later picker changes throw.
     */
    public void setColorPickerChangeListener(ColorPickerChangeListener changeListener) {
        mColorPickerListener = changeListener;
    }
}
