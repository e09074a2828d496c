/* Stand-in for Google Play services' Places API Place (not available here): one gazetteer entry. */
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/**
 * Holds fixed values; in Play services, Place is an interface, not a class.
 */
public final class Place {

    private final String id;
    private final String name;
    private final String address;
    private final LatLng latLng;
    private final String countryCode;

    Place(String id, String name, String address, LatLng latLng, String countryCode) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latLng = latLng;
        this.countryCode = countryCode;
    }

    public String getId() {
        return id;
    }

    public CharSequence getName() {
        return name;
    }

    public CharSequence getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    String getCountryCode() {
        return countryCode;
    }
}
