/* Stand-in for Google Play services' Places API AutocompletePredictionBufferResponse (not
 * available here): the predictions of one autocomplete query. */
package com.google.android.gms.location.places;

import java.util.List;

public class AutocompletePredictionBufferResponse extends ListDataBuffer<AutocompletePrediction> {

    AutocompletePredictionBufferResponse(List<AutocompletePrediction> predictions) {
        super(predictions);
    }
}
