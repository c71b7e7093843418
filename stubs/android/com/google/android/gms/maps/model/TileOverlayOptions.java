// Stand-in for Google Maps' TileOverlayOptions (play-services-maps 10.x).
package com.google.android.gms.maps.model;

/**
 * Keeps only the tile provider; Google Maps' class also holds z-index, visibility and fade-in
 * settings.
 */
public final class TileOverlayOptions {

    private TileProvider mTileProvider;

    public TileOverlayOptions tileProvider(TileProvider tileProvider) {
        mTileProvider = tileProvider;
        return this;
    }

    public TileProvider getTileProvider() {
        return mTileProvider;
    }
}
