/*
 * Runnable that passes one messaging state value to one listener; forwardWorkingStateToListeners
 * posts it to the main looper.
 */
package ch.solrerix.p2pkit.internal.messaging;

final class MessageStateNotifier implements Runnable {
    final MessageServices services;
    final MessageListener listener;
    final int state;

    MessageStateNotifier(MessageServices messageServices, MessageListener messageListener, int state) {
        this.services = messageServices;
        this.listener = messageListener;
        this.state = state;
    }

    public final void run() {
        listener.onMessageStateChanged(state);
    }
}
