/* Stand-in for the Google Maps SDK's TileOverlayOptions (not available here): the tile provider
 * and transparency a tile overlay is added with. */
package com.google.android.gms.maps.model;

public final class TileOverlayOptions {

    private TileProvider tileProvider;
    private float transparency = 0f;

    public TileOverlayOptions tileProvider(TileProvider tileProvider) {
        this.tileProvider = tileProvider;
        return this;
    }

    /** 0 is opaque, 1 fully transparent. */
    public TileOverlayOptions transparency(float transparency) {
        if (transparency < 0f || transparency > 1f) {
            throw new IllegalArgumentException("Transparency must be in the range [0..1]");
        }
        this.transparency = transparency;
        return this;
    }

    public TileProvider getTileProvider() {
        return tileProvider;
    }

    public float getTransparency() {
        return transparency;
    }
}
