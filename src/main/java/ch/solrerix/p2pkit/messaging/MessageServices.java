/*
 * Adapts the public messaging API onto an internal message service. State checks and sends pass
 * straight through. Each public listener is wrapped in an internal listener that forwards state
 * changes and received messages to it. The map pairs each public listener with its wrapper, so
 * adding the same listener twice registers only one wrapper, and removal can hand the internal
 * service the exact wrapper object it holds.
 */
package ch.solrerix.p2pkit.messaging;

import ch.solrerix.p2pkit.internal.messaging.MessageTooLargeException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Message interface for sending and receiving messages to and from other P2PKit devices,
 * delegating to the internal message services.
 */
public class MessageServices implements IMessageServices {

    private final ch.solrerix.p2pkit.internal.messaging.MessageServices messageServices;
    /**
     * Keyed by the caller's listener, so lookups and duplicate detection depend on that listener's
     * equals and hashCode.
     */
    private Map<ch.solrerix.p2pkit.messaging.MessageListener, ch.solrerix.p2pkit.internal.messaging.MessageListener> messageListenerMap = new HashMap<>();

    public MessageServices(ch.solrerix.p2pkit.internal.messaging.MessageServices messageServices) {
        this.messageServices = messageServices;
    }

    @Override
    public int checkWorkingState() {
        return messageServices.checkWorkingState();
    }

    @Override
    public boolean sendMessage(UUID recipient, String messageType, byte[] data) throws MessageTooLargeException {
        return messageServices.sendMessage(recipient, messageType, data);
    }

    @Override
    public void addMessageListener(ch.solrerix.p2pkit.messaging.MessageListener listener) {
        // A listener already in the map is skipped, so repeated adds never cause duplicate
        // notifications.
        if (!messageListenerMap.containsKey(listener)) {
            ch.solrerix.p2pkit.internal.messaging.MessageListener messageListener = new ch.solrerix.p2pkit.internal.messaging.MessageListener() {
                @Override
                public void onMessageStateChanged(int state) {
                    listener.onMessageStateChanged(state);
                }

                @Override
                public void onMessageReceived(long timestamp, UUID origin, String messageType, byte[] data) {
                    listener.onMessageReceived(timestamp, origin, messageType, data);
                }
            };
            // The wrapper is registered internally and recorded in the map together, keeping the
            // two in step for later removal.
            messageServices.addMessageListener(messageListener);
            messageListenerMap.put(listener, messageListener);
        }
    }

    @Override
    public void removeMessageListener(ch.solrerix.p2pkit.messaging.MessageListener listener) {
        // Removing the map entry returns the wrapper created at add time, which is the object the
        // internal service must unregister.
        messageServices.removeMessageListener(messageListenerMap.remove(listener));
    }
}
