package ch.solrerix.p2pkit.discovery;

/**
 * Interface which should be implemented if you want to get callbacks
 * from the P2P Discovery service.
 */
public interface P2PListener {

    /**
     * Discovery is off.
     */
    public static final int STATE_OFF = -1;

    /**
     * Discovery is on.
     */
    public static final int STATE_ON = 0;

    /**
     * Flag indicating that BLE discovery is suspended.
     */
    public static final int STATE_BLE_SUSPENDED = 1 << 0;

    /**
     * Flag indicating that WiFi P2P discovery is suspended.
     */
    public static final int STATE_WIFI_SUSPENDED = 1 << 1;

    /**
     * Indicates that BLE discovery is not available.
     */
    public static final int STATE_BLE_NOT_AVAILABLE = 1 << 2;

    /**
     * Indicates that WiFi discovery is not available.
     */
    public static final int STATE_WIFI_NOT_AVAILABLE = 1 << 3;

    /**
     * Callback function that will be called when the working state of
     * the discovery function swaps. The possible states are defined in
     * this interface.
     *
     * @param p2pState The new state that the P2P Discovery mechanism is in
     */
    void onP2PStateChanged(int p2pState);

    /**
     * Callback function that will be called when a peer running the app in
     * discoverable mode is discovered.
     *
     * @param peer The discovered peer
     */
    void onPeerDiscovered(ch.solrerix.p2pkit.discovery.entity.Peer peer);

    /**
     * Callback function that will be called when a discovered peer has
     * been lost.
     *
     * @param peer The peer that has been lost
     */
    void onPeerLost(ch.solrerix.p2pkit.discovery.entity.Peer peer);

    /**
     * Callback function that will be called when a discovered peer
     * updated its discovery information.
     *
     * @param peer The peer that now has new discovery information
     */
    void onPeerUpdatedDiscoveryInfo(ch.solrerix.p2pkit.discovery.entity.Peer peer);

}
