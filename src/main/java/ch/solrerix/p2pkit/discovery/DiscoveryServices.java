package ch.solrerix.p2pkit.discovery;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Public API which gives access to the P2P kit's internal
 * discovery functionalities, enabling the developer to listen for specific
 * P2P or Geo discovery events, obtain information about the current state
 * of the discovery, and set the discovery info that is shared with
 * discovering peers.
 */
public class DiscoveryServices implements IDiscoveryServices {

    /**
     * Every call is forwarded to this internal instance; this class only adapts the public
     * listener and Peer types to the internal ones.
     */
    private final ch.solrerix.p2pkit.internal.discovery.DiscoveryServices mDiscoveryServices;

    // Map that contains the P2pListeners for easy removal
    private final Map<P2PListener, ch.solrerix.p2pkit.internal.discovery.P2pListener> p2pListenerMap =
            new HashMap<>();
    /**
     * Maps each public listener to the wrapper registered internally, so removal can find the same
     * wrapper object that was added.
     */
    private final Map<GeoListener, ch.solrerix.p2pkit.internal.discovery.GeoListener> geoListenerMap =
            new HashMap<>();

    public DiscoveryServices(ch.solrerix.p2pkit.internal.discovery.DiscoveryServices discoveryServices) {
        mDiscoveryServices = discoveryServices;
    }

    /**
     * Checks for the current P2P discovery state.
     *
     * @return Current P2P discovery state.
     */
    @Override
    public int checkP2pDiscoveryWorkingState() {
        return mDiscoveryServices.checkP2pDiscoveryWorkingState();
    }

    /**
     * Checks for the current Geo discovery state.
     *
     * @return Current Geo discovery state.
     */
    @Override
    public int checkGeoDiscoveryWorkingState() {
        return mDiscoveryServices.checkGeoDiscoveryWorkingState();
    }

    /**
     * Adds a P2P discovery state, peer discovered-or-lost event listener.
     * Adding a listener that is already registered has no effect.
     *
     * @param listener a P2P discovery state, peer discovered-or-lost events listener
     */
    @Override
    public void addP2pListener(final P2PListener listener) {
        // A listener already in the map is skipped, so adding it twice never registers a second
        // wrapper.
        if (!p2pListenerMap.containsKey(listener)) {
            ch.solrerix.p2pkit.internal.discovery.P2pListener p2pListener =
                    new ch.solrerix.p2pkit.internal.discovery.P2pListener() {
                        @Override
                        public void onP2pStateChanged(int state) {
                            listener.onP2PStateChanged(state);
                        }

                        @Override
                        public void onPeerDiscovered(Peer peer) {
                            // Each callback builds a new entity Peer from the internal peer, so
                            // the public listener never receives the internal Peer type.
                            listener.onPeerDiscovered(new ch.solrerix.p2pkit.discovery.entity.Peer(peer));
                        }

                        @Override
                        public void onPeerLost(Peer peer) {
                            listener.onPeerLost(new ch.solrerix.p2pkit.discovery.entity.Peer(peer));
                        }

                        @Override
                        public void onPeerUpdatedDiscoveryInfo(Peer peer) {
                            listener.onPeerUpdatedDiscoveryInfo(new ch.solrerix.p2pkit.discovery.entity.Peer(peer));
                        }
                    };

            // The internal registration happens before the map entry here, while addGeoListener
            // does it in the reverse order.
            mDiscoveryServices.addP2pListener(p2pListener);
            p2pListenerMap.put(listener, p2pListener);
        }
    }

    /**
     * Removes a P2PListener from the P2P discovery state, peer discovered-or-lost event.
     *
     * @param listener a P2P discovery state, peer discovered-or-lost event listener
     */
    @Override
    public void removeP2pListener(ch.solrerix.p2pkit.discovery.P2PListener listener) {
        // For a listener never added, map.remove returns null and that null is passed to
        // removeListener unchanged.
        mDiscoveryServices.removeListener(p2pListenerMap.remove(listener));
    }

    /**
     * Sets the discovery information attached to this device when discovered by another device in
     * P2P Discovery Mode. The discovery information is shared as a byte array and should not exceed
     * 440 bytes. If it does, an InfoTooLongException will be thrown.
     *
     * @param discoveryInfo an arbitrary array under 440 bytes that will be visible by peers in P2P
     *                      Discovery mode.
     * @throws InfoTooLongException if discoveryInfo exceeds 440 bytes.
     */
    @Override
    public void setP2pDiscoveryInfo(byte[] discoveryInfo) throws InfoTooLongException {
        mDiscoveryServices.setP2pDiscoveryInfo(discoveryInfo);
    }

    /**
     * Adds a Geo discovery state, peer discovered-or-lost event listener.
     * Adding a listener that is already registered has no effect.
     *
     * @param listener a Geo discovery state, peer discovered-or-lost event listener
     */
    @Override
    public void addGeoListener(final GeoListener listener) {
        if (!geoListenerMap.containsKey(listener)) {
            ch.solrerix.p2pkit.internal.discovery.GeoListener geoListener =
                    new ch.solrerix.p2pkit.internal.discovery.GeoListener() {
                        @Override
                        public void onGeoStateChanged(int newState) {
                            listener.onGeoStateChanged(newState);
                        }

                        @Override
                        public void onPeerDiscovered(UUID nodeId) {
                            listener.onPeerDiscovered(nodeId);
                        }

                        @Override
                        public void onPeerLost(UUID nodeId) {
                            listener.onPeerLost(nodeId);
                        }
                    };

            // The map entry is stored before the internal registration, unlike addP2pListener.
            geoListenerMap.put(listener, geoListener);
            mDiscoveryServices.addGeoListener(geoListener);
        }
    }

    /**
     * Removes a GeoListener from the Geo discovery state, peer discovered-or-lost event.
     *
     * @param listener a Geo discovery state, peer discovered-or-lost event listener
     */
    @Override
    public void removeGeoListener(GeoListener listener) {
        // As with P2P removal, an unknown listener makes this call with null.
        mDiscoveryServices.removeListener(geoListenerMap.remove(listener));
    }
}
