// Stand-in for the P2P services app (ch.solrerix.p2pservices) that ch.solrerix.p2pkit binds to with the action ch.solrerix.p2pkit.IServicesBinding: its bound service.
package ch.solrerix.p2pservices;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.os.RemoteException;
import android.util.Log;

import ch.solrerix.p2pkit.AidlWrapper;
import ch.solrerix.p2pkit.IGeoDiscoveryApi;
import ch.solrerix.p2pkit.IGeoDiscoveryCallback;
import ch.solrerix.p2pkit.IMessagingApi;
import ch.solrerix.p2pkit.IMessagingCallback;
import ch.solrerix.p2pkit.IP2pDiscoveryApi;
import ch.solrerix.p2pkit.IP2pDiscoveryCallback;
import ch.solrerix.p2pkit.IProxy;
import ch.solrerix.p2pkit.IServicesBinding;
import ch.solrerix.p2pkit.discovery.Peer;
import ch.solrerix.p2pkit.internal.KitClient;
import ch.solrerix.p2pkit.internal.StatusResult;
import ch.solrerix.p2pkit.internal.discovery.GeoListener;
import ch.solrerix.p2pkit.internal.discovery.P2pListener;
import ch.solrerix.p2pkit.internal.messaging.MessageListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A plain host for the nodes in this process: each is one app on one device, with its own node id.
 * Its licence check refuses every app, so only a run that begins behind it (a test) holds nodes here. Nodes of the same app key whose P2P (or geo) discovery is
 * on see each other as peers, with their discovery info, and a message sent to a node goes to that
 * node's messaging callback. {@link PeersProvider} lists the peers that a node sees.
 */
public class ServicesBindingService extends Service {
    private static final String TAG = ServicesBindingService.class.getSimpleName();

    /**
     * The nodes past the licence check, shared by every binding as the devices around one another are.
     */
    private static final List<Node> sNodes = new ArrayList<>();
    private static int sLastAppId;

    private final IServicesBinding.Stub mServicesBinding = new IServicesBinding.Stub() {
        @Override
        public AidlWrapper register(AidlWrapper wrapper, Bundle extras) {
            // The node's status refuses the licence, so p2pkit unbinds; no node is held here.
            return new AidlWrapper(new Node(extras.getString(KitClient.EXTRA_APP_KEY)));
        }

        @Override
        public void unregister(AidlWrapper wrapper) throws RemoteException {
            // The binder is the proxy that register handed out, a node of this process.
            Node node = (Node) wrapper.getAidlBinder();
            node.disable(IP2pDiscoveryCallback.class.getName());
            node.disable(IGeoDiscoveryCallback.class.getName());
            node.disable(IMessagingCallback.class.getName());
            synchronized (sNodes) {
                sNodes.remove(node);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mServicesBinding;
    }

    static List<Node> nodes() {
        synchronized (sNodes) {
            return new ArrayList<>(sNodes);
        }
    }

    /**
     * One registered app on its device: the proxy handed to it, and the callbacks of the apis it
     * enabled (null while an api is off).
     */
    static final class Node extends IProxy.Stub {
        final UUID mNodeId = UUID.randomUUID();
        final int mAppId;
        final String mAppKey;
        byte[] mDiscoveryInfo;
        IP2pDiscoveryCallback mP2pCallback;
        IGeoDiscoveryCallback mGeoCallback;
        IMessagingCallback mMessagingCallback;

        private final IP2pDiscoveryApi.Stub mP2pDiscoveryApi = new IP2pDiscoveryApi.Stub() {
            @Override
            public int getWorkingState() {
                return mP2pCallback != null ? P2pListener.STATE_ON : P2pListener.STATE_OFF;
            }
        };

        private final IGeoDiscoveryApi.Stub mGeoDiscoveryApi = new IGeoDiscoveryApi.Stub() {
            @Override
            public int getWorkingState() {
                return mGeoCallback != null ? GeoListener.STATE_ON : GeoListener.STATE_OFF;
            }
        };

        private final IMessagingApi.Stub mMessagingApi = new IMessagingApi.Stub() {
            @Override
            public int getWorkingState() {
                return mMessagingCallback != null ? MessageListener.STATE_ON : MessageListener.STATE_OFF;
            }

            /**
             * The message type travels in the callback's string argument, which the app hands
             * its listeners as the type.
             */
            @Override
            public boolean sendMessage(ParcelUuid targetUuid, String messageType, byte[] data) throws RemoteException {
                for (Node node : nodes()) {
                    if (node.mNodeId.equals(targetUuid.getUuid()) && node.mAppKey.equals(mAppKey)
                            && node.mMessagingCallback != null) {
                        node.mMessagingCallback.onMessageReceived(System.currentTimeMillis(), new ParcelUuid(mNodeId),
                                messageType, data);
                        return true;
                    }
                }
                return false;
            }
        };

        Node(String appKey) {
            mAppKey = appKey;
            synchronized (sNodes) {
                mAppId = ++sLastAppId;
            }
        }

        /**
         * Whether this node sees the other one by P2P (or else geo) discovery: both of the same app
         * and with that discovery on.
         */
        boolean sees(Node node, boolean p2p) {
            return node != this && node.mAppKey.equals(mAppKey) && (p2p
                    ? mP2pCallback != null && node.mP2pCallback != null
                    : mGeoCallback != null && node.mGeoCallback != null);
        }

        private List<Node> peers(boolean p2p) {
            List<Node> peers = new ArrayList<>();
            for (Node node : nodes()) {
                if (sees(node, p2p)) {
                    peers.add(node);
                }
            }
            return peers;
        }

        private Peer asPeer() {
            return new Peer(mNodeId, mDiscoveryInfo);
        }

        /**
         * A stand-in for the licence check always refuses, whatever the app key.
         */
        @Override
        public int getStatusCode() {
            return StatusResult.LICENCE_CHECK_FAILED;
        }

        @Override
        public ParcelUuid getNodeID() {
            return new ParcelUuid(mNodeId);
        }

        @Override
        public int getAppId() {
            return mAppId;
        }

        /**
         * Whether the node is past the licence check; a refused node gets nothing.
         */
        private boolean admitted() {
            return nodes().contains(this);
        }

        @Override
        public void setDiscoveryInfo(byte[] discoveryInfo) throws RemoteException {
            if (!admitted()) {
                return;
            }
            mDiscoveryInfo = discoveryInfo;
            for (Node peer : peers(true)) {
                peer.mP2pCallback.onPeerUpdatedDiscoveryInfo(asPeer());
            }
        }

        /**
         * Turns on the api that the callback's descriptor names (for an admitted node), tells this node and its new peers
         * of each other, and hands out the api.
         */
        @Override
        public AidlWrapper enable(AidlWrapper callback) throws RemoteException {
            if (!admitted()) {
                return null;
            }
            IBinder binder = callback.getAidlBinder();
            String descriptor = binder.getInterfaceDescriptor();
            if (IP2pDiscoveryCallback.class.getName().equals(descriptor)) {
                mP2pCallback = IP2pDiscoveryCallback.Stub.asInterface(binder);
                for (Node peer : peers(true)) {
                    peer.mP2pCallback.onPeerDiscovered(asPeer());
                    mP2pCallback.onPeerDiscovered(peer.asPeer());
                }
                return new AidlWrapper(mP2pDiscoveryApi);
            } else if (IGeoDiscoveryCallback.class.getName().equals(descriptor)) {
                mGeoCallback = IGeoDiscoveryCallback.Stub.asInterface(binder);
                for (Node peer : peers(false)) {
                    peer.mGeoCallback.onPeerDiscovered(new ParcelUuid(mNodeId));
                    mGeoCallback.onPeerDiscovered(new ParcelUuid(peer.mNodeId));
                }
                return new AidlWrapper(mGeoDiscoveryApi);
            } else if (IMessagingCallback.class.getName().equals(descriptor)) {
                mMessagingCallback = IMessagingCallback.Stub.asInterface(binder);
                return new AidlWrapper(mMessagingApi);
            }
            Log.w(TAG, "No api for callback " + descriptor);
            return null;
        }

        /**
         * Turns off the api of the callback named by the descriptor; peers lose this node.
         */
        @Override
        public void disable(String callbackDescriptor) throws RemoteException {
            if (IP2pDiscoveryCallback.class.getName().equals(callbackDescriptor)) {
                for (Node peer : peers(true)) {
                    peer.mP2pCallback.onPeerLost(asPeer());
                }
                mP2pCallback = null;
            } else if (IGeoDiscoveryCallback.class.getName().equals(callbackDescriptor)) {
                for (Node peer : peers(false)) {
                    peer.mGeoCallback.onPeerLost(new ParcelUuid(mNodeId));
                }
                mGeoCallback = null;
            } else if (IMessagingCallback.class.getName().equals(callbackDescriptor)) {
                mMessagingCallback = null;
            }
        }
    }
}
