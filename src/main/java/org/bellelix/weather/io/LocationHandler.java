/*
 * Turns a JSON object string into a Location with Gson. The text is parsed to a tree, written back
 * out as JSON, then bound to Location's fields.
 */
package org.bellelix.weather.io;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;

import org.bellelix.weather.io.models.Location;

public class LocationHandler {

    private Context mContext;

    public LocationHandler(Context context) {
        mContext = context;
    }

    public Location parse(String json) throws IOException, IllegalStateException {
        // Null or empty input returns null rather than throwing, while malformed JSON makes the
        // parser throw Gson's JsonSyntaxException.
        if (TextUtils.isEmpty(json)) return null;
        if (json.length() < 1) return null;

        JsonParser parser = new JsonParser();
        // getAsJsonObject throws IllegalStateException when the top level is an array or a
        // primitive.
        JsonObject jsonObject = parser.parse(json).getAsJsonObject();

        Gson jsonConverter = new Gson();
        String jsonData = jsonConverter.toJson(jsonObject);

        Type type = new TypeToken<Location>() {}.getType();
        return new Gson().fromJson(jsonData, type);
    }
}
