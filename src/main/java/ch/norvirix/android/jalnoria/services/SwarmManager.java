/*
 * Fetches a batch of profiles from the network service using the account's search settings and
 * reports every status change to a single listener on the main thread. fetchSwarm first reports
 * SEARCHING. A non-empty result is wrapped in a SwarmGroup; an empty result or an error reports
 * EMPTY and fetches again after 30 seconds on an io worker. SwarmGroup removes each profile
 * answered with hi or bye, passes the answer to the network service, and once its set is empty
 * asks the manager to fetch again after 5 seconds. stop cancels both the pending delayed fetch and
 * the running request, and destroy also drops the listener.
 */
package ch.norvirix.android.jalnoria.services;

import android.os.Handler;
import android.os.Looper;

import ch.norvirix.android.jalnoria.services.model.Profile;
import ch.norvirix.android.jalnoria.services.model.SearchSettings;
import ch.norvirix.android.jalnoria.ui.ISwarmStatusListener;
import ch.norvirix.android.jalnoria.util.Bog;

import com.google.common.collect.Sets;

import java.util.LinkedHashSet;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SwarmManager {
    public static final String TAG = SwarmManager.class.getSimpleName();
    /**
     * Runs delayed re-fetches. It is reused while still subscribed and replaced by a new io worker
     * once it has been unsubscribed.
     */
    private Scheduler.Worker mSwarmPollingWorker;
    /**
     * Every listener call is posted through this main-looper handler, so the listener runs on the
     * main thread even when fetchSwarm is called from the io worker.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ISwarmStatusListener mSwarmStatusListener;

    private Subscription mSwarmSubscription;

    private final INetworkMethods mNetworkService;

    public SwarmManager() {
        mNetworkService = AppService.getInstance().getNetworkService();
    }

    public void setSwarmStatusListener(ISwarmStatusListener listener) {
        mSwarmStatusListener = listener;
    }

    public void fetchSwarm() {
        // Cancels any delayed fetch still pending, so a direct call and a scheduled one do not
        // both run. The next scheduleSwarmPolling then creates a fresh worker because this one is
        // unsubscribed.
        if (mSwarmPollingWorker != null) {
            mSwarmPollingWorker.unsubscribe();
        }
        Bog.d(TAG, "fetching new swarm");

        // Blocks the calling thread until the account service emits its first search settings.
        // BlockingObservable.first() throws if the stream completes without emitting.
        SearchSettings settings = AppService.getInstance().getAccountService().getSearchSettings().toBlocking().first();

        updateSwarmInfo(SwarmInfo.SEARCHING);


        // The request runs on the io scheduler and its result is handled on the main thread.
        mSwarmSubscription = mNetworkService.getSwarm(settings.asMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profiles -> {
                    Bog.d(TAG, "profiles added to swarm buffer: " + profiles.size());
                    // Only a non-empty result produces a group. For example, 0 profiles reports
                    // EMPTY and fetches again 30 s later.
                    if (profiles.size() > 0) {
                        SwarmGroup swarmGroup = new SwarmGroup(this, profiles);
                        SwarmInfo info = new SwarmInfo(swarmGroup);
                        updateSwarmInfo(info);
                    } else {
                        updateSwarmInfo(SwarmInfo.EMPTY);
                        scheduleSwarmPolling();
                    }
                }, throwable -> {
                    // An error is handled like an empty result: it reports EMPTY and retries after
                    // the default 30 s delay.
                    Bog.e(TAG, "error getting swarm, network error: " + throwable.getMessage());
                    updateSwarmInfo(SwarmInfo.EMPTY);
                    scheduleSwarmPolling();
                }, () -> {
                    Bog.d(TAG, "fetch swarm onComplete called");
                });
    }

    public void stop() {
        if (mSwarmPollingWorker != null) {
            mSwarmPollingWorker.unsubscribe();
        }
        if (mSwarmSubscription != null) {
            mSwarmSubscription.unsubscribe();
        }
    }

    public void reset() {
        stop();
        fetchSwarm();
    }

    /**
     * The time is in seconds, so 5 runs fetchSwarm 5 s later on the worker thread.
     */
    private void scheduleSwarmPolling(int time) {
        if (mSwarmPollingWorker == null || mSwarmPollingWorker.isUnsubscribed()) {
            mSwarmPollingWorker = createWorker();
        }
        mSwarmPollingWorker.schedule(() -> {
            fetchSwarm();
        }, time, TimeUnit.SECONDS);
    }

    private void scheduleSwarmPolling() {
        scheduleSwarmPolling(30);
    }

    private Scheduler.Worker createWorker() {
        return Schedulers.io().createWorker();
    }

    public void destroy() {
        stop();
        mSwarmStatusListener = null;
    }

    /**
     * Delivery is posted to the main looper; a status that finds no listener there (none set yet,
     * or destroyed while the post was queued) is dropped.
     */
    private void updateSwarmInfo(SwarmInfo info) {
        Bog.d(TAG, "swarm status updated " + info.getStatus().name());
        mHandler.post(() -> {
            if (mSwarmStatusListener != null) {
                // The second argument is always null from this class.
                mSwarmStatusListener.swarmStatusUpdated(info, null);
            }
        });
    }

    /**
     * getProfiles returns the same set the constructor received, so callers holding it see the
     * removals made by hi and bye.
     */
    public static class SwarmGroup {
        private LinkedHashSet<Profile> mProfiles;
        private SwarmManager mSwarmManager;
        private INetworkMethods mNetworkService;

        public SwarmGroup(SwarmManager swarmManager, LinkedHashSet<Profile> profiles) {
            mSwarmManager = swarmManager;
            mProfiles = profiles;
            mNetworkService = AppService.getInstance().getNetworkService();
        }

        /**
         * Synchronized so that concurrent answers cannot interleave the removal with the emptiness
         * check. When the answer that empties the set arrives, a fetch is scheduled in 5 s, and
         * any later answer on the empty set schedules another.
         */
        private synchronized void like(boolean doesLike, Profile profile) {
            remove(profile);
            if (doesLike) {
                mNetworkService.hi(profile);
            } else {
                mNetworkService.bye(profile);
            }
            if (mProfiles.isEmpty()) {
                mSwarmManager.scheduleSwarmPolling(5);
            }
        }

        private void remove(Profile profile) {
            mProfiles.remove(profile);
        }

        public void hi(Profile profile) {
            Bog.d(TAG, "hi called on profile name: " + profile.getFirstName());
            like(true, profile);
        }

        public void bye(Profile profile) {
            Bog.d(TAG, "bye called on profile name: " + profile.getFirstName());
            like(false, profile);
        }

        public LinkedHashSet<Profile> getProfiles() {
            Bog.d(TAG, "getProfils called size: " + mProfiles.size());
            return mProfiles;
        }

        public int size() {
            return mProfiles.size();
        }

        public int likedMe() {
            int count = 0;
            try {
                // Counts the profiles whose getLikedMe is true; for example, 2 of 3 gives 2. Any
                // exception thrown while filtering leaves the count at 0.
                count = Sets.filter(mProfiles, (Profile profile) -> profile.getLikedMe()).size();
            } catch (Exception e) {
                //ignored
            }
            return count;
        }
    }
}
