/*
 * Reads and writes the app's settings as single keys in the default SharedPreferences, with a
 * getter and a setter for each key. Setters call apply(), which updates the in-memory values at
 * once and writes to disk in the background, so a getter called right after sees the new value.
 * The forecast cache spans two keys. ForecastHandler stores a JSON map from location id to
 * forecast response under "forecasts" and the time of that write under "last_cached".
 * DateUtils.isCacheValid reads "last_cached" to decide whether the map is still fresh.
 */
package org.bellelix.weather.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefUtils {

    /**
     * These names are the keys as stored on the device. Renaming one orphans the value already
     * saved under the old name.
     */
    private static final String PREF_USER_LOCATION = "user_location";

    private static final String PREF_TEMP_LOCATION = "temp_location";

    private static final String PREF_LOCATIONS = "locations";

    private static final String PREF_FORECASTS = "forecasts";

    private static final String PREF_LAST_CACHED = "last_cached";

    private static final String PREF_PERMISSION_DENIED = "permission_denied";

    private static final String PREF_SHOW_TUTORIAL = "show_tutorial";

    private static final String PREF_SPONSOR = "sponsor";

    // Reset all preferences
    public static void clear(Context context) {
        SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Removes every key in the default preferences, including any written outside this class.
        // Afterwards each getter returns its default, so shouldShowTutorial is true again.
        preferences.clear().apply();
    }

    public static void setUserLocation(Context context, String value) {
        SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(context).edit();
        preferences.putString(PREF_USER_LOCATION, value).apply();
    }

    public static String getUserLocation(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns null until a value has been stored; the string's format is left to the caller.
        return preferences.getString(PREF_USER_LOCATION, null);
    }

    public static void setTempLocation(Context context, String value) {
        SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(context).edit();
        preferences.putString(PREF_TEMP_LOCATION, value).apply();
    }

    public static String getTempLocation(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns null until a value has been stored.
        return preferences.getString(PREF_TEMP_LOCATION, null);
    }

    public static void setLocations(Context context, String value) {
        SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(context).edit();
        preferences.putString(PREF_LOCATIONS, value).apply();
    }

    public static String getLocations(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns null until a value has been stored.
        return preferences.getString(PREF_LOCATIONS, null);
    }

    public static void setForecasts(Context context, String value) {
        SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Replaces the whole cached map at once. getResponse writes back the merged map, which is
        // why other locations' entries survive.
        preferences.putString(PREF_FORECASTS, value).apply();
    }

    public static String getForecasts(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A JSON object mapping location id to the raw forecast response, or null before the first
        // fetch.
        return preferences.getString(PREF_FORECASTS, null);
    }

    public static void setLastCached(Context context, String value) {
        SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Expected in "yyyy-MM-dd HH:mm:ss" form. Any other form makes isCacheValid fail to parse
        // it and treat the cache as stale.
        preferences.putString(PREF_LAST_CACHED, value).apply();
    }

    public static String getLastCached(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(PREF_LAST_CACHED, null);
    }

    public static void setPermissionDenied(Context context, boolean value) {
        SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(context).edit();
        preferences.putBoolean(PREF_PERMISSION_DENIED, value).apply();
    }

    public static boolean isPermissionDenied(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to false, so a fresh install or a cleared store reads as not denied.
        return preferences.getBoolean(PREF_PERMISSION_DENIED, false);
    }

    public static void setShowTutorial(Context context, boolean value) {
        SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(context).edit();
        preferences.putBoolean(PREF_SHOW_TUTORIAL, value).apply();
    }

    public static boolean shouldShowTutorial(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true, so the tutorial shows until setShowTutorial(false) has been stored.
        return preferences.getBoolean(PREF_SHOW_TUTORIAL, true);
    }

    public static void setSponsor(Context context, int value) {
        SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(context).edit();
        preferences.putInt(PREF_SPONSOR, value).apply();
    }

    public static int getSponsor(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to 0. ImageUtils.getSponsor maps 1, 2 and 3 to their own drawables and every
        // other value, this default included, to sponsor_1.
        return preferences.getInt(PREF_SPONSOR, 0);
    }
}
