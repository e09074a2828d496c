/* Stand-in for the Google Maps SDK's TileProvider (not available here): supplies the tile image
 * for a tile coordinate and zoom level. */
package com.google.android.gms.maps.model;

public interface TileProvider {

    Tile getTile(int x, int y, int zoom);
}
