/* Stand-in for Google Play services' Places API AutocompletePrediction (not available here): a
 * gazetteer place that matched a query. Immutable, so freeze() returns the prediction itself. */
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

import com.google.android.gms.common.data.Freezable;

public final class AutocompletePrediction implements Freezable<AutocompletePrediction> {

    private final String placeId;
    private final String primaryText;
    private final String fullText;

    AutocompletePrediction(Place place) {
        this.placeId = place.getId();
        this.primaryText = place.getName().toString();
        this.fullText = place.getAddress().toString();
    }

    public String getPlaceId() {
        return placeId;
    }

    /** The place name; the match style is not applied. */
    public CharSequence getPrimaryText(CharacterStyle matchStyle) {
        return primaryText;
    }

    /** The whole address; the match style is not applied. */
    public CharSequence getFullText(CharacterStyle matchStyle) {
        return fullText;
    }

    @Override
    public AutocompletePrediction freeze() {
        return this;
    }

    @Override
    public boolean isDataValid() {
        return true;
    }
}
