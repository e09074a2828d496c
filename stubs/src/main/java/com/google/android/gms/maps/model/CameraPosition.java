/* Stand-in for the Google Maps SDK's CameraPosition (not available here): where the camera points
 * and how far it is zoomed in. */
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        if (target == null) {
            throw new NullPointerException("target");
        }
        this.target = target;
        this.zoom = zoom;
    }
}
