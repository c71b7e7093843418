/*
 * Runnable that reports a newly discovered P2P peer to one listener, using that listener's entry
 * in the api's peersByListener to drop repeats.
 */
package ch.solrerix.p2pkit.internal.discovery;

import ch.solrerix.p2pkit.discovery.Peer;

final class P2pPeerDiscoveredNotifier implements Runnable {
    final DiscoveryServices.P2pDiscoveryApi api;
    final P2pListener listener;
    final Peer peer;

    P2pPeerDiscoveredNotifier(DiscoveryServices.P2pDiscoveryApi p2pDiscoveryApi, P2pListener listener, Peer peer) {
        this.api = p2pDiscoveryApi;
        this.listener = listener;
        this.peer = peer;
    }

    public final void run() {
        // The listener is called only when add returns true, so a peer already recorded is not
        // reported again.
        if (api.peersByListener.get(listener).add(peer)) {
            listener.onPeerDiscovered(peer);
        }
    }
}
