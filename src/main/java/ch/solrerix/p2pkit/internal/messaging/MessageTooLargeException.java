package ch.solrerix.p2pkit.internal.messaging;

/**
 * Thrown when a message to send is larger than the messaging services carry.
 */
public class MessageTooLargeException extends Exception {

    public MessageTooLargeException(String message) {
        super(message);
    }
}
