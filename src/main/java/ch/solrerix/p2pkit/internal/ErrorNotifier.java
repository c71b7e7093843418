package ch.solrerix.p2pkit.internal;

/**
 * A {@link Runnable} which notifies the P2P Kit has encountered an error through the passed {@link P2PKitStatusCallback} .
 */
final class ErrorNotifier implements Runnable {
    // The callback to notify
    final P2PKitStatusCallback callback;
    
    // The error result
    final StatusResult result;

    /**
     * Creates the {@link ErrorNotifier}.
     * 
     * @param callback
     *            The callback to notify
     * @param result
     *            The status result describing the error
     */
    ErrorNotifier(P2PKitStatusCallback callback, StatusResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        // Forwards the stored result unchanged; this runs wherever the Runnable is posted.
        this.callback.onError(result);
    }
}
