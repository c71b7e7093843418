package ch.norvirix.android.jalnoria.application;

import android.app.Application;

import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.ICanClearMyMemory;
import ch.norvirix.android.jalnoria.util.JalnoriaCrashManagerListener;

import com.activeandroid.ActiveAndroid;
import com.facebook.FacebookSdk;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import net.hockeyapp.android.CrashManager;

/**
 * Starts the app's services.
 */
public class JalnoriaApplication extends Application {
    public static final String HOCKEYAPP_APP_ID_KEY = "net.hockeyapp.android.appIdentifier";

    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
        // The Facebook service follows the SDK's session from its setup on.
        FacebookSdk.sdkInitialize(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        AppService.create(this);
        // Crashes are saved with the user's Facebook id and sent on the next start.
        CrashManager.register(this, AppService.getInstance().getRuntimeService().getMetadataString(HOCKEYAPP_APP_ID_KEY),
                new JalnoriaCrashManagerListener());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ((ICanClearMyMemory) AppService.getInstance().getImageCacheService()).clearMemory();
    }
}
