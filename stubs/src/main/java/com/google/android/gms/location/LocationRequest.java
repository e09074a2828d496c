/* Stand-in for Google Play services' LocationRequest (not available here): a plain holder of
 * the update interval that FusedLocationProviderClient reads. */
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval = 60L * 60L * 1000L;

    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    /** GPS fixes come no faster than the interval anyway. */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    /** Only the GPS provider is used, whatever the priority. */
    public LocationRequest setPriority(int priority) {
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
