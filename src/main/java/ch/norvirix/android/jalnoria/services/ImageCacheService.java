/*
 * Turns a Photo and a size into a URL and hands it to the shared ImageLoader, with one of two
 * fixed option sets or with options built per call from the defaults. The plain methods start a
 * display and return nothing. The observable methods wrap the same call, so each subscription
 * starts a load, each loader callback becomes a LoadingInfo, and unsubscribing early cancels the
 * task bound to the view. All of them go through the loader's single instance, so clearMemory
 * affects every caller.
 */
package ch.norvirix.android.jalnoria.services;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import ch.norvirix.android.jalnoria.services.impl.BaseService;
import ch.norvirix.android.jalnoria.services.model.LoadingInfo;
import ch.norvirix.android.jalnoria.services.model.Photo;
import ch.norvirix.android.jalnoria.ui.fragments.LoadingState;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

/**
 * Shows photos and image URIs through Universal Image Loader, which the Application initialises;
 * its memory cache is what clearMemory drops.
 */
public class ImageCacheService extends BaseService implements IImageCacheService, ICanClearMyMemory {

    /**
     * Used by every call that has no options of its own, and the base that per-call options are
     * cloned from; images are kept both in memory and on disk.
     */
    private static final DisplayImageOptions sDefaultOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * Adds two settings to the defaults: the image is turned to its EXIF orientation, and the view
     * is cleared before loading, so a reused view does not keep showing the previous image
     * meanwhile.
     */
    private static final DisplayImageOptions sProfileImageOptions = new DisplayImageOptions.Builder()
            .cloneFrom(sDefaultOptions)
            .considerExifParams(true)
            .resetViewBeforeLoading(true)
            .build();

    public static DisplayImageOptions getProfileImageDisplayOptions() {
        return sProfileImageOptions;
    }

    @Override
    public void displayPhoto(Photo photo, ImageView targetImageView) {
        // Overloads without a size use the thumbnail, and overloads without options use
        // sDefaultOptions; all of them end in the four-argument version.
        displayPhoto(photo, targetImageView, Photo.PhotoSize.THUMBNAIL, sDefaultOptions);
    }

    @Override
    public void displayPhoto(Photo photo, ImageView targetImageView, Photo.PhotoSize photoSize) {
        displayPhoto(photo, targetImageView, photoSize, sDefaultOptions);
    }

    @Override
    public void displayPhoto(Photo photo, ImageView targetImageView, Photo.PhotoSize photoSize, DisplayImageOptions configuration) {
        // No listener is passed, so the caller learns nothing of success or failure.
        ImageLoader.getInstance().displayImage(getUrl(photo, photoSize), targetImageView, configuration);
    }

    @Override
    public void displayPhoto(Photo photo, ImageView targetImageView, DisplayImageOptions configuration) {
        displayPhoto(photo, targetImageView, Photo.PhotoSize.THUMBNAIL, configuration);
    }

    @Override
    public void displayImage(String uri, ImageView targetImageView, Integer emptyImage) {
        // A new builder is made at each call, so the empty image set here never changes the shared
        // defaults.
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder().cloneFrom(sDefaultOptions);
        if (isResource(emptyImage)) {
            // One image stands for both a null URI and a failed load; when emptyImage is null or
            // not a resource, neither case is set.
            options.showImageForEmptyUri(emptyImage).showImageOnFail(emptyImage);
        }
        ImageLoader.getInstance().displayImage(uri, targetImageView, options.build());
    }

    @Override
    public Observable<LoadingInfo> displayImageObservable(String uri, ImageView targetImageView, Integer loadingResource) {
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder().cloneFrom(sDefaultOptions);
        if (isResource(loadingResource)) {
            // Only the image shown while loading is set; a failed load is reported through the
            // observable's ERROR item instead.
            options.showImageOnLoading(loadingResource);
        }
        return display(uri, targetImageView, options.build());
    }

    @Override
    public Observable<LoadingInfo> displayPhotoObservable(Photo photo, ImageView imageView) {
        return displayPhotoObservable(photo, imageView, Photo.PhotoSize.THUMBNAIL);
    }

    @Override
    public Observable<LoadingInfo> displayPhotoObservable(Photo photo, ImageView imageView, Photo.PhotoSize photoSize) {
        // Uses sDefaultOptions for every size; callers who need other options use displayPhoto
        // with a configuration.
        return display(getUrl(photo, photoSize), imageView, sDefaultOptions);
    }

    @Override
    public void clearMemory() {
        // Only the memory cache is emptied; images on disk stay, so later loads can still come
        // from there.
        ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * A photo that is missing shows the empty-URI image.
     */
    private static String getUrl(Photo photo, Photo.PhotoSize photoSize) {
        return photo == null ? null : photo.getUrl(photoSize);
    }

    /**
     * Callers also pass small numbers (1, 2) that name no resource; only real resource ids (which
     * carry a package byte) are handed to the loader, which would fail to find the others.
     */
    private static boolean isResource(Integer resourceId) {
        // Null is rejected, and so is 2, because 2 >>> 24 is 0; any id with a nonzero top byte
        // passes.
        return resourceId != null && (resourceId >>> 24) != 0;
    }

    /**
     * Emits LOADING, then one of LOADED, ERROR or CANCELED and completes; unsubscribing before that
     * cancels the display task.
     */
    private static Observable<LoadingInfo> display(final String uri, final ImageView imageView, final DisplayImageOptions options) {
        return Observable.create(new Observable.OnSubscribe<LoadingInfo>() {
            @Override
            public void call(final Subscriber<? super LoadingInfo> subscriber) {
                // A one-element array lets the anonymous listener change the flag that the
                // unsubscribe action reads.
                final boolean[] done = {false};
                // Each subscription starts its own display of the URI into the same view.
                ImageLoader.getInstance().displayImage(uri, imageView, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        emit(LoadingState.LOADING, view, false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        emit(LoadingState.ERROR, view, true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        emit(LoadingState.LOADED, view, true);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        emit(LoadingState.CANCELED, view, true);
                    }

                    private void emit(LoadingState state, View view, boolean last) {
                        // Written even when nobody listens any more; a later LOADING callback
                        // would set it back to false.
                        done[0] = last;
                        // Items that arrive after an unsubscribe are dropped rather than sent.
                        if (!subscriber.isUnsubscribed()) {
                            LoadingInfo info = new LoadingInfo(state);
                            info.setViewContainer(view);
                            subscriber.onNext(info);
                            // ERROR, LOADED and CANCELED end the stream; LOADING does not.
                            if (last) {
                                subscriber.onCompleted();
                            }
                        }
                    }
                });
                // Once finished the view may already show another load, which must not be cancelled.
                subscriber.add(Subscriptions.create(() -> {
                    // After a final callback the task is over and nothing is cancelled. This also
                    // covers a load that finished before this action was added.
                    if (!done[0]) {
                        ImageLoader.getInstance().cancelDisplayTask(imageView);
                    }
                }));
            }
        });
    }
}
