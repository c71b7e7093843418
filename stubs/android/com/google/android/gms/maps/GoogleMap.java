// Stand-in for Google Maps' GoogleMap (play-services-maps 10.x): keeps the tile overlays it is given; nothing is drawn.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    private final UiSettings mUiSettings = new UiSettings();
    private final List<TileOverlayOptions> mTileOverlays = new ArrayList<>();

    GoogleMap() {
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    /**
     * Without a renderer the camera shows nothing: updates are taken and dropped.
     */
    public void moveCamera(CameraUpdate update) {
    }

    public void animateCamera(CameraUpdate update) {
    }

    public void addMarker(MarkerOptions options) {
    }

    public void addTileOverlay(TileOverlayOptions options) {
        mTileOverlays.add(options);
    }

    public List<TileOverlayOptions> getTileOverlays() {
        return mTileOverlays;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }
}
