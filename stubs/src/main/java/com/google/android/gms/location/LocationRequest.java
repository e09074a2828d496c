/* Stand-in for Google Play services' LocationRequest (not available here): a plain holder of
 * the update interval, fastest interval and priority that FusedLocationProviderClient reads. */
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    /** Balanced power/accuracy, used until setPriority is called. */
    private static final int DEFAULT_PRIORITY = 102;
    private static final long DEFAULT_INTERVAL = 60L * 60L * 1000L;

    private long interval = DEFAULT_INTERVAL;
    private long fastestInterval = DEFAULT_INTERVAL / 6;
    private int priority = DEFAULT_PRIORITY;

    public LocationRequest() {
    }

    public LocationRequest setInterval(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("interval must be >= 0: " + millis);
        }
        this.interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("fastest interval must be >= 0: " + millis);
        }
        this.fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }

    public int getPriority() {
        return priority;
    }
}
