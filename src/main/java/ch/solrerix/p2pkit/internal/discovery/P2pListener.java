package ch.solrerix.p2pkit.internal.discovery;

import ch.solrerix.p2pkit.discovery.Peer;

/**
 * A Listener for P2P Discovery events.
 *
 */
public interface P2pListener {

    /**
     * A positive state transition indicates that both P2pkit clients are able to interact and both BLE and Wifi are enabled.
     *
     * This is the state where everything is working as intended.
     */
    public static final int STATE_ON = 0;
    /**
     * A negative state transition, indicating that further interaction will not be possible before BLE is enabled again.
     */
    public static final int STATE_OFF = -1;
    /**
     * A temporary, negative state transition. The framework will do its best to transition to a positive state and notify you of that.
     */
    public static final int STATE_BLE_SUSPENDED = 1;
    /**
     * A temporary, negative state transition. The framework will do its best to transition to a positive state and notify you of that.
     */
    public static final int STATE_WIFI_SUSPENDED = 2;
    /**
     * A fatal, negative state transition. The Framework will not be able to enter a positive state
     * while the OS build is not setup properly (e.g.. missing libraries, oeminformation) or the Device does not have the required harware support.
     */
    public static final int STATE_BLE_NOT_AVAILABLE = 4;
    /**
     * A fatal, negative state transition. The Framework will not be able to enter a positive state
     * while the OS build is not setup properly (e.g.. missing libraries, oeminformation) or the Device does not have the required harware support.
     */
    public static final int STATE_WIFI_NOT_AVAILABLE = 8;

    /**
     * Notifies the application about a now discovered peer.
     *
     */
    public void onPeerDiscovered(Peer peer);

    /**
     * Notifies the application about a peer that is now lost.
     *
     */
    public void onPeerLost(Peer peer);

    /**
     * Notifies the application about a peer that updated its advertised information.
     *
     */
    public void onPeerUpdatedDiscoveryInfo(Peer peer);

    /**
     * Notifies the application about a state change, which may have a positive or negative influence on the services.
     * The client can use this callback display a notification about service suspension or to report that the service are up and running again as intended.
     *
     * @param state The new state.
     */
    public void onP2pStateChanged(int state);

}
