package org.bellelix.weather;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Geocoder for every test (robolectric.properties): Robolectric's own ShadowGeocoder keeps its
 * answer per Geocoder, but the app makes a new Geocoder for each fix, so one answer is set here for
 * all of them. AppTestBase clears it before each test.
 */
@Implements(Geocoder.class)
public class GeocoderShadow {
    private static List<Address> fromLocation = new ArrayList<>();

    /** Null makes the lookups fail with an IOException, as the platform's does without service. */
    public static void setFromLocation(List<Address> addresses) {
        fromLocation = addresses == null ? null : new ArrayList<>(addresses);
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        if (fromLocation == null) throw new IOException("geocoder unavailable");
        return new ArrayList<>(fromLocation.subList(0, Math.min(maxResults, fromLocation.size())));
    }
}
