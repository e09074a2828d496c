/*
 * Turns a JSON array string into a list of Location objects, using the same steps as the
 * single-location handler: parse, write back out, then bind.
 */
package org.bellelix.weather.io;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.bellelix.weather.io.models.Location;

public class LocationsHandler {

    private Context mContext;

    public LocationsHandler(Context context) {
        mContext = context;
    }

    public ArrayList<Location> parse(String json) throws IOException, IllegalStateException {
        // Null or empty input returns null, while an empty array "[]" gives an empty list.
        if (TextUtils.isEmpty(json)) return null;
        if (json.length() < 1) return null;

        // Parse response
        JsonParser parser = new JsonParser();
        // A top-level object instead of an array makes getAsJsonArray throw IllegalStateException.
        JsonArray jsonArray = parser.parse(json).getAsJsonArray();

        Gson jsonConverter = new Gson();
        String jsonData = jsonConverter.toJson(jsonArray);

        Type type = new TypeToken<List<Location>>() {}.getType();
        // Gson builds an ArrayList for a List type, which is what lets this cast succeed.
        return (ArrayList<Location>) new Gson().fromJson(jsonData, type);
    }
}
