package org.bellelix.weather.utils;

public class Config {

    /**
     * Base of the API URLs below. The system property weather.api.base replaces it, e.g. with the
     * stand-in server's "http://127.0.0.1:<port>/" for runs and tests on this machine.
     */
    private static final String API_BASE = System.getProperty("weather.api.base", "https://api-prod.example/");

    /**
     * STATIONS_URL and OBSERVATION_URL share the same base.
     */
    public static final String STATIONS_URL = API_BASE + "wsi-app-observe/";

    public static final String OBSERVATION_URL = API_BASE + "wsi-app-observe/";

    public static final String FORECAST_URL = API_BASE + "wsi-app-forecast/";

    public static final String VERSION_URL = API_BASE + "wsi-app-android/";

    /**
     * Ends in "id=", so an application id must be appended.
     */
    public static final String PLAY_URL = "https://play.google.com/store/apps/details?id=";
}
