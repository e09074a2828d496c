/* Stand-in for Google Play services' Places API GeoDataClient (not available here): answers
 * autocomplete and place-details requests from the gazetteer.txt file bundled next to this class
 * (header line, then id|name|address|lat|lon|country).
 * Results come back as already-completed Tasks. */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GeoDataClient {

    private static final String GAZETTEER = "gazetteer.txt";

    /** Places by id, in file order; loaded once. */
    private static Map<String, Place> gazetteer;

    GeoDataClient() {
    }

    /**
     * Places whose name or address contains the query, ignoring case; name matches come first.
     * The bounds are ignored (the real service only uses them as a bias).
     */
    public Task<AutocompletePredictionBufferResponse> getAutocompletePredictions(
            String query, LatLngBounds bounds, AutocompleteFilter filter) {
        String country = filter == null ? null : filter.getCountry();
        String needle = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        List<AutocompletePrediction> byName = new ArrayList<>();
        List<AutocompletePrediction> byAddress = new ArrayList<>();
        if (!needle.isEmpty()) {
            for (Place place : loadGazetteer().values()) {
                if (country != null && !country.equals(place.getCountryCode())) {
                    continue;
                }
                String name = place.getName().toString().toLowerCase(Locale.ROOT);
                String address = place.getAddress().toString().toLowerCase(Locale.ROOT);
                if (name.contains(needle)) {
                    byName.add(new AutocompletePrediction(place));
                } else if (address.contains(needle)) {
                    byAddress.add(new AutocompletePrediction(place));
                }
            }
        }
        byName.addAll(byAddress);
        return Tasks.forResult(new AutocompletePredictionBufferResponse(byName));
    }

    /** Fails with an ApiException when any id is not in the gazetteer. */
    public Task<PlaceBufferResponse> getPlaceById(String... placeIds) {
        if (placeIds == null || placeIds.length == 0) {
            return Tasks.forException(new ApiException(
                    new Status(CommonStatusCodes.DEVELOPER_ERROR, "no place ids given")));
        }
        Map<String, Place> places = loadGazetteer();
        List<Place> found = new ArrayList<>();
        for (String id : placeIds) {
            Place place = places.get(id);
            if (place == null) {
                return Tasks.forException(new ApiException(
                        new Status(CommonStatusCodes.ERROR, "unknown place id: " + id)));
            }
            found.add(place);
        }
        return Tasks.forResult(new PlaceBufferResponse(found));
    }

    private static synchronized Map<String, Place> loadGazetteer() {
        if (gazetteer == null) {
            Map<String, Place> places = new LinkedHashMap<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    GeoDataClient.class.getResourceAsStream(GAZETTEER), StandardCharsets.UTF_8))) {
                reader.readLine(); // header
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] f = line.split("\\|");
                    places.put(f[0], new Place(f[0], f[1], f[2],
                            new LatLng(Double.parseDouble(f[3]), Double.parseDouble(f[4])), f[5]));
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + GAZETTEER, e);
            }
            gazetteer = places;
        }
        return gazetteer;
    }
}
