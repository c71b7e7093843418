// Stand-in for Google Maps' CameraUpdateFactory (play-services-maps 10.x).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    /**
     * Each factory method ignores its argument and returns an empty update. The Maps SDK's factory
     * builds the update it names, and throws if maps have not been initialized.
     */
    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate();
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate();
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate();
    }
}
