/*
 * Runnable that forwards a peer's updated discovery info to one listener. It does not read or
 * change peersByListener, so the update is delivered whether or not the peer was recorded.
 */
package ch.solrerix.p2pkit.internal.discovery;

import ch.solrerix.p2pkit.discovery.Peer;

final class P2pPeerUpdatedNotifier implements Runnable {
    final DiscoveryServices.P2pDiscoveryApi api;
    final P2pListener listener;
    final Peer peer;

    P2pPeerUpdatedNotifier(DiscoveryServices.P2pDiscoveryApi p2pDiscoveryApi, P2pListener listener, Peer peer) {
        this.api = p2pDiscoveryApi;
        this.listener = listener;
        this.peer = peer;
    }

    public final void run() {
        listener.onPeerUpdatedDiscoveryInfo(peer);
    }
}
