/*
 * Opens the Map tab of MainActivity against the weather server and checks the station pins,
 * legends, marker details and empty states it draws. openMap builds the activity, switches tabs,
 * keeps the MapFragment, obtains its GoogleMap and then waits until loading ends. The fragment and
 * map fields hold these for the helpers that follow. Pins are read back as "value colour" strings
 * in draw order: the value comes from the Station each Marker carries as its tag, and the colour
 * from the marker icon's resource name. Expected lists such as RAIN are compared whole, so both
 * the order and the band of each station count.
 */
package org.bellelix.weather;

import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CheckableImageButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.TileOverlay;

import org.bellelix.weather.io.models.Station;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.ToDoubleFunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapTest extends AppTestBase {
    /**
     * Rain pins in draw order, with colours banding the values: 0.2 and 0.4 cyan, 1.2 to 3.0
     * yellow, 6.5 and 8.0 orange, 12.0 and 15.0 red, 25.0 and 35.0 purple.
     */
    private static final String RAIN = "[2.5 yellow, 12.0 red, 0.4 cyan, 6.5 orange, 25.0 purple, 35.0 purple,"
            + " 1.2 yellow, 8.0 orange, 0.2 cyan, 15.0 red, 3.0 yellow]";
    /**
     * Wind gusts in km/h, banded the same way: 35 and 40 cyan, 50 and 55 yellow, 70 orange, 95 and
     * 100 red, 130 purple.
     */
    private static final String WIND = "[40.0 cyan, 50.0 yellow, 95.0 red, 130.0 purple, 35.0 cyan, 70.0 orange,"
            + " 100.0 red, 55.0 yellow]";
    /**
     * Temperatures in °C: only 18.5 is cyan, 24.0 to 28.0 are green, 29.5 to 33.0 orange, and 36.5
     * and up red.
     */
    private static final String TEMP = "[31.0 orange, 27.5 green, 18.5 cyan, 32.0 orange, 30.0 orange, 28.0 green,"
            + " 26.0 green, 25.0 green, 36.5 red, 33.0 orange, 29.5 orange, 37.0 red, 38.5 red, 24.0 green,"
            + " 31.5 orange]";
    /**
     * Legend rows from top to bottom, as faded reports them. Row n of the legend sheet is
     * RAIN_ROWS[n - 1], and sheet row 0 shows every band.
     */
    private static final int[] RAIN_ROWS = {R.id.legend_drizzle, R.id.legend_light, R.id.legend_moderate,
            R.id.legend_heavy, R.id.legend_extreme};
    /**
     * Temperature legend rows. The temperature sheet holds these four after its show-all row 0.
     */
    private static final int[] TEMP_ROWS = {R.id.legend_temp_cold, R.id.legend_temp_normal, R.id.legend_temp_hot,
            R.id.legend_temp_very_hot};

    /**
     * Both are set by openMap, or by the backgrounding test, and read by every helper. map is the
     * GoogleMap of the fragment's SupportMapFragment.
     */
    private MapFragment fragment;
    private GoogleMap map;

    @Test
    public void mapTabShowsRainPinsAndATappedStationsDetails() throws Exception {
        openMap();
        assertEquals(RAIN, pins(Station::getRain));
        // Rain mode is the default: its label, its legend card and the checked pattern "100"
        // (rain, wind, temp) show without any click.
        assertTrue(text(R.id.txt_forecast).startsWith("Past Hour Rain as of "));
        assertTrue(shown(view(R.id.card_modes)) && shown(view(R.id.card_rain_legend)));
        assertEquals("100", checked());

        // Tacloban's 25 mm falls in the top band, so the details read Extreme Rain with the 20 mm
        // and up range, followed by the value.
        tap("Tacloban");
        assertEquals("Tacloban\nExtreme Rain\n20 mm and up in the past hour\n25 mm\n",
                visibleText(view(R.id.view_marker_details)));
    }

    @Test
    public void modeButtonsRedrawPinsInTheirBandsAndSwapLegendAndLabel() throws Exception {
        openMap();
        // Each mode click redraws every pin from a different Station value and recolours it by
        // that mode's bands, so the same stations give the WIND and TEMP lists. Going back to rain
        // must restore RAIN exactly.
        click(R.id.btn_mode_wind);
        assertEquals(WIND, pins(Station::getWind));
        assertTrue(text(R.id.txt_forecast).startsWith("Wind Gust as of "));
        assertLegendCard(R.id.card_wind_legend);
        assertEquals("010", checked());
        click(R.id.btn_mode_temp);
        assertEquals(TEMP, pins(Station::getTemperature));
        assertTrue(text(R.id.txt_forecast).startsWith("Temperature as of "));
        assertLegendCard(R.id.card_temp_legend);
        assertEquals("001", checked());
        click(R.id.btn_mode_rain);
        assertEquals(RAIN, pins(Station::getRain));
        assertLegendCard(R.id.card_rain_legend);
        assertEquals("100", checked());
    }

    @Test
    public void legendRowShowsOnlyItsBandAndFadesTheOtherRows() throws Exception {
        openMap();
        // Sheet row 3 of 6 is the moderate band. Only 6.5 and 8.0 stay visible, and every row
        // except legend_moderate is faded.
        pickLegend(R.id.card_rain_legend, 6, 3);
        assertEquals("[6.5 orange, 8.0 orange]", pins(Station::getRain));
        assertEquals("11011", faded(RAIN_ROWS));
        // Row 0 clears the filter: all the pins return and no row is faded.
        pickLegend(R.id.card_rain_legend, 6, 0);
        assertEquals(RAIN, pins(Station::getRain));
        assertEquals("00000", faded(RAIN_ROWS));

        click(R.id.btn_mode_wind);
        // Wind row 5 is the last band. It leaves the single 130 km/h pin, and only
        // legend_wind_ty_sty stays unfaded.
        pickLegend(R.id.card_wind_legend, 6, 5);
        assertEquals("[130.0 purple]", pins(Station::getWind));
        assertEquals("11110", faded(R.id.legend_wind_lpa, R.id.legend_wind_td, R.id.legend_wind_ts,
                R.id.legend_wind_sts, R.id.legend_wind_ty_sty));

        click(R.id.btn_mode_temp);
        // Temperature has one row fewer. Row 1 of 5 picks cold, which only the 18.5 °C station
        // meets.
        pickLegend(R.id.card_temp_legend, 5, 1);
        assertEquals("[18.5 cyan]", pins(Station::getTemperature));
        assertEquals("0111", faded(TEMP_ROWS));
        pickLegend(R.id.card_temp_legend, 5, 0);
        assertEquals(TEMP, pins(Station::getTemperature));
        assertEquals("0000", faded(TEMP_ROWS));
    }

    @Test
    public void markerTapEnlargesItDimsOthersAndShowsOverlayUntilMapTap() throws Exception {
        openMap();
        click(R.id.btn_mode_wind);
        // Laoag's 70 km/h gust falls in the 62 to 89 band. The tapped marker switches to the _100
        // icon of its colour, the others drop to alpha 0.25, and a tile overlay appears.
        Marker laoag = tap("Laoag");
        assertEquals("Laoag\nTS Strength\n62 to 89 km/h wind gust\n70 km/h\n", visibleText(view(R.id.view_marker_details)));
        assertEquals("orange_100", icon(laoag));
        for (Marker m : map.getMarkers()) assertEquals(m == laoag ? 1f : .25f, m.getAlpha(), 0);
        assertTrue(overlayShown());

        // A second tap moves the emphasis: Laoag gets its plain icon back but stays dimmed like
        // any other unselected pin.
        Marker basco = tap("Basco");
        assertEquals("orange", icon(laoag));
        assertEquals("red_100", icon(basco));
        assertEquals(.25f, laoag.getAlpha(), 0);

        // A map click away from the pins hides the details and undoes the emphasis: plain icons,
        // full alpha and no visible overlay.
        map.performMapClick(new LatLng(12, 122));
        assertFalse(shown(view(R.id.view_marker_details)));
        assertEquals("red", icon(basco));
        for (Marker m : map.getMarkers()) assertEquals(1f, m.getAlpha(), 0);
        assertFalse(overlayShown());

        // The overlay also returns for a tap in temperature mode, and the details use the Cold
        // band text.
        click(R.id.btn_mode_temp);
        tap("Baguio");
        assertEquals("Baguio\nCold\nBelow 21 °C\n18.5 °C\n", visibleText(view(R.id.view_marker_details)));
        assertTrue(overlayShown());
    }

    @Test
    public void offlineOrServerFailureShowsTheEmptyViewUntilTryAgainBackOnline() throws Exception {
        // A failing server still receives the observe request, but the fragment falls back to the
        // empty view with no pins drawn.
        server.setFailing(true);
        openMap();
        assertTrue(server.getRequestCount("/wsi-app-observe") > 0);
        assertTrue(shown(view(R.id.view_empty)));
        assertFalse(shown(view(R.id.view_content)) || shown(view(R.id.view_loading)));
        assertTrue(map.getMarkers().isEmpty());

        server.setFailing(false);
        server.clearRequests();
        // Offline, openMap must not reach the server at all, so the request count stays 0 after
        // clearRequests.
        setOnline(false);
        openMap();
        assertTrue(shown(view(R.id.view_empty)));
        assertFalse(shown(view(R.id.view_content)));
        assertEquals(0, server.getRequestCount("/wsi-app-observe"));

        setOnline(true);
        // Back online, Try again loads the stations. The load is asynchronous, so the test waits
        // for the first pins.
        click(R.id.btn_try_again);
        waitFor(() -> !map.getMarkers().isEmpty());
        assertEquals(RAIN, pins(Station::getRain));
        assertTrue(shown(view(R.id.view_content)));
    }

    @Test
    public void stationsStillLoadingWhenTheAppIsBackgroundedLoadOnceItIsBack() throws Exception {
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) app.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_map);
        // Main-thread tasks one at a time, up to the stations request: its answer is not let in yet.
        while (fragment == null || !shown(view(R.id.view_loading))) {
            // Running single tasks stops right after the loading view shows, so the stations
            // answer is still pending when the activity leaves.
            shadowOf(Looper.getMainLooper()).runOneTask();
            fragment = (MapFragment) app.get().getSupportFragmentManager().findFragmentById(R.id.container);
        }
        // The app leaves and returns while the load is pending. The stations must still show
        // afterwards, with loading hidden.
        app.pause().stop().start().resume();
        ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map = m);
        // The map is obtained only after the restart, so this wait covers both the map callback
        // and the first pins.
        waitFor(() -> map != null && !map.getMarkers().isEmpty());
        assertEquals(RAIN, pins(Station::getRain));
        assertTrue(shown(view(R.id.view_content)) && !shown(view(R.id.view_loading)));
    }

    /**
     * Each call builds a new MainActivity, so the fields point to the newest fragment and map.
     */
    private void openMap() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_map);
        ShadowLooper.idleMainLooper();
        fragment = (MapFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        // Clearing map first keeps the wait from passing on a map left by an earlier open before
        // this fragment's callback runs.
        map = null;
        ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map = m);
        // The wait ends once loading is hidden and either the empty view shows or pins exist,
        // which covers both success and failure.
        waitFor(() -> map != null && !shown(view(R.id.view_loading))
                && (shown(view(R.id.view_empty)) || !map.getMarkers().isEmpty()));
    }

    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Clicks post work, so the looper runs before the caller reads the result.
     */
    private void click(int id) {
        view(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The visible pins, in the order drawn, as "value colour". */
    private String pins(ToDoubleFunction<Station> value) {
        // Hidden markers are left out, so a legend filter shows up as a shorter list.
        List<String> out = new ArrayList<>();
        for (Marker m : map.getMarkers()) {
            if (m.isVisible()) out.add(value.applyAsDouble((Station) m.getTag()) + " " + icon(m));
        }
        return out.toString();
    }

    private static String icon(Marker m) {
        // The icon's resource name minus its prefix. For example, ic_marker_orange_100 gives
        // orange_100 for a selected orange pin.
        return context().getResources().getResourceEntryName(m.getIcon().getResourceId()).replace("ic_marker_", "");
    }

    /**
     * Finds the marker by its Station's name. performMarkerClick must report the click as handled,
     * and no match fails the test.
     */
    private Marker tap(String name) {
        for (Marker m : map.getMarkers()) {
            if (((Station) m.getTag()).getStation().getName().equals(name)) {
                assertTrue(map.performMarkerClick(m));
                return m;
            }
        }
        throw new AssertionError("no pin for " + name);
    }

    private boolean overlayShown() {
        // Any one visible tile overlay counts.
        for (TileOverlay overlay : map.getTileOverlays()) if (overlay.isVisible()) return true;
        return false;
    }

    /**
     * One digit per mode button, in rain, wind, temp order. For example, "010" means only wind is
     * checked.
     */
    private String checked() {
        StringBuilder out = new StringBuilder();
        for (int id : new int[]{R.id.btn_mode_rain, R.id.btn_mode_wind, R.id.btn_mode_temp}) {
            out.append(((CheckableImageButton) view(id)).isChecked() ? 1 : 0);
        }
        return out.toString();
    }

    private void assertLegendCard(int card) {
        for (int id : new int[]{R.id.card_rain_legend, R.id.card_wind_legend, R.id.card_temp_legend}) {
            // Exactly the named card is shown, and the other two must be hidden.
            assertEquals(id == card, shown(view(id)));
        }
    }

    /** Opens the legend sheet from the card and taps a row; the sheet shows that mode's rows. */
    private void pickLegend(int card, int rows, int row) {
        click(card);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        RecyclerView list = sheet.findViewById(R.id.list);
        // rows counts the sheet's entries, the show-all row included: 6 for rain and wind, 5 for
        // temperature.
        assertEquals(rows, list.getAdapter().getItemCount());
        // Scrolling first makes sure a view holder exists for the row before it is looked up.
        list.scrollToPosition(row);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Letting 200 ms pass on the main looper gives the sheet time to close before the check
        // below.
        pass(Duration.ofMillis(200));
        assertFalse(sheet.isShowing());
    }

    /** Per legend row: 1 when faded (a foreground laid over it), else 0. */
    private String faded(int... rows) {
        StringBuilder out = new StringBuilder();
        // A non-null foreground counts as faded. For example, "11011" means only the third row was
        // picked.
        for (int id : rows) out.append(view(id).getForeground() != null ? 1 : 0);
        return out.toString();
    }
}
