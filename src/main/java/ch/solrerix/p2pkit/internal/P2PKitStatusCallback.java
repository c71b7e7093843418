package ch.solrerix.p2pkit.internal;

/**
 * The interface which should be implemented if you want to get callbacks
 * regarding the connectivity status of the KitCore.
 */
public interface P2PKitStatusCallback {

    /**
     * The callback interface that informs the app when the service has been
     * successfully enabled and the binding is active.
     */
    void onEnabled();

    /**
     * Signals to the app when the service has reached a suspended state.
     */
    void onSuspended();

    /**
     * Signals to the app when the service has failed to start, and the
     * service binding is not active.
     *
     * @param errorResult the error that signals why the service
     * {@link KitClient#enableP2PKit} request has failed.
     */
    void onError(StatusResult errorResult);

}
