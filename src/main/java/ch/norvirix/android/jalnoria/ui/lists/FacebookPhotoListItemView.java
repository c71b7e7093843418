/*
 * Shows one square photo tile for a FacebookPhoto, loading the image through the app's image
 * cache. updatePhoto picks the source that fits a side of PHOTO_SIDE_LENGTH display points and
 * loads it only when the photo changes; setImage starts the load, and a canceled or failed load
 * clears the remembered photo so the next updatePhoto call retries even with the same id.
 */
package ch.norvirix.android.jalnoria.ui.lists;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.model.LoadingInfo;
import ch.norvirix.android.jalnoria.services.model.facebook.FacebookPhoto;
import ch.norvirix.android.jalnoria.services.model.facebook.FacebookPhotoSource;
import ch.norvirix.android.jalnoria.util.StaticResources;

import rx.functions.Action1;

public class FacebookPhotoListItemView extends RelativeLayout {

    /**
     * Tile side in display points, converted to pixels for the current display before a source is
     * chosen.
     */
    public static final int PHOTO_SIDE_LENGTH = 100;
    private ImageView mImageView;
    private FacebookPhoto mFacebookPhoto;

    public FacebookPhotoListItemView(Context context) {
        this(context, null);
    }

    public FacebookPhotoListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppService.getInstance().getRuntimeService().getLayoutInflator(context).inflate(R.layout.ui_photo_list_item, this, true);
        mImageView = (ImageView) findViewById(R.id.image);
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public void setImage(final String image) {
        final ImageView imageView = getImageView();
        // Clearing first keeps the previous photo from showing while the new one loads.
        imageView.setImageDrawable(null);
        AppService.getInstance().getImageCacheService().displayImageObservable(image, imageView, 1).subscribe(new Action1<LoadingInfo>() {
            @Override
            public void call(LoadingInfo loadingInfo) {
                switch (loadingInfo.getState()) {
                    case CANCELED:
                    case ERROR:
                        mFacebookPhoto = null;
                        break;
                }
            }
        });
    }

    public void updatePhoto(FacebookPhoto photo) {
        // Reloads when nothing is held, for instance after a failed load, or when the new photo
        // has a different non-null id; the same id again, or a photo without an id while one is
        // held, keeps the current image.
        if (mFacebookPhoto == null || (photo != null && photo.getId() != null && !photo.getId().equals(mFacebookPhoto.getId()))) {
            mFacebookPhoto = photo;
            FacebookPhotoSource fittingImage = photo.getFittingImage(StaticResources.convertDisplayPointsToPixel(getContext(), PHOTO_SIDE_LENGTH));
            // A photo without sources clears the tile, so no old image stands for it.
            if (fittingImage != null) {
                setImage(fittingImage.getSource());
            } else {
                getImageView().setImageDrawable(null);
            }
        }
    }

    private void setLoading(boolean loading) {
        if (loading) {
            mImageView.setVisibility(GONE);
        } else {
            mImageView.setVisibility(VISIBLE);
        }
    }
}
