/*
 * Draws one profile photo slot: a background frame, the photo inset inside it, round delete and
 * add buttons, and an edit label over it. setType picks the frame drawable and which controls show
 * for BIG, SMALL or ADD, clears the current photo and asks for a new layout. hideControls removes
 * all three controls; it must come after setType, which would otherwise show them again. onLayout
 * places every child by hand from the view size, the round button size and the getPercentage
 * inset, leaving a margin at the top and right for buttons that overhang the frame. Clicks on the
 * photo, the add button and the edit label all go to the edit listener, and the delete button goes
 * to the delete listener.
 */
package ch.norvirix.android.jalnoria.ui.profile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.ui.textviews.AvenirMediumTextView;
import ch.norvirix.android.jalnoria.util.StaticResources;

public class ProfileImageView extends ViewGroup {

    private Button mDeleteButton;
    private Button mAddButton;
    private FrameLayout mBackground;
    private FrameLayout mEditButtonContainer;
    private AvenirMediumTextView mEditButton;
    private ImageView mImageView;
    /**
     * Null until the first setType, so that first call always applies.
     */
    private ProfileImageViewType mType;

    public ProfileImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public ProfileImageView(Context context) {
        this(context, null);
    }

    private void setup(Context context) {
        mBackground = new FrameLayout(context);
        Drawable d;
        d = getResources().getDrawable(R.drawable.detailscreen_picture_large);
        mBackground.setBackgroundDrawable(d);
        // Added first so the photo and the buttons added after it are drawn over the frame.
        addView(mBackground);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Shown until setType clears it or a photo is loaded into mImageView.
        d = getResources().getDrawable(R.drawable.tutorial_02_de);
        mImageView.setImageDrawable(d);
        addView(mImageView);

        mDeleteButton = new Button(context);
        d = getResources().getDrawable(R.drawable.icon_photo_delete);
        mDeleteButton.setBackgroundDrawable(d);
        addView(mDeleteButton);

        mAddButton = new Button(context);
        d = getResources().getDrawable(R.drawable.icon_photo_add);
        mAddButton.setBackgroundDrawable(d);
        addView(mAddButton);

        createEditButton(context);


    }

    private void createEditButton(Context context) {
        mEditButtonContainer = new FrameLayout(getContext());
        Drawable d = getResources().getDrawable(R.drawable.icon_photo_edit_long);
        mEditButtonContainer.setBackgroundDrawable(d);
        addView(mEditButtonContainer);
        mEditButton = new AvenirMediumTextView(context);
        mEditButton.setBackgroundDrawable(null);
        //TODO: Magic Number
        int pad = StaticResources.convertDisplayPointsToPixel(context, 2f);
        mEditButton.setPadding(2 * pad, pad, 0, 0);
        mEditButton.setText(getResources().getString(R.string.editButton));
        mEditButton.setTextColor(getResources().getColor(R.color.jalnoria_white));
        mEditButton.setShadowLayer(0f, 0f, 0f, 0);
        mEditButton.setTextSize(14f);
        // The label is as tall as a round button and as wide as its text, so the container's
        // measured width can center it in onLayout.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, getRoundButtonSize(getContext()));
        mEditButtonContainer.addView(mEditButton, layoutParams);

    }

    public ImageView getImageView() {
        return mImageView;
    }

    public void setType(ProfileImageViewType type) {
        // Setting the same type again does nothing and keeps a loaded photo; a change of type
        // clears the photo.
        if (!type.equals(mType)) {
            mImageView.setImageDrawable(null);
            mType = type;
            int backgroundId = R.drawable.detailscreen_picture_large;
            switch (type) {
                case BIG:
                    backgroundId = R.drawable.detailscreen_picture_large;
                    mAddButton.setVisibility(View.INVISIBLE);
                    mDeleteButton.setVisibility(View.INVISIBLE);
                    mEditButtonContainer.setVisibility(View.VISIBLE);
                    break;
                case SMALL:
                    backgroundId = R.drawable.detailscreen_picture_small;
                    mAddButton.setVisibility(View.INVISIBLE);
                    mDeleteButton.setVisibility(View.VISIBLE);
                    mEditButtonContainer.setVisibility(View.INVISIBLE);
                    break;
                case ADD:
                    backgroundId = R.drawable.detailscreen_picture_small;
                    mAddButton.setVisibility(View.VISIBLE);
                    mDeleteButton.setVisibility(View.INVISIBLE);
                    mEditButtonContainer.setVisibility(View.INVISIBLE);
                    break;
            }
            mBackground.setBackgroundDrawable(getResources().getDrawable(backgroundId));
            // The children take the new type's places at the next layout, also at the same size.
            requestLayout();
        }
    }

    /**
     * This overloads View.setOnClickListener with another parameter type. getEditListener is
     * called three times, giving three listeners, and the delete listener is fetched anew on each
     * click.
     */
    public void setOnClickListener(final IProfileImageViewListener listener) {
        mImageView.setOnClickListener(listener.getEditListener());
        mAddButton.setOnClickListener(listener.getEditListener());
        mEditButtonContainer.setOnClickListener(listener.getEditListener());
        mDeleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.getDeleteListener().onClick(v);
            }
        });
    }

    public void hideControls() {
        // GONE stays until a later setType with a different type resets these controls.
        mAddButton.setVisibility(View.GONE);
        mDeleteButton.setVisibility(View.GONE);
        mEditButtonContainer.setVisibility(View.GONE);
    }

    public ProfileImageViewType getType() {
        return mType;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Lays out children when the bounds change or a layout was asked for, as setType does.
        if (changed || isLayoutRequested()) {
            float smallPercentage = 1f / 6f;
            int offset = Math.round(getRoundButtonSize(getContext()) * smallPercentage);
            final boolean isBig;

            if (mType != null && mType.equals(ProfileImageViewType.BIG)) {
                isBig = true;
            } else {
                isBig = false;
            }

            float percentage = getPercentage(isBig);
            int roundButtonSize = getRoundButtonSize(getContext());

            if (isBig) { // if we have the big image, the shadow is only at the bottom
                offset = 0;
            }

            // For a 240 px SMALL slot with a 54 px button: offset is 9, offsetTop is round(27 / 9)
            // + 9 = 12 and offsetRight is 3. For BIG, offsetTop is round(27 / 12) = 2 and
            // offsetRight is 0. roundButtonSize / 2 is integer division.
            int offsetTop = Math.round(((roundButtonSize / 2) * percentage)) + offset;
            int offsetRight = Math.round((roundButtonSize / 2) * percentage);
            if (isBig) { // if we have the big image, the shadow is only at the bottom
                offsetRight = 0;

            }
            int width = r - l;
            int height = b - t;

            int centerL = Math.round(((float) (width - roundButtonSize) / 2));
            int centerT = Math.round(((float) (height - roundButtonSize) / 2));

            // In the example padding is round(240 / 9) = 27. The frame spans 0,12 to 237,240 and
            // the photo 27,39 to 210,213, so the photo is inset by padding on every side of the
            // frame.
            int padding = Math.round(width * percentage);
            int imageSize = width - padding;

            mBackground.layout(0, offsetTop, width - offsetRight, height);
            mImageView.layout(padding, offsetTop + padding, imageSize - offsetRight, height - padding);

            // Placed in the top-right corner of the whole view, overhanging the frame inside the
            // offsetTop and offsetRight margin.
            mDeleteButton.layout(width - roundButtonSize, 0, width, roundButtonSize);

            // Centered, then moved down by half of offsetTop to sit at the frame's center; this is
            // 93,99 to 147,153 in the example.
            mAddButton.layout(centerL, (offsetTop / 2) + centerT, centerL + roundButtonSize, centerT + roundButtonSize + (offsetTop / 2));

            // Relies on onMeasure having measured the container AT_MOST, so this is the label's
            // wrapped width.
            int measuredWidth = mEditButtonContainer.getMeasuredWidth();
            int editL = (width - measuredWidth) / 2;
            mEditButtonContainer.layout(editL, 0, editL + measuredWidth, roundButtonSize);
        }
    }

    /**
     * The offset percentage is 1 / value.
     * If its the big image we return the other number.
     */
    public static float getPercentage(boolean isBig) {
        // Applied in onLayout both to the top and right margin and to the photo's inset within the
        // frame.
        float percentage = 1f / 9f;

        if (isBig) {
            percentage = 1f / 12f;
        }

        return percentage;
    }

    /**
     * The size of the round buttons, hardcoded in display points.
     */
    public static int getRoundButtonSize(Context context) {
        // ProfileImageGridView also uses this to derive the overlap between its slots.
        return StaticResources.convertDisplayPointsToPixel(context, 26f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


        mBackground.measure(widthMeasureSpec, heightMeasureSpec);
        mImageView.measure(widthMeasureSpec, heightMeasureSpec);
        mDeleteButton.measure(widthMeasureSpec, heightMeasureSpec);
        mAddButton.measure(widthMeasureSpec, heightMeasureSpec);
        // AT_MOST lets the edit container wrap its label instead of filling the spec.
        final int widthSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST);
        final int heightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
        mEditButtonContainer.measure(widthSpec, heightSpec);
    }
}
