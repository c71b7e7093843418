/*
 * Runnable that passes one P2P state value to one listener's onP2pStateChanged; the api reference
 * is stored but not read in run.
 */
package ch.solrerix.p2pkit.internal.discovery;

final class P2pStateNotifier implements Runnable {
    final DiscoveryServices.P2pDiscoveryApi api;
    final P2pListener listener;
    final int state;

    P2pStateNotifier(DiscoveryServices.P2pDiscoveryApi p2pDiscoveryApi, P2pListener listener, int state) {
        this.api = p2pDiscoveryApi;
        this.listener = listener;
        this.state = state;
    }

    public final void run() {
        listener.onP2pStateChanged(state);
    }
}
