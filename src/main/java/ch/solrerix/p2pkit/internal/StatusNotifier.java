package ch.solrerix.p2pkit.internal;

/**
 * A {@link Runnable} which notifies whether the P2P Kit functionality has been enabled or disabled through the passed
 * {@link P2PKitStatusCallback}.
 */
final class StatusNotifier implements Runnable {
    // True if the kit has been enabled, false if it has been suspended
    final boolean enabled;

    // The callback to notify
    final P2PKitStatusCallback callback;

    /**
     * Creates the {@link StatusNotifier}.
     * 
     * @param enabled
     *            True if the P2P has been enabled, false if it has been suspended
     * @param callback
     *            The callback to notify
     */
    StatusNotifier(boolean enabled, P2PKitStatusCallback callback) {
        this.enabled = enabled;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Chooses between the two callback methods; nothing else is passed to the callback.
        if (this.enabled) {
            this.callback.onEnabled();
        } else {
            this.callback.onSuspended();
        }
    }
}
