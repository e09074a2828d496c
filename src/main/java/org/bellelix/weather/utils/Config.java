package org.bellelix.weather.utils;

public class Config {

    /**
     * STATIONS_URL and OBSERVATION_URL share the same base.
     */
    public static final String STATIONS_URL = "https://api-prod.example/wsi-app-observe/";

    public static final String OBSERVATION_URL = "https://api-prod.example/wsi-app-observe/";

    public static final String FORECAST_URL = "https://api-prod.example/wsi-app-forecast/";

    public static final String VERSION_URL = "https://api-prod.example/wsi-app-android/";

    /**
     * Ends in "id=", so an application id must be appended.
     */
    public static final String PLAY_URL = "https://play.google.com/store/apps/details?id=";
}
