/*
 * Holds one forecast as Gson binds it: ForecastHandler passes in the "mm" object, whose "lat",
 * "lon" and "values" keys fill the top level. Each entry of "values" becomes a Value holding a
 * timestamp and a Data record. Data keeps the server's strings and converts them only when a
 * getter is called, so a missing or non-numeric field fails at that call rather than during
 * parsing.
 */
package org.bellelix.weather.io.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Forecast {

    @SerializedName("lat")
    private double latitude;

    @SerializedName("lon")
    private double longitude;

    @SerializedName("values")
    private List<Value> values;

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    /**
     * Null when the "values" key is absent from the bound object.
     */
    public List<Value> getValues() { return values; }

    public class Value {

        @SerializedName("timestamp")
        private String timestamp;

        @SerializedName("data")
        private Data data;

        /**
         * Has no annotation, so Gson matches it by the field name itself and leaves it false when
         * that key is absent. setSection lets callers flag entries after parsing.
         */
        private boolean isSection;

        public String getTimestamp() {
            return timestamp;
        }

        public Data getData() {
            return data;
        }

        public boolean isSection() { return isSection; }

        public void setSection(boolean section) { isSection = section; }
    }

    public class Data {

        @SerializedName("DayNight")
        private String dayNight;

        @SerializedName("HeatIndex")
        private String heatIndex;

        @SerializedName("Temperature")
        private String temperature;

        @SerializedName("RainValue")
        private String rainValue;

        @SerializedName("RainProbability")
        private String rainProbability;

        @SerializedName("precipitation_severity")
        private String precipitation;

        @SerializedName("WindDescription")
        private String windDescription;

        @SerializedName("WindDirectionNum")
        private String windDirection;

        @SerializedName("WindDirection")
        private String windDirectionDesc;

        @SerializedName("WindSpeed")
        private String windSpeed;

        public boolean isNight() {
            // Lowercases before comparing, so "Night" and "NIGHT" both count as night, and a null
            // DayNight throws NullPointerException.
            return TextUtils.equals(dayNight.toLowerCase(), "night");
        }

        public float getRainValue() { return Float.parseFloat(rainValue); }

        /**
         * Parses, then rounds half up: "49.5" gives 50 and "-2.5" gives -2. A null string throws
         * NullPointerException and a non-numeric one throws NumberFormatException; the other int
         * getters behave the same way.
         */
        public int getRainProbability() { return Math.round(Float.parseFloat(rainProbability)); }

        public String getPrecipitation() { return precipitation; }

        public int getHeatIndex() {
            return Math.round(Float.parseFloat(heatIndex));
        }

        public int getTemperature() {
            return Math.round(Float.parseFloat(temperature));
        }

        public String getWindDescription() {
            return windDescription;
        }

        /**
         * Returned as parsed, without rounding, unlike the int getters.
         */
        public float getWindDirection() {
            return Float.parseFloat(windDirection);
        }

        public String getWindDirectionDesc() {
            // Expands a compass abbreviation into words. Any code not listed is returned exactly
            // as received, and a null value throws NullPointerException at the switch.
            switch (windDirectionDesc) {
                case "N":
                    return "north";
                case "E":
                    return "east";
                case "W":
                    return "west";
                case "S":
                    return "south";
                case "NE":
                    return "northeast";
                case "NW":
                    return "northwest";
                case "SE":
                    return "southeast";
                case "SW":
                    return "southwest";
                case "NNE":
                    return "north northeast";
                case "ENE":
                    return "east northeast";
                case "ESE":
                    return "east southeast";
                case "SSE":
                    return "south southeast";
                case "SSW":
                    return "south southwest";
                case "WSW":
                    return "west southwest";
                case "WSE":
                    return "west southeast";
                case "NNW":
                    return "north northwest";
                case "WNW":
                    return "west northwest";
            }

            return windDirectionDesc;
        }

        public int getWindSpeed() {
            return Math.round(Float.parseFloat(windSpeed));
        }

        public boolean isRaining() {
            // Only a rain value strictly above zero counts, so "0" or "0.0" reads as dry. The
            // string is parsed again on every call.
            return getRainValue() > 0;
        }
    }
}
