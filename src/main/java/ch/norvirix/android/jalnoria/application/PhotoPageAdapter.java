/*
 * Backs a ViewPager with one PhotoView per entry in the given list. Each page's view is created
 * when the pager asks for it, filled through the image cache service at profile size, and removed
 * when the pager drops it. The view itself is the page's key object.
 */
package ch.norvirix.android.jalnoria.application;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.model.Photo;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Pages through a profile's photos, one zoomable photo a page; a tap on a photo goes to the given
 * listener.
 */
public class PhotoPageAdapter extends PagerAdapter {

    private final Context mContext;
    /**
     * The list is held, not copied, and getCount reads its current size, so any change to the list
     * must be followed by notifyDataSetChanged.
     */
    private final List<Photo> mPhotos;
    private final PhotoViewAttacher.OnPhotoTapListener mPhotoTapListener;

    public PhotoPageAdapter(Context context, List<Photo> photos, PhotoViewAttacher.OnPhotoTapListener photoTapListener) {
        mContext = context;
        mPhotos = photos;
        mPhotoTapListener = photoTapListener;
    }

    @Override
    public int getCount() {
        return mPhotos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(mContext);
        photoView.setOnPhotoTapListener(mPhotoTapListener);
        // Uses profile size rather than the thumbnail default; a null entry in the list shows the
        // loader's empty-URI image.
        AppService.getInstance().getImageCacheService().displayPhoto(mPhotos.get(position), photoView, Photo.PhotoSize.PROFILE);
        // The pager tracks only the returned object, so the view must be added to the container
        // here; match-parent sizing makes each photo fill its page.
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // True only for the exact view made in instantiateItem, because that view is the key
        // object.
        return view == object;
    }
}
