/* Stand-in for Google Play services' FusedLocationProviderClient (not available here): works
 * directly over android.location.LocationManager's GPS provider. Each LocationCallback gets one
 * LocationListener, so requesting again for the same callback replaces its registration. */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {

    /**
     * Only the platform GPS provider is read, whereas Play services' fused provider also draws on
     * network and other sources.
     */
    private static final String PROVIDER = LocationManager.GPS_PROVIDER;

    private final Context context;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        this.context = context;
    }

    private LocationManager getLocationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Completes at once with the last known GPS fix, which may be null. */
    public Task<Location> getLastLocation() {
        try {
            return Tasks.forResult(getLocationManager().getLastKnownLocation(PROVIDER));
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    /** A null looper delivers the fixes on the main looper. */
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback,
                                             Looper looper) {
        if (request == null || callback == null) {
            throw new NullPointerException("request and callback are required");
        }
        LocationManager lm = getLocationManager();
        synchronized (listeners) {
            LocationListener listener = listeners.get(callback);
            if (listener == null) {
                listener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        // Each fix comes alone in its own LocationResult, whereas Play services
                        // can batch several fixes into one.
                        callback.onLocationResult(
                                LocationResult.create(Collections.singletonList(location)));
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                };
            } else {
                // Same callback again: drop the old registration so only the new request stays.
                lm.removeUpdates(listener);
            }
            try {
                // Only the request's interval is passed on, with a minimum distance of zero; Play
                // services also honors the fastest interval and priority.
                lm.requestLocationUpdates(PROVIDER, request.getInterval(), 0f, listener,
                        looper != null ? looper : Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                listeners.remove(callback);
                return Tasks.forException(e);
            }
            listeners.put(callback, listener);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener;
        synchronized (listeners) {
            listener = listeners.remove(callback);
        }
        if (listener != null) {
            getLocationManager().removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }
}
