/* Stand-in for Google Play services' Places API PlaceBufferResponse (not available here): the
 * places of one getPlaceById call, in the order asked for. */
package com.google.android.gms.location.places;

import java.util.List;

public class PlaceBufferResponse extends ListDataBuffer<Place> {

    PlaceBufferResponse(List<Place> places) {
        super(places);
    }
}
