/* Stand-in for Google Play services' Places API AutocompleteFilter (not available here): limits
 * autocomplete results to one country (ISO 3166-1 alpha-2 code), or none when no country is set. */
package com.google.android.gms.location.places;

import java.util.Locale;

public final class AutocompleteFilter {

    private final String country;

    private AutocompleteFilter(String country) {
        this.country = country;
    }

    /** The upper-case country code, or null for no country limit. */
    public String getCountry() {
        return country;
    }

    public static final class Builder {

        private String country;

        public Builder() {
        }

        public Builder setCountry(String country) {
            this.country = country == null || country.trim().isEmpty()
                    ? null : country.trim().toUpperCase(Locale.ROOT);
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(country);
        }
    }
}
