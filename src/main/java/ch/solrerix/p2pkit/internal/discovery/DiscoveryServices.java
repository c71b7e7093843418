package ch.solrerix.p2pkit.internal.discovery;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelUuid;
import android.os.RemoteException;
import android.util.Log;

import ch.solrerix.p2pkit.IGeoDiscoveryApi;
import ch.solrerix.p2pkit.IGeoDiscoveryCallback;
import ch.solrerix.p2pkit.IP2pDiscoveryApi;
import ch.solrerix.p2pkit.IP2pDiscoveryCallback;
import ch.solrerix.p2pkit.discovery.InfoTooLongException;
import ch.solrerix.p2pkit.discovery.Peer;
import ch.solrerix.p2pkit.internal.KitClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A container class for the different discovery APIs.
 */
public abstract class DiscoveryServices {
    public static final String TAG = DiscoveryServices.class.getSimpleName();

    private final Context context;

    public final GeoDiscoveryApi mGeoDiscoveryApi;
    public final P2pDiscoveryApi mP2pDiscoveryApi;

    // Maximum length for a discovery information
    public static final int MAX_LENGTH_DISCOVERY_INFORMATION = 440;

    /**
     * Creates the {@link DiscoveryServices}.
     *
     * @param context
     *            The {@link Context}
     */
    public DiscoveryServices(Context context) {
        // The application context is kept so this object does not hold on to an activity.
        this.context = context.getApplicationContext();

        mGeoDiscoveryApi = new GeoDiscoveryApi(this);
        mP2pDiscoveryApi = new P2pDiscoveryApi(this);
    }

    /**
     * Called when an api has been enabled. It connects the api and immediately provides the currently valid
     * discovery state to the registered listeners. Subsequent calls for state changes happen during
     * {@link IGeoDiscoveryCallback#workingStateChanged(int)} or {@link IP2pDiscoveryCallback#workingStateChanged(int)}.
     * 
     * @param apiBinder
     *            A Binder to the api enabled.
     */
    public final void onApiEnabled(IBinder apiBinder) {
        try {
            String serviceDescriptor = apiBinder.getInterfaceDescriptor();

            // Determine the correct api
            if (IGeoDiscoveryApi.class.getName().equals(serviceDescriptor)) {
                // Geo Discovery api was enabled
                mGeoDiscoveryApi.api = IGeoDiscoveryApi.Stub.asInterface(apiBinder);

                // Immediately get the working state from the service and notify it immediately to the
                // listeners.
                if (mGeoDiscoveryApi.listeners.size() != 0) {
                    mGeoDiscoveryApi.setWorkingState(mGeoDiscoveryApi.api.getWorkingState());
                }
            } else if (IP2pDiscoveryApi.class.getName().equals(serviceDescriptor)) {
                // P2P Discovery api was enabled
                mP2pDiscoveryApi.api = IP2pDiscoveryApi.Stub.asInterface(apiBinder);

                // Immediately get the working state from the service and notify it immediately to the
                // listeners.
                if (mP2pDiscoveryApi.listeners.size() != 0) {
                    mP2pDiscoveryApi.setWorkingState(mP2pDiscoveryApi.api.getWorkingState());
                }
            } else {
                Log.wtf(TAG, "Unknown api returned: " + serviceDescriptor);
            }
        } catch (RemoteException | NullPointerException e) {
            // The api stub binder was null therefore something went wrong
            Log.wtf(TAG, "Unable to call api binder", e);
        }
    }

    /**
     * Called when the connection to P2P Kit changes
     *
     * @param connected
     *            True when connected, false when disconnected from P2P Kit
     */
    public synchronized void onConnectionChanged(boolean connected) {
        // Enable the geo discovery api only while connected and listeners are registered
        boolean enableGeoDiscovery = connected && mGeoDiscoveryApi.listeners.size() > 0;
        if (enableGeoDiscovery) {
            // Report the already visible geo peers to all listeners
            if (KitClient.getInstance(context).isConnected()) {
                Uri contentUri = KitClient.getInstance(context).getPeerContentUri();
                // Assumes the query returns a cursor and that node_id holds a UUID string; a
                // malformed value makes UUID.fromString throw.
                Cursor cursor = context.getContentResolver().query(contentUri, new String[] { "node_id" },
                        "geo_visible = 1", null, null);

                final int nodeIdIndex = cursor.getColumnIndex("node_id");

                while (cursor.moveToNext()) {
                    // Unlike notifyExistingPeers, this does not consult peersByListener, so
                    // listeners may receive peers again that they already saw.
                    mGeoDiscoveryApi.peerDiscovered(UUID.fromString(cursor.getString(nodeIdIndex)));
                }
                cursor.close();
            }
        }
        // Disabling clears the api and resets the working state to -1, which notifies listeners.
        mGeoDiscoveryApi.setEnabled(enableGeoDiscovery);

        // Enable the P2P discovery api only while connected and listeners are registered
        boolean enableP2pDiscovery = connected && mP2pDiscoveryApi.listeners.size() > 0;
        if (enableP2pDiscovery) {
            // Report the already visible p2p peers to all listeners
            if (KitClient.getInstance(context).isConnected()) {
                Uri contentUri = KitClient.getInstance(context).getPeerContentUri();
                Cursor cursor = context.getContentResolver().query(contentUri,
                        new String[] { "node_id", "discovery_info" },
                        "p2p_visible = 1", null, null);

                final int nodeIdIndex = cursor.getColumnIndex("node_id");
                final int discoveryInfoIndex = cursor.getColumnIndex("discovery_info");

                while (cursor.moveToNext()) {
                    mP2pDiscoveryApi.peerDiscovered(new Peer(UUID.fromString(cursor.getString(nodeIdIndex)),
                            cursor.getBlob(discoveryInfoIndex)));
                }
                cursor.close();
            }
        }
        // Same enable-or-disable rule as for geo discovery, applied independently.
        mP2pDiscoveryApi.setEnabled(enableP2pDiscovery);
    }

    /**
     * Makes sure the api is ready to be used.
     * 
     * @return The working state of the p2p discovery api, or -1 if the api is not available.
     */
    public int checkP2pDiscoveryWorkingState() {
        // Returns -1 if the api was never enabled, its binder is dead, or the remote call fails.
        IP2pDiscoveryApi api = mP2pDiscoveryApi.api;
        if (api != null) {
            // pingBinder avoids a remote call into a process that has already died.
            if (api.asBinder().pingBinder()) {
                // The api service is running, so we are hopefully connected to an active P2P service
                try {
                    return api.getWorkingState();
                } catch (RemoteException e) {
                    Log.e(TAG, "checkP2pDiscoveryWorkingState threw exception", e);
                }
            }
        }

        // Return that we are not working
        return P2pListener.STATE_OFF;
    }

    /**
     * Makes sure the api is ready to be used.
     * 
     * @return The working state of the geo discovery api, or -1 if the api is not available.
     */
    public int checkGeoDiscoveryWorkingState() {
        IGeoDiscoveryApi api = mGeoDiscoveryApi.api;
        if (api != null) {
            if (api.asBinder().pingBinder()) {
                // The api service is running, so we are hopefully connected to an active P2P service
                try {
                    return api.getWorkingState();
                } catch (RemoteException e) {
                    Log.e(TAG, "checkGeoDiscoveryWorkingState threw exception", e);
                }
            }
        }

        // Return that we are not working
        return GeoListener.STATE_OFF;
    }

    public synchronized void addP2pListener(P2pListener listener) {
        // The peer set is created even for a listener that was already present, so
        // notifyExistingPeers can always look up a set.
        boolean added = mP2pDiscoveryApi.listeners.add(listener);
        if (!mP2pDiscoveryApi.peersByListener.containsKey(listener)) {
            mP2pDiscoveryApi.peersByListener.put(listener, new HashSet<Peer>(0));
        }
        if (added) {
            // Only a newly added listener receives the current peers; a repeated add sends
            // nothing.
            mP2pDiscoveryApi.notifyExistingPeers(context, listener);

            // The first listener enables the api
            if (mP2pDiscoveryApi.listeners.size() == 1) {
                mP2pDiscoveryApi.setEnabled(true);
            }
        }
    }

    public synchronized void removeListener(P2pListener listener) {
        mP2pDiscoveryApi.listeners.remove(listener);
        mP2pDiscoveryApi.peersByListener.remove(listener);
        // Removing the last listener, or any listener when none remain, disables the api and
        // resets its state.
        if (mP2pDiscoveryApi.listeners.size() == 0) {
            mP2pDiscoveryApi.setEnabled(false);
        }
    }

    public synchronized void setP2pDiscoveryInfo(byte[] info) throws InfoTooLongException {
        // A null array skips the check and is stored as is, so discovery info can be cleared; 441
        // or more bytes are rejected.
        if (info != null && info.length > MAX_LENGTH_DISCOVERY_INFORMATION) {
            throw new InfoTooLongException("Discovery information cannot be longer than "
                    + MAX_LENGTH_DISCOVERY_INFORMATION + " bytes.");
        }
        // Stored before forwarding so the next enable can send it again even if forwarding is
        // dropped while disconnected.
        mP2pDiscoveryApi.discoveryInfo = info;

        mP2pDiscoveryApi.services.setDiscoveryInfo(info);
    }

    public synchronized void addGeoListener(GeoListener listener) {
        boolean added = mGeoDiscoveryApi.listeners.add(listener);
        if (!mGeoDiscoveryApi.peersByListener.containsKey(listener)) {
            mGeoDiscoveryApi.peersByListener.put(listener, new HashSet<UUID>(0));
        }
        if (added) {
            mGeoDiscoveryApi.notifyExistingPeers(context, listener);

            // The first listener enables the api
            if (mGeoDiscoveryApi.listeners.size() == 1) {
                mGeoDiscoveryApi.setEnabled(true);
            }
        }
    }

    public synchronized void removeListener(GeoListener listener) {
        mGeoDiscoveryApi.listeners.remove(listener);
        mGeoDiscoveryApi.peersByListener.remove(listener);
        if (mGeoDiscoveryApi.listeners.size() == 0) {
            mGeoDiscoveryApi.setEnabled(false);
        }
    }

    /**
     * Every listener notification is posted to the main thread, so listeners never run on binder
     * threads.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A callback to connect the geo discovery api to the P2P services.
     */
    public static final class GeoDiscoveryApi {
        public final Set<GeoListener> listeners = new CopyOnWriteArraySet<GeoListener>();
        final Map<GeoListener, Set<UUID>> peersByListener = new HashMap<GeoListener, Set<UUID>>();

        private final DiscoveryServices services;

        private final IGeoDiscoveryCallback.Stub callback = new IGeoDiscoveryCallback.Stub() {
            @Override
            public void workingStateChanged(int newState) throws RemoteException {
                setWorkingState(newState);
            }

            @Override
            public void onPeerDiscovered(ParcelUuid nodeId) throws RemoteException {
                peerDiscovered(nodeId.getUuid());
            }

            @Override
            public void onPeerLost(ParcelUuid nodeId) throws RemoteException {
                peerLost(nodeId.getUuid());
            }
        };

        public IGeoDiscoveryApi api;
        /**
         * -1 means not working; the same value is used for disabled and unavailable.
         */
        private int workingState = GeoListener.STATE_OFF;

        /**
         * Creates the {@link GeoDiscoveryApi} callback.
         * 
         * @param services
         *            The {@link DiscoveryServices} that the callback uses to establish a connection to the P2P services
         */
        private GeoDiscoveryApi(DiscoveryServices services) {
            this.services = services;
        }

        /**
         * Notifies the existing geo discovered peers to the listener.
         * 
         * @param context
         *            A {@link Context} to get the peers from
         * @param listener
         *            The listener to notify
         */
        final void notifyExistingPeers(Context context, GeoListener listener) {
            if (KitClient.getInstance(context).isConnected()) {
                Uri contentUri = KitClient.getInstance(context).getPeerContentUri();
                Cursor cursor = context.getContentResolver().query(contentUri, new String[] { "node_id" },
                        "geo_visible = 1", null, null);

                final int nodeIdIndex = cursor.getColumnIndex("node_id");

                while (cursor.moveToNext()) {
                    final UUID nodeId = UUID.fromString(cursor.getString(nodeIdIndex));
                    // The per-listener set removes duplicates, so a peer is reported only once to
                    // each listener here.
                    if (peersByListener.get(listener).add(nodeId)) {
                        listener.onPeerDiscovered(nodeId);
                    }
                }
                cursor.close();
            }
        }

        /*
         * Sets the current work state. In case there is a change, the listeners are informed.
         */
        public final synchronized void setWorkingState(int newWorkingState) {
            // If there is no change in the working state, no information is needed
            if (workingState == newWorkingState) {
                return;
            }

            // Inform all listeners about the state change
            for (GeoListener listener : listeners) {
                // Notifiers are posted, not run, so listener code runs after this lock is released
                // and may arrive late.
                mainHandler.post(new GeoStateNotifier(this, listener, newWorkingState));
            }

            // Remember the work state
            workingState = newWorkingState;

            // Disable the api without any listeners
            if (listeners.size() == 0) {
                setEnabled(false);
            }
        }

        /**
         * Informs the listeners about a peer discovery.
         */
        final synchronized void peerDiscovered(UUID nodeId) {
            for (GeoListener listener : listeners) {
                mainHandler.post(new GeoPeerDiscoveredNotifier(this, listener, nodeId));
            }

            // Disable the api without any listeners
            if (listeners.size() == 0) {
                setEnabled(false);
            }
        }

        /**
         * Informs the listeners about a peer loss.
         */
        final synchronized void peerLost(UUID nodeId) {
            for (GeoListener listener : listeners) {
                mainHandler.post(new GeoPeerLostNotifier(this, listener, nodeId));
            }

            // Disable the api without any listeners
            if (listeners.size() == 0) {
                setEnabled(false);
            }
        }

        /**
         * Enables or disables the geo discovery api
         * 
         * @param enabled
         *            True if Geo Discovery should be enabled, otherwise false
         */
        final void setEnabled(boolean enabled) {
            if (enabled) {
                services.enableApi(callback);
            } else {
                // Cleared before the remote disable so a failed disable still leaves no stale api.
                api = null;

                // Disable and set the state to not working
                services.disableApi(IGeoDiscoveryCallback.class.getName());

                // Through the change check, listeners hear -1 only when the previous state was
                // different.
                setWorkingState(GeoListener.STATE_OFF);
            }
        }

    }

    /**
     * A callback to connect the p2p discovery api to the P2P services.
     */
    public static final class P2pDiscoveryApi {
        public final Set<P2pListener> listeners = new CopyOnWriteArraySet<P2pListener>();
        final Map<P2pListener, Set<Peer>> peersByListener = new HashMap<P2pListener, Set<Peer>>();

        /** The DiscoveryServices this callback connects to */
        final DiscoveryServices services;

        /** The AIDL callback that we register with the service */
        private final IP2pDiscoveryCallback.Stub callback = new IP2pDiscoveryCallback.Stub() {
            @Override
            public void workingStateChanged(int newState) throws RemoteException {
                setWorkingState(newState);
            }

            @Override
            public void onPeerDiscovered(Peer peer) throws RemoteException {
                peerDiscovered(peer);
            }

            @Override
            public void onPeerLost(Peer peer) throws RemoteException {
                peerLost(peer);
            }

            @Override
            public void onPeerUpdatedDiscoveryInfo(Peer peer) throws RemoteException {
                peerUpdated(peer);
            }
        };

        /** The actual API coming from the P2P services */
        public IP2pDiscoveryApi api;

        /** The kits working state */
        private int workingState = P2pListener.STATE_OFF;

        /**
         * The last info set by the app, null if none; it is sent again each time the api is
         * enabled.
         */
        byte[] discoveryInfo = null;

        /**
         * Creates the {@link P2pDiscoveryApi}.
         * 
         * @param services
         *            The {@link DiscoveryServices} that the callback uses to establish a connection to the P2P services
         */
        private P2pDiscoveryApi(DiscoveryServices services) {
            this.services = services;
        }

        /**
         * Notifies the existing p2p discovered peers to the listener.
         * 
         * @param context
         *            A {@link Context} to get the peers from
         * @param listener
         *            The listener to notify
         */
        final void notifyExistingPeers(Context context, P2pListener listener) {
            if (KitClient.getInstance(context).isConnected()) {
                Uri contentUri = KitClient.getInstance(context).getPeerContentUri();
                Cursor cursor = context.getContentResolver().query(contentUri,
                        new String[] { "node_id", "discovery_info" },
                        "p2p_visible = 1", null, null);

                final int nodeIdIndex = cursor.getColumnIndex("node_id");
                final int discoveryInfoIndex = cursor.getColumnIndex("discovery_info");

                while (cursor.moveToNext()) {
                    Peer peer = new Peer(UUID.fromString(cursor.getString(nodeIdIndex)),
                            cursor.getBlob(discoveryInfoIndex));

                    // Peer equality decides duplicates here, so a peer is reported once to each
                    // listener.
                    if (peersByListener.get(listener).add(peer)) {
                        listener.onPeerDiscovered(peer);
                    }
                }
                cursor.close();
            }
        }

        /*
         * Sets the current work state. In case there is a change, the listeners are informed.
         */
        public final synchronized void setWorkingState(int newWorkingState) {
            // If there is no change in the working state, no information is needed
            if (workingState == newWorkingState) {
                return;
            }

            // Inform all listeners about the state change
            for (P2pListener listener : listeners) {
                mainHandler.post(new P2pStateNotifier(this, listener, newWorkingState));
            }

            // Remember the work state
            workingState = newWorkingState;

            // Disable the api without any listeners
            if (listeners.size() == 0) {
                setEnabled(false);
            }
        }

        /**
         * Informs the listeners about a peer discovery.
         */
        final synchronized void peerDiscovered(Peer peer) {
            for (P2pListener listener : listeners) {
                mainHandler.post(new P2pPeerDiscoveredNotifier(this, listener, peer));
            }

            // Disable the api without any listeners
            if (listeners.size() == 0) {
                setEnabled(false);
            }
        }

        /**
         * Informs the listeners about a peer loss.
         */
        final synchronized void peerLost(Peer peer) {
            for (P2pListener listener : listeners) {
                mainHandler.post(new P2pPeerLostNotifier(this, listener, peer));
            }

            // Disable the api without any listeners
            if (listeners.size() == 0) {
                setEnabled(false);
            }
        }

        /**
         * Informs the listeners about a peer discovery information update which is encoded by the Peer.
         */
        final synchronized void peerUpdated(Peer peer) {
            for (P2pListener listener : listeners) {
                mainHandler.post(new P2pPeerUpdatedNotifier(this, listener, peer));
            }

            // Disable the api without any listeners
            if (listeners.size() == 0) {
                setEnabled(false);
            }
        }

        /**
         * Enables or disables the p2p discovery api
         * 
         * @param enabled
         *            True if P2P Discovery should be enabled, otherwise false
         */
        final void setEnabled(boolean enabled) {
            if (enabled) {
                // set the discovery information also when enabled.
                services.setDiscoveryInfo(discoveryInfo);

                // enable the api
                services.enableApi(callback);

            } else {
                api = null;

                // Disable and set the state to not working
                services.disableApi(IP2pDiscoveryCallback.class.getName());

                // Calling setEnabled(false) again here is stopped by the early return because the
                // state is already -1.
                setWorkingState(P2pListener.STATE_OFF);
            }
        }

    }

    public abstract void setDiscoveryInfo(byte[] info);

    public abstract void enableApi(IBinder callbackBinder);

    public abstract void disableApi(String serviceDescriptor);
}
