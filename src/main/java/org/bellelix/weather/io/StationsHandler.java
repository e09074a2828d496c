/*
 * Reads a JSON object whose "results" member is an array and binds that array to a list of Station
 * objects. Every other member of the response is dropped.
 */
package org.bellelix.weather.io;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.bellelix.weather.io.models.Station;

public class StationsHandler {

    private Context mContext;

    public StationsHandler(Context context) {
        mContext = context;
    }

    public ArrayList<Station> parse(String json) throws IOException, IllegalStateException {
        // Null or empty input returns null instead of throwing.
        if (TextUtils.isEmpty(json)) return null;
        if (json.length() < 1) return null;

        // Parse response
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = parser.parse(json).getAsJsonObject();
        // If "results" is absent this is null, which Gson writes as "null" and reads back as a
        // null list. A "results" that is not an array throws ClassCastException here.
        JsonArray jsonArray = jsonObject.getAsJsonArray("results");

        Gson jsonConverter = new Gson();
        String jsonData = jsonConverter.toJson(jsonArray);

        Type type = new TypeToken<List<Station>>() {}.getType();
        return (ArrayList<Station>) new Gson().fromJson(jsonData, type);
    }
}
