/* Stand-in for the Google Maps SDK's OnMapReadyCallback (not available here): told when a
 * SupportMapFragment's GoogleMap can be used. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap map);
}
