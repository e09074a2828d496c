/*
 * Tests MainActivity's Today tab and supplies the helpers SummaryTest shares: starting on a tab,
 * finding views on the page the pager shows, swiping, refreshing, searching, and reading labels,
 * stored favorites and request counts. Every helper that changes the screen ends in settle, which
 * polls until the visible page has its refresh layout, no loading view and no spinner. The tests
 * cover the current hour and its sky, the page order (temporary place, then favorites), the star,
 * the hourly cache and error recovery.
 */
package org.bellelix.weather;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.*;
import android.widget.*;

import com.google.gson.Gson;

import org.bellelix.weather.io.models.Location;
import org.bellelix.weather.utils.*;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

public class TodayTest extends AppTestBase {
    /**
     * A and B act as stored favorites and C as a temporary or searched place; their ids spell out
     * the strings favorites() returns.
     */
    static final Location A = new Location("a", "Baguio", "Baguio, Benguet, Philippines", 16.4023, 120.596, false, true),
            B = new Location("b", "Davao", "Davao City, Philippines", 7.1907, 125.4553, false, true),
            C = new Location("c", "Cebu", "Lapu-Lapu, Cebu, Philippines", 10.3157, 123.9854, false, false);

    static String json(Object o) { return new Gson().toJson(o); }

    static MainActivity start(int tab) throws Exception {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Today is the starting tab, so only other tabs are selected.
        if (tab != R.id.navigation_today) ((BottomNavigationView) m.findViewById(R.id.navigation)).setSelectedItemId(tab);
        // Runs the posted fragment work before settle starts polling.
        ShadowLooper.idleMainLooper();
        settle(m);
        return m;
    }

    static void nav(MainActivity m, int tab) throws Exception {
        ((BottomNavigationView) m.findViewById(R.id.navigation)).setSelectedItemId(tab);
        ShadowLooper.idleMainLooper();
        settle(m);
    }

    /** The view with this id in the page on screen (the adapter's primary, user-visible item). */
    static View view(MainActivity m, int id) {
        // Looks through the pages inside the container's fragment; the pager keeps neighbouring
        // pages alive too, so only the one with the user-visible hint counts. Returns null while
        // no page has a view.
        for (Fragment f : m.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) return f.getView().findViewById(id);
        }
        return null;
    }

    static void settle(MainActivity m) throws Exception {
        waitFor(() -> view(m, R.id.view_refresh) != null && !shown(view(m, R.id.view_loading))
                && !((SwipeRefreshLayout) view(m, R.id.view_refresh)).isRefreshing());
    }

    static ViewPager pager(MainActivity m) { return m.findViewById(R.id.pager); }

    static void swipe(MainActivity m, int position) throws Exception {
        pager(m).setCurrentItem(position);
        settle(m);
    }

    /** Clicks the view with this id in the page on screen, else in the tab. */
    static void click(MainActivity m, int id) throws Exception {
        (view(m, id) != null ? view(m, id) : m.findViewById(id)).performClick();
        ShadowLooper.idleMainLooper();
        settle(m);
    }

    static String label(MainActivity m) {
        // The header belongs to the activity rather than the page, so it is found with
        // m.findViewById.
        return ((TextView) m.findViewById(R.id.txt_place)).getText() + " / " + ((TextView) m.findViewById(R.id.txt_address)).getText();
    }

    static String shows(MainActivity m) { return label(m) + " " + ((TextView) view(m, R.id.txt_temperature)).getText(); }

    /** Pull-to-refresh as the gesture ends: spinner on, then the listener. */
    static void refresh(MainActivity m) throws Exception {
        SwipeRefreshLayout view = (SwipeRefreshLayout) view(m, R.id.view_refresh);
        view.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(view, "mListener")).onRefresh();
        settle(m);
    }

    /** Search returns the place (SearchActivity stores it as temp location). */
    static void search(MainActivity m, Location place) throws Exception {
        m.findViewById(R.id.btn_search).performClick();
        Intent intent = shadowOf(m).getNextStartedActivityForResult().intent;
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        PrefUtils.setTempLocation(m, json(place));
        // receiveResult delivers RESULT_OK to MainActivity as if SearchActivity had finished.
        shadowOf(m).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("location", place));
        settle(m);
    }

    static String requests() {
        // Counts forecast requests whose path starts with each place's latitude, A then B, joined
        // as in 2,3.
        return server.getRequestCount("/wsi-app-forecast/" + A.getLatitude()) + "," + server.getRequestCount("/wsi-app-forecast/" + B.getLatitude());
    }

    static String favorites() {
        String ids = "";
        // Stored ids followed by the temporary location's JSON; a cleared temporary place reads as
        // null, so cabnull means favorites c, a, b and no temporary place.
        for (Location l : new Gson().fromJson(PrefUtils.getLocations(context()), Location[].class)) ids += l.getId();
        return ids + PrefUtils.getTempLocation(context());
    }

    @Test
    public void todayShowsTheCurrentHourUnderItsSkyAndTheTutorialUntilStopped() throws Exception {
        MainActivity m = start(R.id.navigation_today);
        // The expected hour is now rounded down to the hour; hours before 6 and after 17 count as
        // night, so 18:00 is night and 17:00 is day.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:00:00").format(new Date());
        boolean night = DateUtils.getHour(time) < 6 || DateUtils.getHour(time) > 17;
        assertEquals("Metro Manila / Metro Manila", label(m));
        assertEquals(DateUtils.getTime(time) + "\n" + DateUtils.getAMPM(time) + "\nToday\nNow\n31°\nFeels like 36°\nLight Rain\n60%\n"
                + "Strong Breeze from the northeast\n40\nkm/h\n", visibleText(view(m, R.id.view_content)));
        assertEquals(225f, view(m, R.id.img_wind_direction).getRotation(), 0);
        int[] sky = ((GradientDrawable) view(m, R.id.sky_view).getBackground()).getColors();
        // Each expected value comes from the util classes for this hour, night flag and 60; they
        // are compared with the sky gradient's first and third colours, the overlay's first colour
        // and the cloud image's resource.
        assertArrayEquals(new int[] {SkyUtils.getSkyColorTop(m, time, night, 60), SkyUtils.getSkyColorBottom(m, time, night, 60),
                SkyUtils.getOverlayColorTop(m, time, night, 60), ImageUtils.getCloudBelow(60)},
                new int[] {sky[0], sky[2], ((GradientDrawable) view(m, R.id.overlay_view).getBackground()).getColors()[0],
                        shadowOf(((ImageView) view(m, R.id.clouds_view_1)).getDrawable()).getCreatedFromResId()});
        assertEquals(ImageUtils.getMountainTintColor(m, time, night, 60),
                (int) ReflectionHelpers.callInstanceMethod(((ImageView) view(m, R.id.mountains_view)).getColorFilter(), "getColor"));
        assertEquals(night, shown(view(m, R.id.moon_view)) && shown(view(m, R.id.stars_view)));
        assertEquals(!night, shown(view(m, R.id.sun_view)));
        ViewGroup rain = (ViewGroup) view(m, R.id.rain_view);
        // The -1 makes a hidden rain view fail; when shown, it must hold as many children as the
        // particle rate for 2.5.
        assertEquals(RainUtils.getParticlesPerSecond(RainUtils.getRainRange(2.5f)), shown(rain) ? rain.getChildCount() : -1);

        assertTrue(shown(view(m, R.id.view_tutorial)));
        view(m, R.id.btn_stop_tutorial).performClick();
        assertFalse(shown(view(m, R.id.view_tutorial)));
        // Once stopped, the tutorial stays hidden in a new MainActivity too.
        assertFalse(shown(view(start(R.id.navigation_today), R.id.view_tutorial)));
    }

    @Test
    public void pagesAreTempThenFavoritesAndTheStarAddsOrRemovesThePlace() throws Exception {
        // Temporary place C leads, then favorites A and B, so pages 0 to 2 are Cebu, Baguio and
        // Davao.
        PrefUtils.setTempLocation(context(), json(C));
        PrefUtils.setLocations(context(), json(Arrays.asList(A, B)));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity m = controller.get();
        settle(m);
        assertEquals("Cebu / Lapu-Lapu, Cebu 32°", shows(m));
        swipe(m, 1);
        assertEquals("Baguio / Baguio, Benguet 19°", shows(m));
        swipe(m, 2);
        assertEquals("Davao / Davao City 30°", shows(m));

        // Starred: the temp place becomes the first favorite.
        swipe(m, 0);
        click(m, R.id.btn_favorite);
        assertEquals("Added to your favorites.", getTextOfLatestToast());
        assertEquals("cabnull", favorites());
        assertTrue(((Checkable) m.findViewById(R.id.btn_favorite)).isChecked());

        // Unstarred: the next place takes the page, with its own forecast.
        swipe(m, 1);
        click(m, R.id.btn_favorite);
        assertEquals("Removed from your favorites.", getTextOfLatestToast());
        // With Baguio removed, Davao moves to index 1.
        assertEquals("Davao / Davao City 30°", shows(m));

        // Search moves the pager to the result; a favorite found again and starred: no copy.
        search(m, C);
        assertEquals("Cebu / Lapu-Lapu, Cebu 32° 0", shows(m) + " " + pager(m).getCurrentItem());
        click(m, R.id.btn_favorite);
        assertEquals("cbnull", favorites());

        // No favorites: Metro Manila, or the user's place.
        click(m, R.id.btn_favorite);
        click(m, R.id.btn_favorite);
        assertEquals("Metro Manila / Metro Manila 31°", shows(m));
        PrefUtils.setUserLocation(m, json(new Location("0", "Tacloban", "Leyte, Philippines", 11.2447, 125.0036, true, false)));
        // Pausing and resuming make the activity read the user location just stored.
        controller.pause().resume();
        settle(m);
        assertEquals("Tacloban / Current location 26°", shows(m));
    }

    @Test
    public void aStoredListWithNoPlaceShowsNoPageOnTodayOrSummary() throws Exception {
        // A stored empty list with whitespace inside: neither tab shows a page, and the star
        // leaves the stored text unchanged.
        PrefUtils.setLocations(context(), "[ ]");
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int tab : new int[] {R.id.navigation_today, R.id.navigation_summary}) {
            ((BottomNavigationView) m.findViewById(R.id.navigation)).setSelectedItemId(tab);
            ShadowLooper.idleMainLooper();
            m.findViewById(R.id.btn_favorite).performClick();
            assertEquals(0, pager(m).getAdapter().getCount());
            assertEquals("[ ]", PrefUtils.getLocations(m));
        }
    }

    @Test
    public void eachPlaceIsFetchedOncePerHourUnlessRefreshedAndErrorsShowTheEmptyView() throws Exception {
        PrefUtils.setLocations(context(), json(Arrays.asList(A, B)));
        // A first activity fetches both places once; a second start within the hour uses the
        // cache, so the counts stay 1,1. A refresh fetches Davao again, and an old cache time
        // makes the next start fetch both.
        swipe(start(R.id.navigation_today), 1);
        MainActivity m = start(R.id.navigation_today);
        swipe(m, 1);
        assertEquals("1,1", requests());
        refresh(m);
        assertEquals("Davao / Davao City 30°", shows(m));
        swipe(start(R.id.navigation_today), 1);
        assertEquals("1,2", requests());
        PrefUtils.setLastCached(context(), "2000-01-01 00:00:00");
        swipe(m = start(R.id.navigation_today), 1);
        assertEquals("2,3", requests());

        server.setFailing(true);
        refresh(m);
        assertTrue(shown(view(m, R.id.view_empty)));
        server.setFailing(false);
        click(m, R.id.btn_try_again);
        // The suffix makes a failed recovery show up in the compared string.
        assertEquals("2,5", requests() + (shown(view(m, R.id.view_content)) ? "" : " empty"));
        setOnline(false);
        m = start(R.id.navigation_today);
        assertTrue(shown(view(m, R.id.view_empty)));
        setOnline(true);
        // The click is not followed by settle, so the loading view can be seen before the page
        // fills.
        view(m, R.id.btn_try_again).performClick();
        assertTrue(shown(view(m, R.id.view_loading)));
        settle(m);
        assertEquals("Baguio / Baguio, Benguet 19°", shows(m));
    }
}
