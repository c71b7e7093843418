package ch.norvirix.android.jalnoria.application;

import android.app.Application;

import ch.norvirix.android.jalnoria.services.AppService;

import com.activeandroid.ActiveAndroid;

/**
 * Starts the app's services.
 */
public class JalnoriaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
        AppService.create(this);
    }
}
