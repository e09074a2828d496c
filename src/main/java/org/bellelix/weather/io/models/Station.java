package org.bellelix.weather.io.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one weather station of the stations response, with its latest rain (mm), wind
 * (km/h) and temperature (°C).
 */
public class Station {

    @SerializedName("station")
    private Info station;

    @SerializedName("rain")
    private double rain;

    @SerializedName("wind")
    private double wind;

    @SerializedName("temperature")
    private double temperature;

    public Info getStation() { return station; }

    public double getRain() { return rain; }

    public double getWind() { return wind; }

    public double getTemperature() { return temperature; }

    public class Info {

        @SerializedName("name")
        private String name;

        @SerializedName("lat")
        private double lat;

        @SerializedName("lon")
        private double lon;

        public String getName() { return name; }

        public double getLat() { return lat; }

        public double getLon() { return lon; }
    }
}
