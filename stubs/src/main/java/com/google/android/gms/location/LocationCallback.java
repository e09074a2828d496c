/* Stand-in for Google Play services' LocationCallback (not available here): receives the fixes
 * that FusedLocationProviderClient gets from the platform GPS provider. */
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
