/*
 * Holds the signed-in user's profile and search settings in two BehaviorSubjects that every getter
 * reads. The subjects are fed by server answers through publish and by local saves. publish caches
 * each server profile, then pushes it and its search settings, or settings made from it, to the
 * subjects. Uploads go through save, which runs the blocking network update on the io scheduler at
 * once and turns any failure into SaveResult.ERROR. reset swaps in fresh subjects, so observables
 * handed out before keep their old subject and get no further values.
 */
package ch.norvirix.android.jalnoria.services.impl;

import android.util.Pair;

import ch.norvirix.android.jalnoria.services.IAccountService;
import ch.norvirix.android.jalnoria.services.INetworkMethods;
import ch.norvirix.android.jalnoria.services.SaveResult;
import ch.norvirix.android.jalnoria.services.model.Photo;
import ch.norvirix.android.jalnoria.services.model.SearchSettings;
import ch.norvirix.android.jalnoria.services.model.SettingsProfile;
import ch.norvirix.android.jalnoria.services.network.UploadProfile;
import ch.norvirix.android.jalnoria.util.Bog;

import com.facebook.login.LoginManager;

import java.io.IOException;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * Keeps the user's profile and search settings in memory and the profile in the JSON cache;
 * changes go to the server through the network service.
 */
public class AccountService extends BaseService implements IAccountService {
    public static final String TAG = "AccountService";
    /**
     * Key in the JSON cache, and so the file name SettingsProfile.json in its folder.
     */
    private static final String ME_CACHE_KEY = "SettingsProfile";

    private BehaviorSubject<SettingsProfile> mMe = BehaviorSubject.create();
    private BehaviorSubject<SearchSettings> mSearchSettings = BehaviorSubject.create();

    private INetworkMethods network() {
        return getService().getNetworkService();
    }

    /**
     * Forgets the user; the next getMe loads from the server again.
     */
    @Override
    public void reset() {
        mMe = BehaviorSubject.create();
        mSearchSettings = BehaviorSubject.create();
        // Overwriting the cached file keeps getMeFromCache from returning the previous user's
        // profile.
        cache(null);
    }

    @Override
    public Observable<SettingsProfile> getMe() {
        if (mMe.hasValue()) {
            return mMe.asObservable();
        }
        // publish puts the server answer into mMe before passing it on, so once the server call
        // completes mMe replays that same profile. skip(1) drops this replay, and only later
        // changes follow, such as saveMe with notify.
        return getMeFromServer().concatWith(mMe.skip(1));
    }

    @Override
    public Observable<SettingsProfile> getMeFromCache() {
        return Observable.defer(() -> {
            SettingsProfile cached = null;
            try {
                cached = getService().getJsonCacheService().get(ME_CACHE_KEY, SettingsProfile.class);
            } catch (IOException e) {
                Bog.e(TAG, "reading the cached profile failed: " + e.getMessage());
            }
            // A missing file and a read error both fall back to the server, which also refreshes
            // the cache.
            return cached != null ? Observable.just(cached) : getMeFromServer();
        });
    }

    @Override
    public Observable<SettingsProfile> getMeFromServer() {
        return publish(network().getMe());
    }

    @Override
    public Observable<SettingsProfile> signup() {
        return publish(network().signup());
    }

    /**
     * A profile from the server replaces the one kept, and so do the search settings it holds.
     */
    private Observable<SettingsProfile> publish(Observable<SettingsProfile> fromServer) {
        return fromServer.doOnNext(me -> {
            cache(me);
            mMe.onNext(me);
            // The settings subject is filled before the profile passes downstream, which
            // getSearchSettings relies on.
            mSearchSettings.onNext(me.getSearchSettings() != null ? me.getSearchSettings() : SearchSettings.create(me));
        });
    }

    private void cache(SettingsProfile me) {
        try {
            getService().getJsonCacheService().put(ME_CACHE_KEY, me);
        } catch (IOException e) {
            Bog.e(TAG, "caching the profile failed: " + e.getMessage());
        }
    }

    @Override
    public Observable<Pair<SettingsProfile, SearchSettings>> getAllSettings() {
        // Emits nothing until both have a value, then a new pair whenever either changes.
        return Observable.combineLatest(getMe(), getSearchSettings(), Pair::create);
    }

    @Override
    public Observable<SearchSettings> getSearchSettings() {
        if (mSearchSettings.hasValue()) {
            return mSearchSettings.asObservable();
        }
        // By the time the first profile passes, publish has filled mSearchSettings, so switching
        // to that subject finds a value.
        return getMe().first().flatMap(me -> mSearchSettings.asObservable());
    }

    @Override
    public Observable<SaveResult> saveSearchSettings(SearchSettings searchSettings) {
        // Observers see the new settings at once, whatever the upload's outcome.
        mSearchSettings.onNext(searchSettings);
        return save(new UploadProfile(null, searchSettings, null));
    }

    @Override
    public Observable<SaveResult> saveMe(SettingsProfile profile, boolean notify) {
        cache(profile);
        // With notify false the profile is cached and uploaded, but getMe subscribers are not
        // told.
        if (notify) {
            mMe.onNext(profile);
        }
        return save(new UploadProfile(profile, null, null));
    }

    @Override
    public void update() {
        // The result is dropped, yet the upload still runs because save subscribes itself. Before
        // the first location fix, the location passed is null, since LocationService starts
        // without one.
        save(new UploadProfile(mMe.getValue(), null, getService().getLocationService().getCurrentLocationInformation().getLocation()));
    }

    /**
     * Starts the upload at once; its result is kept for late subscribers.
     */
    private Observable<SaveResult> save(final UploadProfile uploadProfile) {
        Observable<SaveResult> result = Observable.fromCallable(() -> {
            network().update(uploadProfile);
            return SaveResult.COMPLETE;
        }).onErrorReturn(throwable -> {
            Bog.e(TAG, "saving failed: " + throwable);
            return SaveResult.ERROR;
        }).subscribeOn(Schedulers.io()).cache();
        // This subscription starts the upload; cache() gives later subscribers its one result
        // without uploading again. The io scheduler is needed because network().update blocks
        // until the server answers.
        result.subscribe();
        return result;
    }

    @Override
    public void removePhoto(Photo photo) {
        network().removePhoto(photo);
    }

    /**
     * Ends the Facebook session and resets every service, so nothing of the user stays behind.
     */
    @Override
    public Observable<Boolean> logout() {
        // Nothing happens until subscribed, and then it runs on the subscribing thread.
        return Observable.fromCallable(() -> {
            LoginManager.getInstance().logOut();
            getService().reset();
            return true;
        });
    }

    @Override
    public void approve() {
        // Publishing refreshes the kept profile, the cache and the settings; errors are only
        // logged.
        getMeFromServer().subscribe(me -> {
        }, throwable -> Bog.e(TAG, "reloading the approved profile failed: " + throwable));
    }
}
