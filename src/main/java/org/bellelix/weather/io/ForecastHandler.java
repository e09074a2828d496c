package org.bellelix.weather.io;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.bellelix.weather.io.models.Forecast;
import org.bellelix.weather.io.models.Location;
import org.bellelix.weather.utils.DateUtils;
import org.bellelix.weather.utils.PrefUtils;
import org.bellelix.weather.utils.ServerUtils;

public class ForecastHandler {

    private Context mContext;

    public ForecastHandler(Context context) {
        mContext = context;
    }

    /**
     * Binds the object under the top-level "mm" key to a Forecast. Returns null for null or empty
     * input, and when "mm" is absent.
     */
    public Forecast parse(String json) throws IOException, IllegalStateException {
        if (TextUtils.isEmpty(json)) return null;
        if (json.length() < 1) return null;

        JsonParser parser = new JsonParser();
        // Throws IllegalStateException when the top-level JSON is not an object.
        JsonObject jsonObject = parser.parse(json).getAsJsonObject();
        JsonObject jsonObjectB = jsonObject.getAsJsonObject("mm");

        Gson jsonConverter = new Gson();
        String jsonData = jsonConverter.toJson(jsonObjectB);

        Type type = new TypeToken<Forecast>() {}.getType();
        return new Gson().fromJson(jsonData, type);
    }

    /**
     * The forecast response for the location: the cached one while the cache is valid, unless
     * forced, else the server's, which is cached. Call off the main thread. The cache is read here,
     * when the request runs, so that requests run one after another see each other's entries, and
     * on a forced load too, so the other places' entries are written back.
     */
    public String getResponse(Location location, boolean force) {
        Map<String, String> cachedData = new HashMap<>();
        // give it current caches
        if (DateUtils.isCacheValid(mContext)) {
            if (!TextUtils.isEmpty(PrefUtils.getForecasts(mContext))) {
                // The stored JSON maps a location id to that location's raw response text.
                Type type = new TypeToken<Map<String, String>>() {}.getType();
                cachedData = new Gson().fromJson(PrefUtils.getForecasts(mContext), type);
            }
        }

        if (cachedData.containsKey(location.getId()) && !force) {
            // use cached data
            return cachedData.get(location.getId());
        }

        // fetch data from api
        String response = ServerUtils.getForecast(location.getLatitude(), location.getLongitude());

        // cache this data
        cachedData.put(location.getId(), response);
        // Writes back the whole map. If the cache wasn't loaded (expired), the stored map is
        // replaced by one holding only this location, and the timestamp below makes it valid
        // again.
        PrefUtils.setForecasts(mContext, new Gson().toJson(cachedData));
        PrefUtils.setLastCached(mContext, DateUtils.getCurrentDateTime());
        return response;
    }
}
