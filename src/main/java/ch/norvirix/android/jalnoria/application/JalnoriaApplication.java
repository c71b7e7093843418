package ch.norvirix.android.jalnoria.application;

import android.app.Application;

import ch.norvirix.android.jalnoria.services.AppService;

import com.activeandroid.ActiveAndroid;
import com.facebook.FacebookSdk;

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
        AppService.create(this);
    }
}
