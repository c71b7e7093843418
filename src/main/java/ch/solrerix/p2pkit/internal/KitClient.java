package ch.solrerix.p2pkit.internal;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import ch.solrerix.p2pkit.AidlWrapper;
import ch.solrerix.p2pkit.IAppCallback;
import ch.solrerix.p2pkit.IProxy;
import ch.solrerix.p2pkit.IServicesBinding;
import ch.solrerix.p2pkit.internal.discovery.DiscoveryServices;
import ch.solrerix.p2pkit.internal.discovery.PeersContract;
import ch.solrerix.p2pkit.internal.messaging.MessageServices;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Client used to connect to the P2P Service.
 * <p/>
 * KitClient gives access to the services that are available from the P2P Service.
 * Before any service can be used, the P2P Service must be connected. This is done
 * by using the {@link KitClient#enableP2PKit(P2PKitStatusCallback, String)} method.
 * This method is implemented asynchronously and a callback function is used to
 * notify of connection success or failure. For possible reasons for connection
 * failure, please see the {@link StatusResult StatusResult}.
 */
public class KitClient {
    /**
     * Key used to attach the appKey.
     */
    public static final String EXTRA_APP_KEY = "ch.solrerix.p2pkit.KitClient.EXTRA_APP_KEY";
    /**
     * These extras go with the binding request so the service can identify the library version and
     * the calling package.
     */
    public final static String EXTRA_LIB_VERSION = "ch.solrerix.p2pkit.KitClient.EXTRA_LIB_VERSION";
    public final static String EXTRA_LIB_VERSION_NAME = "ch.solrerix.p2pkit.KitClient.EXTRA_LIB_VERSION_NAME";
    public final static String EXTRA_PACKAGE_NAME = "ch.solrerix.p2pkit.KitClient.EXTRA_PACKAGE_NAME";
    final static String logTag = KitClient.class.getSimpleName();
    /**
     * Status callbacks are posted to this handler, so they always run on the main thread whatever
     * thread reports the change.
     */
    private final static Handler mainHandler = new Handler(Looper.getMainLooper());
    final AppCallback appCallback = new AppCallback();
    /**
     * Connection state is static, so every KitClient shares one binding; the singleton getInstance
     * keeps this consistent.
     */
    static IServicesBinding servicesBinding;
    static IProxy proxy;
    final ServiceConnection serviceConnection = new KitServiceConnection(this);
    final Context context;
    final Bundle extras;
    final IBinder.DeathRecipient deathRecipient = new ServiceDeathRecipient(this);
    /**
     * Static and cleared only by disableP2PKit, so callbacks outlive any single enable call.
     */
    private static final Set<P2PKitStatusCallback> statusCallbacks = new CopyOnWriteArraySet<>();
    private static MessageServices messageServices;
    private static DiscoveryServices discoveryServices;
    private static KitClient instance;

    private KitClient(Context context) {
        // The application context is kept so an Activity passed in is not held for the life of the
        // singleton.
        this.context = context.getApplicationContext();
        extras = new Bundle();
        // This version number must match the 56 that isServiceMetaDataCompatible compares against.
        extras.putInt(EXTRA_LIB_VERSION, 56);
        extras.putString(EXTRA_LIB_VERSION_NAME, "1.1.1");
        extras.putString(EXTRA_PACKAGE_NAME, this.context.getPackageName());
    }

    /**
     * Gets the KitClient instance, creating it with the supplied {@link android.content.Context}
     * on first use.
     *
     * @param context the context to use for the KitClient
     * @return the KitClient instance
     */
    public synchronized static KitClient getInstance(Context context) {
        // The context is used only on first creation; later calls return the existing instance and
        // ignore their argument.
        if (instance == null) {
            instance = new KitClient(context);
        }
        return instance;
    }

    /**
     * Indicates whether the P2P Service is available on the device and whether the Service is
     * compatible with the library.
     * <p/>
     * The service is considered available if it is installed. To be compatible, the version of
     * the Service must be equal or newer than <code>p2pservices_min_compatible_version</code>,
     * and the <code>min_version</code> meta-data of the Service must not be newer than this
     * library.
     *
     * @param context current app {@link android.content.Context}
     * @return StatusResult indicating whether the P2P Service is available on the device, whether the
     * Service is compatible with the library and additional details in case of error.
     * @see StatusResult
     */
    public static StatusResult isP2PServicesAvailable(Context context) {
        // check if service is installed at all
        if (!isP2PServicesInstalled(context)) {
            // The checks run in order and the first failure wins, so a missing service always
            // reports SERVICE_MISSING even if other checks would also fail.
            return new StatusResult(StatusResult.SERVICE_MISSING);
        }
        // check if service is an compatible version
        if (!isServiceVersionCompatible(context)) {
            return new StatusResult(StatusResult.SERVICE_VERSION_UPDATE_REQUIRED);
        }
        // check if required meta data version matches installed library
        if (!isServiceMetaDataCompatible(context)) {
            return new StatusResult(StatusResult.LIBRARY_VERSION_UPDATE_REQUIRED);
        }

        return new StatusResult(StatusResult.SUCCESS);
    }

    private static boolean isP2PServicesInstalled(Context context) {
        final PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo("ch.solrerix.p2pservices", PackageManager.GET_SERVICES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    private static boolean isServiceVersionCompatible(Context context) {
        final PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo("ch.solrerix.p2pservices", 0);
            // Passes when the installed service versionCode is at least the library's resource
            // value, for example service 5 against minimum 3.
            return info.versionCode >= context.getResources().getInteger(R.integer
                    .p2pservices_min_compatible_version);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(logTag, "Failed to load package info, NameNotFound: " + e.getMessage());
        }
        return false;
    }

    private static boolean isServiceMetaDataCompatible(Context context) {
        final PackageManager manager = context.getPackageManager();
        try {
            ApplicationInfo appInfo = manager.getApplicationInfo("ch.solrerix.p2pservices",
                    PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            // A service with no metaData bundle throws NullPointerException here, which is caught
            // below and gives false; a missing key reads as 0 and passes.
            if (metaData.getInt("ch.solrerix.p2pkit.min_version") <= 56) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(logTag, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e(logTag, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }
        return false;
    }

    /**
     * Indicates whether the KitClient is currently connected
     *
     * @return true if the KitClient is connected to the P2P Service, false otherwise
     */
    public synchronized boolean isConnected() {
        // A proxy whose binder no longer answers pingBinder counts as disconnected even when the
        // field is not null.
        return proxy != null && proxy.asBinder().pingBinder();
    }

    synchronized static void notifyConnectionChanged(boolean connected) {
        if (messageServices != null) {
            messageServices.onConnectionChanged(connected);
        }
        if (discoveryServices != null) {
            discoveryServices.onConnectionChanged(connected);
        }

        for (final P2PKitStatusCallback cb : statusCallbacks) {
            // The set is walked while the class lock is held, and each notification is posted so
            // callback code runs later, outside this lock.
            mainHandler.post(new StatusNotifier(connected, cb));
        }
    }

    /**
     * A failure is also reported to the services as a disconnect before the error callbacks are
     * posted.
     */
    synchronized static void notifyConnectionFailed(int errorStatus) {
        if (messageServices != null) {
            messageServices.onConnectionChanged(false);
        }
        if (discoveryServices != null) {
            discoveryServices.onConnectionChanged(false);
        }

        final StatusResult result = new StatusResult(errorStatus);
        for (final P2PKitStatusCallback callback : statusCallbacks) {
            mainHandler.post(new ErrorNotifier(callback, result));
        }
    }

    /**
     * Returns the NodeID of this device
     * <p/>
     * A NodeID is a unique identifier assigned to every device that runs the P2P service.
     *
     * @return the NodeID if the KitClient is connected, null otherwise.
     * @see ch.solrerix.p2pkit.discovery.Peer
     */
    public synchronized UUID getNodeId() {

        if (isConnected()) {
            try {
                return proxy.getNodeID().getUuid();
            } catch (RemoteException e) {
                Log.w(logTag, "getNodeId threw exception", e);
            }
        }
        return null;
    }

    /**
     * Constructs the content:// URI for the peers in the P2P Service peers database.
     * Only provides access to the deprecated Peers Contract.
     *
     * @return the URI which can be used to query the peers from the peers database, or null if the
     * KitClient is not connected.
     * @see ch.solrerix.p2pkit.discovery.PeersContract PeersContract
     * @deprecated Use the {@link #getMessageServices() MessageServices} /
     * {@link #getDiscoveryServices() DiscoveryServices} for messaging and discovery listening.
     */
    @Deprecated
    public synchronized Uri getPeerContentUri() {
        if (isConnected()) {
            try {
                // The app id returned by the service is appended as the last path segment of the
                // base peers URI.
                return Uri.withAppendedPath(PeersContract.CONTENT_URI, String.valueOf(proxy.getAppId()));
            } catch (RemoteException e) {
                Log.w(logTag, "getPeerContentUri threw exception", e);
            }
        }
        return null;
    }

    /**
     * Returns a reference to the P2P Kit's MessagingServices instance.
     * This will be created if it does not exist yet.
     *
     * @return A reference to the P2P Kit's MessageServices instance.
     */
    public synchronized MessageServices getMessageServices() {
        if (messageServices == null) {
            messageServices = new KitMessagingServices(this);
        }

        return messageServices;
    }

    /**
     * Returns a reference to the P2P Kit's DiscoveryServices instance.
     * This will be created if it does not exist yet.
     *
     * @return A reference to the P2P Kit's DiscoveryServices instance.
     * @see ch.solrerix.p2pkit.discovery.DiscoveryServices DiscoveryServices
     */
    public synchronized DiscoveryServices getDiscoveryServices() {
        if (discoveryServices == null) {
            // Created lazily with this client and its application context; later calls return the
            // same shared static instance.
            discoveryServices = new KitDiscoveryServices(this, context);
        }

        return discoveryServices;
    }

    /**
     * Enables the P2P KIT core service. If the core service is already connected, all registered
     * callbacks are notified immediately. Note that the P2P KIT core must be running in
     * order to use any of P2P KIT's features.
     *
     * @param callback the state changes notifications listener
     * @param appKey   the application key
     * @see P2PKitStatusCallback P2PKitStatusCallback
     */
    public synchronized void enableP2PKit(P2PKitStatusCallback callback, String appKey) {

        // ALWAYS add the callback, even if already connected
        statusCallbacks.add(callback);

        // When already connected, every registered callback is notified again, not only the new
        // one.
        if (isConnected()) {
            // notify all listeners
            notifyConnectionChanged(true);
        } else {

            Intent intent = new Intent(IServicesBinding.class.getName());
            intent.setPackage("ch.solrerix.p2pservices");

            // The availability check runs twice here; the second call supplies the error code that
            // is reported.
            if (isP2PServicesAvailable(context).getStatusCode() != StatusResult.SUCCESS) {
                notifyConnectionFailed(isP2PServicesAvailable(context).getStatusCode());
            } else {
                // bind to service and wait for onServiceConnected
                extras.putString(EXTRA_APP_KEY, appKey);
                // The app key travels in extras; the connection result arrives asynchronously
                // through serviceConnection and AppCallback.
                context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    /**
     * Disables the P2P KIT SDK by removing all status callback listeners and disconnecting
     * from the P2P KIT core service.
     *
     * @see P2PKitStatusCallback P2PKitStatusCallback
     */
    public synchronized void disableP2PKit() {
        if (isConnected()) {
            try {
                // Unregister and unlinkToDeath run in this order; if one throws, the later step is
                // skipped, but the finally block still clears state and reports the disconnect.
                servicesBinding.unregister(new AidlWrapper(proxy.asBinder()));
                proxy.asBinder().unlinkToDeath(deathRecipient, 0);
            } catch (RemoteException | IllegalArgumentException e) {
                Log.e(logTag, "Failed to unregister", e);
            } finally {
                proxy = null;
                servicesBinding = null;
                notifyConnectionChanged(false);
            }
        }
        // Unbound also while a bind is pending or renewed after the service died; with no binding
        // at all unbindService throws IllegalArgumentException, which is ignored.
        try {
            context.unbindService(serviceConnection);
        } catch (IllegalArgumentException e) {
        }
        // clear all callbacks, even if there was no active connection
        statusCallbacks.clear();
    }

    /**
     * Binder callback from the service; it calls the static notify methods, which take the class
     * lock.
     */
    static class AppCallback extends IAppCallback.Stub {
        private AppCallback() {
        }

        /**
         * Called when the connection to the service is established.
         */
        @Override
        public void onConnected() throws RemoteException {
            notifyConnectionChanged(true);
        }

        /**
         * Called when the service reports a status; it is passed on as a connection failure.
         *
         * @param status the reported status code
         */
        @Override
        public void onStatusChanged(final int status) throws RemoteException {
            // Every status reported by the service is passed on as a connection failure carrying
            // that code.
            notifyConnectionFailed(status);
        }
    }
}
