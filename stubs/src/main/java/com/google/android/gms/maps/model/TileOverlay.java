/* Stand-in for the Google Maps SDK's TileOverlay (not available here): an overlay's visibility
 * kept in memory; no tiles are fetched or drawn. */
package com.google.android.gms.maps.model;

public final class TileOverlay {

    private boolean visible = true;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
