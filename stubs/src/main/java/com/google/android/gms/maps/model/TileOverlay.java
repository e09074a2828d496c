/* Stand-in for the Google Maps SDK's TileOverlay (not available here): an overlay's state kept in
 * memory; no tiles are fetched or drawn. */
package com.google.android.gms.maps.model;

public final class TileOverlay {

    private final TileProvider tileProvider;
    private final float transparency;
    private boolean visible = true;

    /** Made by GoogleMap.addTileOverlay. */
    public TileOverlay(TileOverlayOptions options) {
        if (options.getTileProvider() == null) {
            throw new IllegalArgumentException("a tile provider is required");
        }
        this.tileProvider = options.getTileProvider();
        this.transparency = options.getTransparency();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public float getTransparency() {
        return transparency;
    }

    public TileProvider getTileProvider() {
        return tileProvider;
    }
}
