/* Stand-in for the Google Maps SDK's BitmapDescriptor (not available here): remembers the drawable
 * resource id or the bitmap an icon was made from, so tests can tell icons apart. */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final int resourceId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /** The drawable resource id, or 0 when made from a bitmap. */
    public int getResourceId() {
        return resourceId;
    }

    /** The bitmap, or null when made from a resource. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
