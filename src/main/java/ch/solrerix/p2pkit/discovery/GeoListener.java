package ch.solrerix.p2pkit.discovery;

import java.util.UUID;

/**
 * Listens for changes in the discovery Geo state, and peer discovery
 * events. Add implementers of this interface to {@link IDiscoveryServices
 * IDiscoveryServices} in order to receive these events.
 */
public interface GeoListener {

    /**
     * Discovery is off and no device can be currently discovered with this
     * mode.
     */
    public static final int STATE_OFF = -1;

    /**
     * Discovery is on and this device can be discovered by other peers that
     * are in Geo discovery mode.
     */
    public static final int STATE_ON = 0;

    /**
     * Geo discovery is suspended because the network is not available.
     */
    public static final int STATE_NET_SUSPENDED = 1 << 0;

    /**
     * Geo discovery is suspended because location is not available.
     */
    public static final int STATE_LOCATION_SUSPENDED = 1 << 1;

    /**
     * Geo discovery is disabled because Google Play Services are not
     * available on the device.
     */
    public static final int STATE_GOOGLE_PLAY_SERVICES_NOT_AVAILABLE = 1 << 2;

    /**
     * Called when the Geo discovery state has changed from the state that it
     * was before.
     *
     * @param newState the new Geo discovery state.
     */
    public void onGeoStateChanged(int newState);

    /**
     * Called when a device advertising discovery in Geo mode has been
     * discovered. To stop discovery, remove the listener from
     * {@link IDiscoveryServices} using
     * {@link ch.solrerix.p2pkit.discovery.IDiscoveryServices#removeGeoListener(GeoListener)
     * removeGeoListener}
     *
     * @param nodeId the unique node ID of the discovered device.
     */
    public void onPeerDiscovered(UUID nodeId);

    /**
     * Called when a device advertising discovery in Geo mode is no longer
     * discoverable. To stop discovery, remove the listener from
     * {@link IDiscoveryServices} using
     * {@link ch.solrerix.p2pkit.discovery.IDiscoveryServices#removeGeoListener(GeoListener)
     * removeGeoListener}
     *
     * @param nodeId the unique node ID of the device that is no longer
     *               discoverable.
     */
    public void onPeerLost(UUID nodeId);
}
