/* Stand-in for the Google Maps SDK's TileOverlayOptions (not available here): the options a tile
 * overlay is added with; the stand-in map draws no tiles, so it keeps none of them. */
package com.google.android.gms.maps.model;

public final class TileOverlayOptions {

    public TileOverlayOptions tileProvider(TileProvider tileProvider) {
        return this;
    }

    public TileOverlayOptions transparency(float transparency) {
        return this;
    }
}
