/*
 * Publishes the device location from the fused provider between resume and pause, and whether
 * location is enabled. Each fix replaces mCurrentLocationInformation and goes to a
 * BehaviorSubject, so new subscribers get the latest one. resume builds a fresh GoogleApiClient
 * and connects it on the io scheduler. pause drops the client, and a connect result is ignored
 * once its client is no longer current. setSettingsReceiverBuilder must be called before setup,
 * which builds the settings receiver around the enabled subject.
 */
package ch.norvirix.android.jalnoria.services.impl;

import android.content.BroadcastReceiver;
import android.location.Location;

import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.ILocationService;
import ch.norvirix.android.jalnoria.util.Bog;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * Follows the fused location provider while resumed and keeps the last location it reported;
 * whether location is enabled comes from the receiver the settings receiver builder makes.
 */
public class LocationService extends BaseService implements ILocationService, LocationListener {

    public enum LocationStatus {
        UNKNOWN,
        VALID
    }

    private ILocationEnabledBuilder mSettingsReceiverBuilder;
    private BroadcastReceiver mSettingsReceiver;
    private final BehaviorSubject<Boolean> mLocationEnabledSubject = BehaviorSubject.create();
    /**
     * No value until the first fix, so subscribers wait for one.
     */
    private final BehaviorSubject<LocationInformation> mLocationSubject = BehaviorSubject.create();
    /**
     * UNKNOWN with a null location until the first fix.
     */
    private LocationInformation mCurrentLocationInformation = new LocationInformation(LocationStatus.UNKNOWN, null);
    /**
     * The client of the current resume; null while paused.
     */
    private GoogleApiClient mClient;

    public void setSettingsReceiverBuilder(ILocationEnabledBuilder builder) {
        mSettingsReceiverBuilder = builder;
    }

    @Override
    public void setup(AppService appService) {
        super.setup(appService);
        mSettingsReceiver = mSettingsReceiverBuilder.build(appService.getContext(), mLocationEnabledSubject);
    }

    @Override
    public void dispose() {
        pause();
        getService().getContext().unregisterReceiver(mSettingsReceiver);
        super.dispose();
    }

    @Override
    public LocationInformation getCurrentLocationInformation() {
        return mCurrentLocationInformation;
    }

    /**
     * Connects off the main thread and asks for updates on it, unless paused in the meantime.
     */
    @Override
    public void resume() {
        // Already resumed: a second resume neither connects again nor adds a listener.
        if (mClient != null) {
            return;
        }
        final GoogleApiClient client = new GoogleApiClient.Builder(getService().getContext()).addApi(LocationServices.API).build();
        mClient = client;
        Observable.fromCallable(client::blockingConnect)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Compared by identity: after pause, or after pause and then resume, mClient
                    // no longer is this client, so a late connect does not start updates.
                    if (mClient == client && result.isSuccess()) {
                        LocationServices.FusedLocationApi.requestLocationUpdates(client,
                                LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY), this);
                    }
                });
    }

    @Override
    public void pause() {
        // Updates are only removed from a connected client; a client still connecting has none
        // yet.
        if (mClient != null && mClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mClient, this);
        }
        mClient = null;
    }

    @Override
    public Observable<LocationInformation> subscribeToLocation() {
        return mLocationSubject.asObservable();
    }

    @Override
    public Observable<Boolean> locationIsEnabledObservable() {
        return mLocationEnabledSubject.asObservable();
    }

    @Override
    public void onLocationChanged(Location location) {
        Bog.d(Bog.Category.LOCATION, "LocationService", "location changed: " + location);
        // The field changes before the subject emits, so a subscriber reading
        // getCurrentLocationInformation sees the same fix.
        mCurrentLocationInformation = new LocationInformation(LocationStatus.VALID, location);
        mLocationSubject.onNext(mCurrentLocationInformation);
    }
}
