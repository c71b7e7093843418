package ch.solrerix.p2pkit.internal.discovery;

import java.util.UUID;

/**
 * A listener for geo discovery events.
 */
public interface GeoListener {

    /**
     * A positive state transition indicates that the framework will be able to continue given the other parties have suitable parameters.
     *
     * This is the state where everything is working as intended.
     */
    public static final int STATE_ON = 0;
    /**
     * A negative state transition means this framework will be unable to continue until transition to {@link #STATE_ON} state, even if the other party is ready.
     * The client application should take appropriate actions, e.g. an offline mode.
     */
    public static final int STATE_OFF = -1;
    /**
     * A temporary, negative state transition. The framework will do its best to transition to a positive state and notify you of that.
     */
    public static final int STATE_NET_SUSPENDED = 1;
    /**
     * A temporary, negative state transition. The framework will do its best to transition to a positive state and notify you of that.
     * <p/>
     * Either Location Services are disabled or Location Access permission was revoked by the user.
     */
    public static final int STATE_LOCATION_SUSPENDED = 2;
    /**
     * A fatal, negative state transition. Google Play Services are not available.
     */
    static final int STATE_GOOGLE_PLAY_SERVICES_NOT_AVAILABLE = 4;

    /**
     * Notifies the application about a now discovered peer.
     *
     * @param peerId the id of the discovered peer.
     */
    public void onPeerDiscovered(UUID peerId);

    /**
     * Notifies the application about a peer which is no longer discoverable.
     *
     * @param peerId the id of the peer no longer discoverable.
     */
    public void onPeerLost(UUID peerId);

    /**
     * Notifies the application about a state change, which may or may not have a postive influence on the services.
     * <p/>
     * Clients should at least implement handling of the negative state transitions, by informing the user about the state such as using an onscreen notification.
     *
     * @param state The new state.
     */
    public void onGeoStateChanged(int state);

}
