// Stand-in for Google Maps' CameraPosition (play-services-maps 10.x): the stand-in map drops camera changes, so it keeps nothing.
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public static final class Builder {

        public Builder target(LatLng target) {
            return this;
        }

        public Builder zoom(float zoom) {
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition();
        }
    }
}
