/*
 * Gives the app's services its runtime state: network reachability, whether any activity is
 * resumed, manifest meta-data and event tracking through the HockeyApp MetricsManager. setup must
 * run first, because it builds the reachability receiver that hasNetworkObservable reads and
 * registers the lifecycle callback that keeps the resumed-activity count for isInForeground.
 * Meta-data is read fresh from the PackageManager on each call, and tracked events go straight to
 * MetricsManager.
 */
package ch.norvirix.android.jalnoria.services.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;

import ch.norvirix.android.dreiworks.network.NetworkStatus;
import ch.norvirix.android.dreiworks.network.ReachabilityReceiver;
import ch.norvirix.android.dreiworks.network.ReachabilityReceiverBuilder;
import ch.norvirix.android.jalnoria.services.AppService;

import net.hockeyapp.android.metrics.MetricsManager;

import java.util.Collections;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * What the app knows about its own run: network state, whether it is in the foreground, the
 * settings in the manifest's meta-data, and the events it tracks.
 */
public class RuntimeService extends BaseService {
    /**
     * Network broadcasts within this many seconds are reported once.
     */
    private static final long NETWORK_BUFFER_SECONDS = 1;

    private ReachabilityReceiver mReachabilityReceiver;
    /**
     * Raised on each resume and lowered on each pause by ForegroundCounter. It is above zero only
     * while some activity is resumed.
     */
    private int mResumedActivities;

    @Override
    public void setup(AppService appService) {
        super.setup(appService);
        // This must be the Application context, because it is cast to Application below. Any other
        // Context throws a ClassCastException.
        Context context = appService.getContext();
        mReachabilityReceiver = ReachabilityReceiverBuilder.buildWithCurrentStatusAndRegister(context, NETWORK_BUFFER_SECONDS);
        ((Application) context).registerActivityLifecycleCallbacks(new ForegroundCounter());
    }

    /**
     * Emits the current state, then every change, on the main thread.
     */
    public Observable<Boolean> hasNetworkObservable() {
        return mReachabilityReceiver.bufferedInfo().map(new Func1<NetworkStatus, Boolean>() {
            @Override
            public Boolean call(NetworkStatus networkStatus) {
                // Only the connected flag is kept from each buffered NetworkStatus.
                return networkStatus.isConnected();
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    public boolean isInForeground() {
        return mResumedActivities > 0;
    }

    /**
     * The value of the application's meta-data entry, or null when there is none.
     */
    public String getMetadataString(String key) {
        Context context = getService().getContext();
        try {
            // Without GET_META_DATA, Android leaves metaData unfilled, so every key would read as
            // absent.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all.
            Object value = info.metaData == null ? null : info.metaData.get(key);
            // String.valueOf also returns non-string entries as text; an integer entry of 5 comes
            // back as "5".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            // The app looks up its own package name, so this lookup failing is treated as the key
            // being absent.
            return null;
        }
    }

    public LayoutInflater getLayoutInflator(Context context) {
        return LayoutInflater.from(context);
    }

    public void trackEvent(String category, String action) {
        // The action is sent as the event's only property, under the key "action".
        MetricsManager.trackEvent(category, Collections.singletonMap("action", action));
    }

    public void trackEvent(String category, String action, Long value) {
        // value must not be null, since it is unboxed here; 3L is sent as the measurement 3.0
        // under "value".
        Map<String, Double> measurements = Collections.singletonMap("value", value.doubleValue());
        MetricsManager.trackEvent(category, Collections.singletonMap("action", action), measurements);
    }

    /**
     * Only resume and pause change the count; the other callbacks are left empty.
     */
    private class ForegroundCounter implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            mResumedActivities++;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            mResumedActivities--;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
