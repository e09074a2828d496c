/*
 * Drives SearchActivity under Robolectric the way a user would. Each test seeds the stored user
 * location and favorites as Gson JSON through open, starts the activity, then types, taps, swipes
 * or feeds GPS fixes. It then checks both the rows the lists bind and what PrefUtils has stored.
 * Every helper reads views from the shared search field, so open or a direct build must come
 * first. Timing runs through all of it: typing waits for the Filter's worker thread, row taps let
 * the adapter's 200 ms delay pass, and each fix lets a 4 s update interval pass before the
 * location is simulated.
 */
package org.bellelix.weather;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;

import org.bellelix.weather.io.models.Location;
import org.bellelix.weather.utils.PrefUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static android.support.design.R.id.snackbar_action;
import static android.support.design.R.id.snackbar_text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTestBase {
    /**
     * Stored favorites for the tests; HERE, with the opposite two trailing flags, is only ever
     * stored as the user's own location, never among the favorites.
     */
    private static final Location MANILA = new Location("ph-manila", "Manila", "Manila, Metro Manila, Philippines", 14.5995, 120.9842, false, true);
    private static final Location BAGUIO = new Location("ph-baguio", "Baguio", "Baguio, Benguet, Philippines", 16.4023, 120.596, false, true);
    private static final Location VIGAN = new Location("ph-vigan", "Vigan", "Vigan, Ilocos Sur, Philippines", 17.5747, 120.3869, false, true);
    private static final Location HERE = new Location("0", "Iloilo City", "Iloilo, Philippines", 10.72, 122.56, true, false);
    /**
     * How the saved list labels the own-location row: the place name plus a suffix, as the
     * names(saved()) checks expect.
     */
    private static final String YOU = "Iloilo City (your location)";

    /**
     * The activity under test; open, the first test and the fresh build in
     * savedListLeadsWithUserLocation... replace it.
     */
    private SearchActivity search;

    @Test
    public void todaySearchReturnsTappedPredictionWhichTodayShowsFirst() throws Exception {
        // Full round trip: the search button starts SearchActivity for a result, the test builds
        // SearchActivity from that same intent, and the result intent is handed back to
        // MainActivity with receiveResult.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shown(main.findViewById(R.id.btn_search)));
        main.findViewById(R.id.btn_search).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        search = Robolectric.buildActivity(SearchActivity.class, started.intent).setup().get();

        // type returns once exactly one prediction is bound; while there is text, the clear button
        // takes the location button's place.
        RecyclerView results = type("cebu", 1);
        assertTrue(shown(R.id.btn_clear));
        assertFalse(shown(R.id.btn_get_location));
        assertEquals(Arrays.asList("Cebu City"), names(results));
        tap(results, 0, R.id.item_container);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        Intent data = shadowOf(search).getResultIntent();
        assertEquals("Cebu City", ((Location) data.getParcelableExtra("location")).getName());
        // A chosen prediction is also stored as the temporary location, found here by its id.
        assertTrue(PrefUtils.getTempLocation(context()).contains("ph-cebu-city"));

        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, data);
        // MainActivity fills the header after loading, so the place label is polled rather than
        // read at once.
        waitFor(() -> "Cebu City".equals(((TextView) main.findViewById(R.id.txt_place)).getText().toString()));
        assertEquals("Cebu City, Cebu", ((TextView) main.findViewById(R.id.txt_address)).getText().toString());
    }

    @Test
    public void predictionsArePhilippineMatchesAndClearingShowsTheSavedList() throws Exception {
        open(null, BAGUIO);
        // An upper-case query still matches; the six names are in the order the predictions list
        // binds them, and the favorites panel is hidden while results show.
        assertEquals(Arrays.asList("Metro Manila", "Manila", "Quezon City", "Makati", "Pasig", "Taguig"), names(type("MANILA", 6)));
        assertFalse(shown(R.id.view_favorites));

        // Clearing empties the field, hides the results and brings back the saved list with the
        // location button.
        click(R.id.btn_clear);
        assertEquals("", ((EditText) search.findViewById(R.id.txt_search)).getText().toString());
        assertFalse(shown(R.id.list_results));
        assertEquals(Arrays.asList("Baguio"), names(saved()));
        assertTrue(shown(R.id.view_favorites) && shown(R.id.btn_get_location));
        assertFalse(shown(R.id.btn_clear));
    }

    @Test
    public void predictionStarAddsFavoriteFirstOrRemovesIt() throws Exception {
        open(null, MANILA);
        // Starring a prediction puts it at the front of the stored favorites, ahead of Manila.
        tap(type("cebu", 1), 0, R.id.btn_favorite);
        assertEquals(Arrays.asList("ph-cebu-city", "ph-manila"), savedIds());
        assertTrue(shown(R.id.list_favorites));
        assertEquals(Arrays.asList("Cebu City", "Manila"), names(saved()));

        // Row 1 of the manila predictions is Manila (row 0 is Metro Manila, as the order checked
        // above shows), already a favorite, so its star removes it.
        tap(type("manila", 6), 1, R.id.btn_favorite);
        assertEquals(Arrays.asList("ph-cebu-city"), savedIds());
        assertEquals(Arrays.asList("Cebu City"), names(saved()));
    }

    @Test
    public void savedListLeadsWithUserLocationTapReturnsItStarRemovesFavorite() throws Exception {
        // The own-location row comes first but is not in the stored list, so row 2 is Baguio; the
        // further 250 ms lets the removal finish before anything is read.
        open(HERE, MANILA, BAGUIO);
        assertEquals(Arrays.asList(YOU, "Manila", "Baguio"), names(saved()));
        tap(saved(), 2, R.id.btn_favorite);
        pass(Duration.ofMillis(250));
        assertEquals(Arrays.asList("ph-manila"), savedIds());
        assertEquals(Arrays.asList(YOU, "Manila"), names(saved()));

        // Tapping a favorite returns it and stores no temporary location, unlike a prediction.
        tap(saved(), 1, R.id.item_container);
        assertEquals("Manila", result().getName());
        assertNull(PrefUtils.getTempLocation(context()));
        // A fresh activity, because the first one has already set its result; tapping the
        // own-location row returns it and does store it as the temporary location.
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        tap(saved(), 0, R.id.item_container);
        assertTrue(result().isUserLocation());
        assertTrue(PrefUtils.getTempLocation(context()).contains("Iloilo City"));
    }

    @Test
    public void swipeRemovesTheRightFavoriteAndUndoPutsItBack() throws Exception {
        // Row 1 without a user location and row 2 with one both hold Baguio, which is what
        // swipeAndUndo's fixed ids and message expect.
        swipeAndUndo(null, 1, "Manila", "Baguio", "Vigan");
        swipeAndUndo(HERE, 2, YOU, "Manila", "Baguio", "Vigan");
    }

    /**
     * Swipes the given row left through the callback of the list's ItemTouchHelper, checks that
     * the row and its stored id are gone and that a snackbar names Baguio, then undoes the
     * removal. The row passed in must hold Baguio.
     */
    private void swipeAndUndo(Location user, int row, String... before) throws Exception {
        open(user, MANILA, BAGUIO, VIGAN);
        assertEquals(Arrays.asList(before), names(saved()));
        // the gesture's end: the ItemTouchHelper attached to the list hands the row to its callback
        ItemTouchHelper.Callback callback = ReflectionHelpers.getField(saved().getItemDecorationAt(0), "mCallback");
        RecyclerView.ViewHolder holder = saved().findViewHolderForAdapterPosition(row);
        // Movement flags keep the swipe directions one byte up, and << binds tighter than &, so
        // this tests flags & (LEFT << 8); LEFT is 4, so the mask is 0x400.
        assertTrue((callback.getMovementFlags(saved(), holder) & ItemTouchHelper.LEFT << 8) != 0);
        callback.onSwiped(holder, ItemTouchHelper.LEFT);
        waitFor(() -> shown(snackbar_action));

        // Expected names: the starting list minus the swiped row.
        List<String> after = new ArrayList<>(Arrays.asList(before));
        after.remove(row);
        assertEquals(after, names(saved()));
        assertEquals(Arrays.asList("ph-manila", "ph-vigan"), savedIds());
        assertEquals("Baguio removed from saved locations", ((TextView) search.findViewById(snackbar_text)).getText().toString());

        // Undo puts the favorite back in its old place in both the stored list and the rows, so
        // the test waits until the row count is back.
        click(snackbar_action);
        waitFor(() -> names(saved()).size() == before.length);
        assertEquals(Arrays.asList(before), names(saved()));
        assertEquals(Arrays.asList("ph-manila", "ph-baguio", "ph-vigan"), savedIds());
    }

    @Test
    public void ownLocationRowDoesNotSwipe() throws Exception {
        open(HERE, MANILA);
        ItemTouchHelper.Callback callback = ReflectionHelpers.getField(saved().getItemDecorationAt(0), "mCallback");
        // The own-location row's flags have no left-swipe bit, so the gesture cannot remove it.
        assertEquals(0, callback.getMovementFlags(saved(), saved().findViewHolderForAdapterPosition(0)) & ItemTouchHelper.LEFT << 8);
        assertEquals(Arrays.asList(YOU, "Manila"), names(saved()));
    }

    @Test
    public void locationButtonAsksThenStoresGeocodedFixOrShowsFailedDialog() throws Exception {
        setGps(true);
        open(null, MANILA);
        click(R.id.btn_get_location);
        // With no permission yet granted, the button requests it with code 99; the grant is then
        // set on the shadow application and the result is delivered by hand, which starts the
        // spinner.
        assertEquals(99, shadowOf(search).getLastRequestedPermission().requestCode);
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        search.onRequestPermissionsResult(99, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(shown(R.id.progress));

        // The cast passes one address whose locality is null; the activity answers with the failed
        // dialog and stores no user location.
        fix((String) null);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(context().getString(R.string.location_failed), dialog.getContentView().getText().toString());
        assertNull(PrefUtils.getUserLocation(context()));
        assertEquals(Arrays.asList("Manila"), names(saved()));

        // The dialog's positive button starts a new lookup.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        fix(); // no address: updates go on
        assertTrue(shown(R.id.progress));
        // A fix with a locality ends the lookup: the user location is stored, it heads the saved
        // list with its address shown as admin area and country, and the spinner hides.
        fix("Iloilo City");
        assertTrue(PrefUtils.getUserLocation(context()).contains("Iloilo City"));
        assertEquals(Arrays.asList(YOU, "Manila"), names(saved()));
        assertEquals("Iloilo, Philippines", texts(saved(), R.id.txt_address).get(0));
        assertFalse(shown(R.id.progress));
    }

    @Test
    public void geocoderErrorEndsTheSpinnerAndLeavingStopsTheLookup() throws Exception {
        setGps(true);
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<SearchActivity> screen = open(null, MANILA);
        click(R.id.btn_get_location);
        // The String[] cast passes a null array, so the geocoder shadow gets null instead of a
        // list; this ends the spinner and leaves the list as it was.
        fix((String[]) null);
        assertFalse(shown(R.id.progress));
        assertEquals(Arrays.asList("Manila"), names(saved()));

        click(R.id.btn_get_location);
        fix(); // no address yet, then the user leaves
        // Once the activity is destroyed, a later fix that does have a locality must not be
        // stored, so leaving the screen has to end the lookup.
        screen.pause().stop().destroy();
        fix("Iloilo City");
        assertNull(PrefUtils.getUserLocation(context()));
    }

    @Test
    public void starRemovesItsOwnRowRightAfterAnotherRemovalOrOnADoubleTap() throws Exception {
        open(null, MANILA, BAGUIO, VIGAN);
        // Taken before the first removal, this is Vigan's star; clicking it while the rows still
        // show their old positions must still remove Vigan itself.
        View vigan = saved().findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btn_favorite);
        tap(saved(), 1, R.id.btn_favorite);
        pass(Duration.ofMillis(250)); // Baguio goes; the rows are not rebound yet
        vigan.performClick();
        pass(Duration.ofMillis(450));
        assertEquals(Arrays.asList("ph-manila"), savedIds());
        assertEquals(Arrays.asList("Manila"), names(saved()));

        // Second case: two taps on the same star, each followed by its 200 ms pause, remove Baguio
        // once and leave Manila alone.
        open(null, MANILA, BAGUIO);
        tap(saved(), 1, R.id.btn_favorite);
        tap(saved(), 1, R.id.btn_favorite);
        pass(Duration.ofMillis(250));
        assertEquals(Arrays.asList("Manila"), names(saved()));
    }

    @Test
    public void offlineShowsErrorAndTryAgainOnlineRebuildsSearch() throws Exception {
        // While offline, only the error view shows, and try again keeps it until the network is
        // back; after that, the saved list and predictions work as they do on a normal start.
        setOnline(false);
        open(null, MANILA);
        assertTrue(shown(R.id.view_error));
        assertFalse(shown(R.id.view_content));
        click(R.id.btn_try_again);
        assertTrue(shown(R.id.view_error));

        setOnline(true);
        click(R.id.btn_try_again);
        assertFalse(shown(R.id.view_error));
        assertEquals(Arrays.asList("Manila"), names(saved()));
        assertTrue(shown(R.id.view_favorites));
        assertEquals(Arrays.asList("Cebu City"), names(type("cebu", 1)));
    }

    /**
     * Stores the optional user location and the favorites, in the order given, before setup so
     * that onCreate reads them; it returns the controller for tests that drive the lifecycle
     * further.
     */
    private ActivityController<SearchActivity> open(Location user, Location... favorites) {
        if (user != null) PrefUtils.setUserLocation(context(), new Gson().toJson(user));
        PrefUtils.setLocations(context(), new Gson().toJson(Arrays.asList(favorites)));
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class).setup();
        search = screen.get();
        return screen;
    }

    /** A tap, then the frame after it (ButterKnife ignores a second click until then). */
    private void click(int id) {
        search.findViewById(id).performClick();
        pass(Duration.ofMillis(20));
    }

    private boolean shown(int id) {
        return shown(search.findViewById(id));
    }

    private RecyclerView saved() {
        return search.findViewById(R.id.list_favorites);
    }

    /**
     * The Location the activity set as its result under the key location; this is valid only after
     * a row tap has finished the search.
     */
    private Location result() {
        return shadowOf(search).getResultIntent().getParcelableExtra("location");
    }

    /** Types the text and waits for that many predictions: the adapter's Filter runs on a worker thread. */
    private RecyclerView type(String text, int count) throws Exception {
        ((EditText) search.findViewById(R.id.txt_search)).setText(text);
        RecyclerView results = search.findViewById(R.id.list_results);
        // Both the count and a bound holder for the last row are required: the adapter count can
        // change before the rows are laid out, and names reads every holder.
        waitFor(() -> shown(results) && results.getAdapter().getItemCount() == count
                && results.findViewHolderForAdapterPosition(count - 1) != null);
        return results;
    }

    /** Clicks a view of a row and lets the adapter's 200 ms delay pass. */
    private static void tap(RecyclerView list, int row, int id) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the row
        // must be on screen.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
        pass(Duration.ofMillis(200));
    }

    /** A GPS fix one update interval (4 s) after the last; the geocoder finds the localities given, or fails (null). */
    private static void fix(String... localities) throws Exception {
        pass(Duration.ofSeconds(4));
        // A null array hands the geocoder null, and an empty call hands it an empty list;
        // otherwise each locality becomes one Address at HERE's coordinates.
        List<Address> addresses = localities == null ? null : new ArrayList<>();
        for (String locality : localities == null ? new String[0] : localities) {
            Address address = new Address(Locale.US);
            address.setLocality(locality);
            address.setAdminArea("Iloilo");
            address.setCountryName("Philippines");
            address.setLatitude(10.72);
            address.setLongitude(122.56);
            addresses.add(address);
        }
        GeocoderShadow.setFromLocation(addresses);
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(10.72);
        fix.setLongitude(122.56);
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        waitFor(() -> true);
    }

    /**
     * Favorite ids in stored order; the user location is kept under its own key and is not part of
     * this list.
     */
    private static List<String> savedIds() {
        List<String> ids = new ArrayList<>();
        for (Location l : new Gson().fromJson(PrefUtils.getLocations(context()), Location[].class)) ids.add(l.getId());
        return ids;
    }

    private static List<String> names(RecyclerView list) {
        return texts(list, R.id.txt_name);
    }

    /**
     * Reads one view's text from every adapter row; a row without a holder would throw, which is
     * why a short pass comes first.
     */
    private static List<String> texts(RecyclerView list, int id) {
        pass(Duration.ofMillis(20));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            out.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return out;
    }
}
