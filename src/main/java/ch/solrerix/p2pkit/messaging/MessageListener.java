package ch.solrerix.p2pkit.messaging;

import java.util.UUID;

/**
 * Listener to be notified of messages and messaging state changes.
 */
public interface MessageListener {
    /**
     * Values passed to onMessageStateChanged and returned by checkWorkingState; OFF is negative,
     * so only STATE_ON is zero.
     */
    public static final int STATE_OFF = -1;
    public static final int STATE_ON = 0;
    public static final int STATE_NET_SUSPENDED = 1;

    /**
     * Called when the messaging state changes.
     * @param state the new messaging state
     */
    public void onMessageStateChanged(int state);

    /**
     * Called when a message is received.
     * @param timestamp the message timestamp
     * @param origin the sender of the message
     * @param messageType textual identifier for the message type
     * @param data the message payload
     */
    public void onMessageReceived(long timestamp, UUID origin, String messageType, byte[] data);
}
