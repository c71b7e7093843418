/*
 * Runnable that hands one received message to one listener. MessageServices.deliverMessage creates
 * one per listener and posts each to the main looper, so onMessageReceived runs on the main
 * thread.
 */
package ch.solrerix.p2pkit.internal.messaging;

import java.util.UUID;

final class MessageReceivedNotifier implements Runnable {
    final MessageServices services;
    final MessageListener listener;
    final long time;
    final UUID senderId;
    final String messageType;
    /**
     * deliverMessage passes the same array to every listener's notifier, so a change one listener
     * makes to it is seen by the others.
     */
    final byte[] data;

    MessageReceivedNotifier(MessageServices messageServices, MessageListener messageListener, long time, UUID senderId, String messageType, byte[] data) {
        this.services = messageServices;
        this.listener = messageListener;
        this.time = time;
        this.senderId = senderId;
        this.messageType = messageType;
        this.data = data;
    }

    public final void run() {
        listener.onMessageReceived(time, senderId, messageType, data);
    }
}
