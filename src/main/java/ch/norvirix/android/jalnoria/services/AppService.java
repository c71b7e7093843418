/*
 * Creates each app service once through a ServiceBuilder and keeps it for the rest of the process
 * behind a static instance. create must run before any getInstance call, because getInstance only
 * returns what was stored. Every service receives this object in its setup. reset walks most of
 * the same services again, in setup order, for a logout.
 */
package ch.norvirix.android.jalnoria.services;

import android.content.Context;
import android.content.pm.PackageManager;

import ch.norvirix.android.dreiworks.ServiceBuilder;
import ch.norvirix.android.jalnoria.application.LocationServiceBuilder;
import ch.norvirix.android.jalnoria.services.impl.AccountService;
import ch.norvirix.android.jalnoria.services.impl.FacebookService;
import ch.norvirix.android.jalnoria.services.impl.JsonCacheService;
import ch.norvirix.android.jalnoria.services.impl.NetworkService;
import ch.norvirix.android.jalnoria.services.impl.NotificationService;
import ch.norvirix.android.jalnoria.services.impl.RuntimeService;
import ch.norvirix.android.jalnoria.services.impl.ValueStore;

/**
 * Holds the app's services; the Application creates it once, everything else reaches it through
 * getInstance().
 */
public class AppService {
    /**
     * Replaced by each call to create; nothing else writes it.
     */
    private static AppService sInstance;

    private final Context mContext;

    private RuntimeService mRuntimeService;
    private ValueStore mValueStore;
    private JsonCacheService mJsonCacheService;
    private INotificationService mNotificationService;
    private IFacebookService mFacebookService;
    private IImageCacheService mImageCacheService;
    private INetworkMethods mNetworkService;
    private IAccountService mAccountService;
    private IMatchesService mMatchesService;
    private ILocationService mLocationService;
    private IBeaconService mBeaconService;
    private ISwarmService mSwarmService;

    private AppService(Context context) {
        mContext = context;
    }

    public static AppService create(Context context) {
        // The application context is kept rather than the caller's, so the services never hold on
        // to an activity that was passed in.
        sInstance = new AppService(context.getApplicationContext());
        // Assigned before setup, so a service that calls getInstance while it is being set up
        // already gets this instance, with the services built so far.
        sInstance.setup();
        return sInstance;
    }

    public static AppService getInstance() {
        // Null until create has run.
        return sInstance;
    }

    /**
     * Services are set up in this order; each may use the ones above it.
     */
    private void setup() {
        // Each field is assigned as soon as its service is built, so a later service's setup can
        // read an earlier one through the getters, while reading a later one would give null.
        mRuntimeService = build(new ServiceBuilder<RuntimeService>(RuntimeService.class));
        mValueStore = build(new ServiceBuilder<ValueStore>(ValueStore.class));
        mJsonCacheService = build(new ServiceBuilder<JsonCacheService>(JsonCacheService.class));
        mNotificationService = build(new ServiceBuilder<NotificationService>(NotificationService.class));
        mFacebookService = build(new ServiceBuilder<FacebookService>(FacebookService.class));
        mImageCacheService = build(new ServiceBuilder<ImageCacheService>(ImageCacheService.class));
        mNetworkService = build(new ServiceBuilder<NetworkService>(NetworkService.class));
        mAccountService = build(new ServiceBuilder<AccountService>(AccountService.class));
        mMatchesService = build(new ServiceBuilder<MatchesService>(MatchesService.class));
        // Built through LocationServiceBuilder rather than by class; it is the only service here
        // built that way.
        mLocationService = build(new LocationServiceBuilder());
        // Beacons are monitored from the start, on devices with Bluetooth LE only.
        if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            mBeaconService = build(new ServiceBuilder<BeaconService>(BeaconService.class));
        } else {
            // Either branch fills the same field, so it is never null and start below runs on both
            // kinds of device.
            mBeaconService = build(new ServiceBuilder<EmptyBeaconService>(EmptyBeaconService.class));
        }
        // The only service that setup also starts; the others are only built.
        mBeaconService.start();
        // Built last, after the beacon service has started.
        mSwarmService = build(new ServiceBuilder<SwarmService>(SwarmService.class));
    }

    /**
     * Resets every service, in the order they were set up, as a logout does. The swarm service is
     * left out: while it runs, its reset fetches a new swarm, which needs a logged-in user.
     */
    public void reset() {
        // The array is built from the current fields at each call. create sets all of them, so
        // none is null here once create has run.
        for (IService service : new IService[]{mRuntimeService, mValueStore, mJsonCacheService, mNotificationService, mFacebookService,
                mImageCacheService, mNetworkService, mAccountService, mMatchesService, mLocationService, mBeaconService}) {
            service.reset();
        }
    }

    private <T extends IService> T build(ServiceBuilder<T> builder) {
        try {
            return builder.build(this);
        } catch (IllegalAccessException | InstantiationException e) {
            // Reflection failures, such as a class with no accessible no-argument constructor or
            // an abstract class, become an unchecked error, so the app stops at start-up rather
            // than running without a service.
            throw new IllegalStateException(e);
        }
    }

    public Context getContext() {
        return mContext;
    }

    public RuntimeService getRuntimeService() {
        return mRuntimeService;
    }

    public ValueStore getValueStore() {
        return mValueStore;
    }

    public JsonCacheService getJsonCacheService() {
        return mJsonCacheService;
    }

    public INotificationService getNotificationService() {
        return mNotificationService;
    }

    public IFacebookService getFacebookService() {
        return mFacebookService;
    }

    public IImageCacheService getImageCacheService() {
        return mImageCacheService;
    }

    public INetworkMethods getNetworkService() {
        return mNetworkService;
    }

    public IAccountService getAccountService() {
        return mAccountService;
    }

    public IMatchesService getMatchesService() {
        return mMatchesService;
    }

    public ILocationService getLocationService() {
        return mLocationService;
    }

    public ISwarmService getSwarmService() {
        return mSwarmService;
    }
}
