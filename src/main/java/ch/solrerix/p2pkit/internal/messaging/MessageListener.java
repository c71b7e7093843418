package ch.solrerix.p2pkit.internal.messaging;

import java.util.UUID;

/**
 * Callbacks for received messages and for changes of the messaging state. State values match
 * STATE_ON, STATE_OFF and STATE_NET_SUSPENDED as used in the discovery listeners.
 */
public interface MessageListener {

    /**
     * A positive state transition indicates that the messaging services can send/receive messages.
     *
     * This is the state where everything is working as intended.
     */
    public static final int STATE_ON = 0;

    /**
     * A negative state transition means this framework will be unable to continue until transition back to {@link #STATE_ON} state,
     * even if the receiving party is ready.
     *
     */
    public static final int STATE_OFF = -1;

    /**
     * A temporary, negative state transition. The framework will do its best to transition to a positive state and notify you of that.
     */
    public static final int STATE_NET_SUSPENDED = 1;

    /**
     * Notifies the application about a message received from a peer.
     *
     * @param timestamp    the peer time stamp
     * @param senderId     the uuid of the sender
     * @param messageType  textual identifier for the message type
     * @param message      the message
     */
    void onMessageReceived(long timestamp, UUID senderId, String messageType, byte[] message);

    /**
     * Notifies the application about a state change, which may have a positive or negative influence on its services.
     * The client can use this callback display a notification about service suspension or to report that the service are up and running again as intended.
     *
     * @param state The new state.
     */
    public void onMessageStateChanged(int state);

}
