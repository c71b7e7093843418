/*
 * Runnable that tells one listener a geo peer was lost and then drops the id from that listener's
 * entry in peersByListener.
 */
package ch.solrerix.p2pkit.internal.discovery;

import java.util.UUID;

final class GeoPeerLostNotifier implements Runnable {
    final DiscoveryServices.GeoDiscoveryApi api;
    final GeoListener listener;
    final UUID peerId;

    GeoPeerLostNotifier(DiscoveryServices.GeoDiscoveryApi geoDiscoveryApi, GeoListener listener, UUID peerId) {
        this.api = geoDiscoveryApi;
        this.listener = listener;
        this.peerId = peerId;
    }

    public final void run() {
        listener.onPeerLost(peerId);
        // Removing the id after the callback lets a later discovery of the same peer pass the add
        // check again.
        api.peersByListener.get(listener).remove(peerId);
    }
}
