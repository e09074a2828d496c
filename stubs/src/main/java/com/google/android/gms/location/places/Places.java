/* Stand-in for Google Play services' Places API entry point (not available here): hands out
 * GeoDataClients that answer from the bundled gazetteer instead of the Places server. */
package com.google.android.gms.location.places;

import android.content.Context;

public final class Places {

    private Places() {
    }

    public static GeoDataClient getGeoDataClient(Context context) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        return new GeoDataClient();
    }
}
