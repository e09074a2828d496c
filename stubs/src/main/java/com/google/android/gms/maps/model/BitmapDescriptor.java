/* Stand-in for the Google Maps SDK's BitmapDescriptor (not available here): remembers the drawable
 * resource id an icon was made from, so tests can tell icons apart. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** The drawable resource id, or 0 when made from a bitmap. */
    public int getResourceId() {
        return resourceId;
    }
}
