/*
 * Runnable that tells one listener a P2P peer was lost and then drops that peer from the
 * listener's entry in peersByListener.
 */
package ch.solrerix.p2pkit.internal.discovery;

import ch.solrerix.p2pkit.discovery.Peer;

final class P2pPeerLostNotifier implements Runnable {
    final DiscoveryServices.P2pDiscoveryApi api;
    final P2pListener listener;
    final Peer peer;

    P2pPeerLostNotifier(DiscoveryServices.P2pDiscoveryApi p2pDiscoveryApi, P2pListener listener, Peer peer) {
        this.api = p2pDiscoveryApi;
        this.listener = listener;
        this.peer = peer;
    }

    public final void run() {
        listener.onPeerLost(peer);
        // Removing the peer after the callback lets a later discovery of it pass the add check
        // again.
        api.peersByListener.get(listener).remove(peer);
    }
}
