/* Stand-in for the Google Maps SDK's LatLngBounds (not available here): the type of the bounds
 * the app hands to the Places autocomplete (always null there). */
package com.google.android.gms.maps.model;

public final class LatLngBounds {
}
