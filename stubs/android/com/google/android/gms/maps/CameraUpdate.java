// Stand-in for Google Maps' CameraUpdate (play-services-maps 10.x): a change of target and/or zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    private final LatLng mTarget;
    private final Float mZoom;

    CameraUpdate(LatLng target, Float zoom) {
        mTarget = target;
        mZoom = zoom;
    }

    /**
     * Keeps what this update leaves unchanged from the current position.
     */
    CameraPosition applyTo(CameraPosition current) {
        return new CameraPosition(mTarget != null ? mTarget : current.target, mZoom != null ? mZoom : current.zoom);
    }
}
