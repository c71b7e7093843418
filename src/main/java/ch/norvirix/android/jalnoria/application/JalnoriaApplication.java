package ch.norvirix.android.jalnoria.application;

import android.app.Application;

import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.ICanClearMyMemory;

import com.activeandroid.ActiveAndroid;
import com.facebook.FacebookSdk;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Starts the app's services.
 */
public class JalnoriaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
        // The Facebook service follows the SDK's session from its setup on.
        FacebookSdk.sdkInitialize(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        AppService.create(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ((ICanClearMyMemory) AppService.getInstance().getImageCacheService()).clearMemory();
    }
}
