// Stand-in for Google Maps' OnMapReadyCallback (play-services-maps 10.x).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
