/*
 * Runnable that reports a newly discovered geo peer to one listener, using that listener's entry
 * in the api's peersByListener to drop repeats.
 */
package ch.solrerix.p2pkit.internal.discovery;

import java.util.UUID;

final class GeoPeerDiscoveredNotifier implements Runnable {
    final DiscoveryServices.GeoDiscoveryApi api;
    final GeoListener listener;
    final UUID peerId;

    GeoPeerDiscoveredNotifier(DiscoveryServices.GeoDiscoveryApi geoDiscoveryApi, GeoListener listener, UUID peerId) {
        this.api = geoDiscoveryApi;
        this.listener = listener;
        this.peerId = peerId;
    }

    public final void run() {
        // The listener is called only when add returns true, so an id already recorded is not
        // reported again.
        if (api.peersByListener.get(listener).add(peerId)) {
            listener.onPeerDiscovered(peerId);
        }
    }
}
