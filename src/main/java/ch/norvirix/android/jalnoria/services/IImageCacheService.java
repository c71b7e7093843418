/*
 * Image-loading service contract that puts photos or plain URIs into ImageViews. The photo
 * overloads can choose a Photo.PhotoSize and can take Universal Image Loader DisplayImageOptions.
 * The observable variants return an Observable of LoadingInfo instead of nothing, so callers can
 * react to how the load goes.
 */
package ch.norvirix.android.jalnoria.services;

import android.widget.ImageView;

import ch.norvirix.android.jalnoria.services.model.LoadingInfo;
import ch.norvirix.android.jalnoria.services.model.Photo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import rx.Observable;

public interface IImageCacheService extends IService {
    public void displayPhoto (Photo photo, ImageView targetImageView);

    public void displayPhoto (Photo photo, ImageView targetImageView, Photo.PhotoSize photoSize);

	public void displayPhoto (Photo photo, ImageView targetImageView, Photo.PhotoSize photoSize, DisplayImageOptions configuration);

    public void displayPhoto (Photo photo, ImageView targetImageView, DisplayImageOptions configuration);

    /**
     * The image to use is given by a nullable Integer, while the observable variant takes a
     * loading resource instead.
     */
    public void displayImage (String uri, ImageView targetImageView, Integer emptyImage);

	/**
	 * Unlike displayImage, this returns an Observable of LoadingInfo for the load.
	 */
	public Observable<LoadingInfo> displayImageObservable(String uri, ImageView targetImageView, Integer loadingResource);

	public Observable<LoadingInfo> displayPhotoObservable (Photo photo, ImageView imageView);

	public Observable<LoadingInfo> displayPhotoObservable (Photo photo, ImageView imageView, Photo.PhotoSize photoSize);
}
