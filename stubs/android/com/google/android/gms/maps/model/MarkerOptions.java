// Stand-in for Google Maps' MarkerOptions (play-services-maps 10.x): the stand-in map draws no marker.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    public MarkerOptions position(LatLng position) {
        return this;
    }
}
