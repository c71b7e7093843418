/*
 * Builds one fixed-size tile for a mutual-data entry: a square image with a two-line, centred,
 * end-ellipsized caption below it. The constructor converts the display-point sizes to pixels
 * once, then setup adds both children, sets the caption from the entry's name and hands the
 * picture URL and image view to the app's image cache service. onMeasure and onLayout use only
 * those precomputed sizes, so the tile's footprint does not depend on what the parent offers.
 */
package ch.norvirix.android.jalnoria.ui.mutualdata;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.impl.MutualData;
import ch.norvirix.android.jalnoria.ui.textviews.AvenirMediumTextView;
import ch.norvirix.android.jalnoria.util.StaticResources;

import rx.Subscription;

public class MutualDataItemView extends ViewGroup {

    private final int mImageSize;
    private final int mViewMargin;
    private final int mImageMargin;
    private final int mViewTopMargin;
    private final int mViewWidth;
    private final int mViewHeight;

    private final MutualData mData;

    private Subscription mImageSubscription;

    private ImageView mImageView;
    private AvenirMediumTextView mTextView;

    public MutualDataItemView(Context context, MutualData data) {
        super(context);

        mData = data;

        // Width is margin + image + margin, 7 + 68 + 7 = 82 points, matching mViewWidth; the
        // height of 107 leaves 107 - (10 + 68 + 5) = 24 points for the caption.
        mImageSize = StaticResources.convertDisplayPointsToPixel(getContext(), 68);
        mViewMargin = StaticResources.convertDisplayPointsToPixel(getContext(), 7);
        mImageMargin = StaticResources.convertDisplayPointsToPixel(getContext(), 5);
        mViewTopMargin = StaticResources.convertDisplayPointsToPixel(getContext(), 10);
        mViewWidth = StaticResources.convertDisplayPointsToPixel(getContext(), 82);
        mViewHeight = StaticResources.convertDisplayPointsToPixel(getContext(), 107);

        setup();
    }

    private void setup() {
        mImageView = new ImageView(getContext());
        mTextView = new AvenirMediumTextView(getContext());

        mTextView.setTextSize(11f);
        mTextView.setTextColor(getResources().getColor(R.color.blinq_background_grey_6c6c6c));
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setLines(2);

        addView(mImageView);
        addView(mTextView);

        // mData must not be null; the name is set once here, so later changes to the entry are not
        // shown.
        mTextView.setText(mData.getName());

        AppService.getInstance().getImageCacheService().displayImage(mData.getPictureURL(), mImageView, 1);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // The image sits at the margin corner; the caption below it starts 5 points lower,
            // spans the same width and ends at the tile's own bottom.
            mImageView.layout(
                mViewMargin,
                mViewTopMargin,
                mImageSize + mViewMargin,
                mViewTopMargin+ mImageSize);
            mTextView.layout(
                    mViewMargin,
                    mViewTopMargin+ mImageSize + mImageMargin,
                    mImageSize + mViewMargin,
                    b - t);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever super.onMeasure recorded, so the tile is always 82 by 107 points in
        // pixels whatever the measure specs say.
        setMeasuredDimension(mViewWidth, mViewHeight);
    }
}
