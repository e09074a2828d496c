/*
 * Checks the Summary tab of MainActivity: how its forecast list binds rows from a trimmed forecast
 * body, how its pages follow the star and search results, and when it fetches forecasts. It reuses
 * TodayTest's places and helpers, which poll until the visible page settles, and it uses the
 * inherited server's request counts.
 */
package org.bellelix.weather;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.bellelix.weather.utils.*;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.bellelix.weather.TodayTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SummaryTest extends AppTestBase {

    /** Row i of the list as the adapter binds it: texts, divider visibility, icon. */
    static String row(MainActivity m, int i) {
        RecyclerView list = (RecyclerView) view(m, R.id.list_forecast);
        // A fresh holder is created and bound by hand, so the row's content can be read whether or
        // not the RecyclerView has laid it out.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, i);
        View v = holder.itemView;
        // Joins the visible text onto one line, then adds the divider's visibility constant and
        // the icon's resource id, which the tests compare as numbers.
        return visibleText(v).replace('\n', ' ') + v.findViewById(R.id.view_divider).getVisibility() + " "
                + shadowOf(((ImageView) v.findViewById(R.id.img_forecast)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void summaryTabListsTheHoursWithTimeRangesAndAHeaderAtEachNewDay() throws Exception {
        // Keeps only the first three hourly values and stamps them at 10 PM, 1 AM and 2 AM across
        // two days; each step sets the timestamp on value n, where n is how many are kept so far,
        // and then keeps that value.
        JsonObject body = new JsonParser().parse(ServerUtils.getForecast(14.5680865, 120.8802131)).getAsJsonObject();
        JsonArray values = body.getAsJsonObject("mm").getAsJsonArray("values"), kept = new JsonArray();
        for (String time : new String[] {"2030-01-01 22:00:00", "2030-01-02 01:00:00", "2030-01-02 02:00:00"}) {
            values.get(kept.size()).getAsJsonObject().addProperty("timestamp", time);
            kept.add(values.get(kept.size()));
        }
        body.getAsJsonObject("mm").add("values", kept);
        // Stored as the cached forecast under this key with a fresh cache time, so the tab shows
        // exactly these three values.
        PrefUtils.setForecasts(context(), json(Collections.singletonMap("ChIJbTgmYNLIlzMR0HiSrNoj7V8", body.toString())));
        PrefUtils.setLastCached(context(), DateUtils.getCurrentDateTime());
        MainActivity m = start(R.id.navigation_summary);
        String rest = " 60% Feels like 36° 40 ";
        // Row 0 spans 10PM to 1AM, up to the next value's time, under its day's header with a
        // visible divider; row 1 starts a new day, so it gets a header and no divider; row 2 has
        // neither but keeps the divider's space.
        assertEquals("Tuesday January 1 10PM - 1AM" + rest + View.VISIBLE + " " + R.drawable.ic_cloudy, row(m, 0));
        assertEquals("Wednesday January 2 1AM" + rest + View.GONE + " " + R.drawable.ic_cloudy, row(m, 1));
        assertEquals("2AM" + rest + View.INVISIBLE + " " + R.drawable.ic_cloudy, row(m, 2));
    }

    @Test
    public void summaryPagesFollowTheStarAndSearchAndTodayOpensOnTheSamePlace() throws Exception {
        PrefUtils.setLocations(context(), json(Arrays.asList(A, B)));
        MainActivity m = start(R.id.navigation_summary);
        // On page 1 (Davao) the star removes Davao; after a search for Cebu, its star makes Cebu
        // the first favorite and clears the temporary place, so page 1 is then Baguio, and Today
        // opens on that same place.
        swipe(m, 1);
        click(m, R.id.btn_favorite);
        search(m, C);
        assertEquals("Cebu / Lapu-Lapu, Cebu", label(m));
        assertTrue(row(m, 0).contains("Feels like 38°"));
        click(m, R.id.btn_favorite);
        swipe(m, 1);
        assertEquals("canull Baguio / Baguio, Benguet", favorites() + " " + label(m));
        assertTrue(row(m, 0).contains("Feels like 19°"));
        nav(m, R.id.navigation_today);
        assertEquals("Baguio / Baguio, Benguet 19°", shows(m));
    }

    @Test
    public void summaryFetchesEachPlaceOncePerHourRefreshesAndRecovers() throws Exception {
        PrefUtils.setLocations(context(), json(Arrays.asList(A, B)));
        MainActivity m = start(R.id.navigation_today);
        swipe(m, 1);
        PrefUtils.setLastCached(context(), "2000-01-01 00:00:00");
        nav(m, R.id.navigation_summary);
        swipe(m, 0);
        nav(m, R.id.navigation_today);
        swipe(m, 1);
        assertEquals("2,2", requests());

        nav(m, R.id.navigation_summary);
        refresh(m);
        assertEquals("2,3", requests());
        server.setFailing(true);
        refresh(m);
        assertTrue(shown(view(m, R.id.view_empty)));
        server.setFailing(false);
        click(m, R.id.btn_try_again);
        assertTrue(shown(view(m, R.id.list_forecast)));
        assertEquals("2,5", requests());
        // While offline, the tab shows the empty view as soon as it is reached.
        setOnline(false);
        nav(m, R.id.navigation_summary);
        assertTrue(shown(view(m, R.id.view_empty)));
    }
}
