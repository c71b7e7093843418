package ch.solrerix.p2pkit.messaging;

import ch.solrerix.p2pkit.internal.messaging.MessageTooLargeException;

import java.util.UUID;

/**
 * Message interface for sending and receiving messages to and from other P2PKit devices.
 */
public interface IMessageServices {

    /**
     * Attaches a listener which will be notified of messages and message service state changes.
     * @param messageListener the listener to be notified
     */
    public void addMessageListener(MessageListener messageListener);

    /**
     * Removes a previously registered listener, which will no longer be notified of any changes.
     * @param messageListener the listener to be removed
     */
    public void removeMessageListener(MessageListener messageListener);

    /**
     * @return the current status of the messaging service
     */
    public int checkWorkingState();

    /**
     * Sends a message to another device.
     * @param recipient the recipient of the message
     * @param messageType textual identifier for the message type
     * @param data the message payload
     * @return whether the message was accepted for sending
     * @throws MessageTooLargeException in case the message is too large
     */
    public boolean sendMessage(UUID recipient, String messageType, byte[] data) throws MessageTooLargeException;
}
