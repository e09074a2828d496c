package org.bellelix.weather.io;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;

import org.bellelix.weather.io.models.Forecast;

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
}
