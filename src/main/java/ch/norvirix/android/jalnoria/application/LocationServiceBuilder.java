/*
 * Builds the LocationService and gives it a watcher that tracks whether device location is turned
 * on. The watcher is chosen by API level: before KitKat it reads the allowed-providers setting and
 * listens for provider changes, and from KitKat on it reads the location mode and listens for mode
 * changes. Each watcher pushes the current state into a BehaviorSubject straight away, then
 * registers a broadcast receiver that pushes it again on every matching system broadcast.
 */
package ch.norvirix.android.jalnoria.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.impl.ILocationEnabledBuilder;
import ch.norvirix.android.jalnoria.services.impl.LocationService;
import ch.norvirix.android.dreiworks.ServiceBuilder;

import rx.subjects.BehaviorSubject;

public class LocationServiceBuilder extends ServiceBuilder<LocationService> {

    public LocationServiceBuilder () {
        super(LocationService.class);
    }

    @Override
    public LocationService build (AppService appService) throws IllegalAccessException, InstantiationException {
        LocationService locationService = new LocationService();

        ILocationEnabledBuilder builder = null;
        // KITKAT is the cut-off because the location-mode setting and its change broadcast are
        // only used from that level on; older levels use the provider string instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            builder = new OldBuilder();
        }
        else {
            builder = new NewBuilder();
        }

        // The watcher builder is set before setup runs, so it is already in place when setup is
        // called.
        locationService.setSettingsReceiverBuilder(builder);

        locationService.setup(appService);
        return locationService;
    }

    private abstract class LocationEnabledBuilder implements ILocationEnabledBuilder {

        @Override
        public BroadcastReceiver build (final Context context, final BehaviorSubject<Boolean> locationEnabledSubject) {
            // Emitting once before registering means BehaviorSubject subscribers get a value at
            // once, without waiting for the first broadcast.
            locationEnabledSubject.onNext(isEnabled(context));
            BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive (Context context, Intent intent) {
                    locationEnabledSubject.onNext(LocationEnabledBuilder.this.isEnabled(context));
                }
            };
            // The receiver is registered on the given context and returned, so whoever calls build
            // holds the reference needed to unregister it later.
            context.registerReceiver(broadcastReceiver, new IntentFilter(getIntentFilterAction()));
            return broadcastReceiver;
        }

        protected abstract boolean isEnabled (Context context);

        protected abstract String getIntentFilterAction ();
    }

    private class NewBuilder extends LocationEnabledBuilder {

        @Override
        protected String getIntentFilterAction () {
            return LocationManager.MODE_CHANGED_ACTION;
        }

        @Override
        protected boolean isEnabled (Context context) {
            int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
            // A missing setting falls back to LOCATION_MODE_OFF, so it reads as disabled; any mode
            // above OFF counts as enabled.
            return locationMode > Settings.Secure.LOCATION_MODE_OFF;
        }
    }

    private class OldBuilder extends LocationEnabledBuilder {

        @Override
        protected String getIntentFilterAction () {
            return LocationManager.PROVIDERS_CHANGED_ACTION;
        }

        @Override
        protected boolean isEnabled (Context context) {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // Both a null and an empty provider list count as disabled; a non-empty string counts
            // as enabled.
            return locationProviders != null && locationProviders.length() > 0;
        }
    }
}
