// Stand-in for Google Maps' CameraUpdate (play-services-maps 10.x): a change of the camera, which the stand-in map drops.
package com.google.android.gms.maps;

public final class CameraUpdate {

    CameraUpdate() {
    }
}
