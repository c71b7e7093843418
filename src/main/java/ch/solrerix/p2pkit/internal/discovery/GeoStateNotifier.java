/*
 * Runnable that passes one geo state value to one listener's onGeoStateChanged; the api reference
 * is stored but not read in run.
 */
package ch.solrerix.p2pkit.internal.discovery;

final class GeoStateNotifier implements Runnable {
    final DiscoveryServices.GeoDiscoveryApi api;
    final GeoListener listener;
    final int state;

    GeoStateNotifier(DiscoveryServices.GeoDiscoveryApi geoDiscoveryApi, GeoListener listener, int state) {
        this.api = geoDiscoveryApi;
        this.listener = listener;
        this.state = state;
    }

    public final void run() {
        listener.onGeoStateChanged(state);
    }
}
