/*
 * Drives MainActivity through Robolectric to check how the location permission, the GPS state and
 * geocoded fixes decide what PrefUtils stores and what the screen shows. Each test builds the
 * activity and then plays the system's part itself: answer feeds a permission result with request
 * code 99, geocodeTo sets the one Address that every Geocoder returns, and fix delivers a GPS
 * location and runs the main looper. The base class turns GPS off and empties the geocoder before
 * each test. A test that needs a located user therefore calls setGps(true) and geocodeTo first.
 * After each step the test reads back the activity's views and the stored location directly.
 */
package org.bellelix.weather;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.gson.Gson;

import org.bellelix.weather.io.models.Location;
import org.bellelix.weather.utils.PrefUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.Locale;

import pub.devrel.easypermissions.AppSettingsDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {
    /**
     * The one permission the activity asks for. answer and the grant calls use it so that the
     * result matches the request.
     */
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;

    @Test
    public void grantedLocationIsGeocodedStoredAndShownOnToday() throws Exception {
        setGps(true);
        geocodeTo("Quezon City", 14.676, 121.0437);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With GPS on and no grant, building the activity makes it ask at once, and loading stays
        // up with the content hidden until the answer comes.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(99, asked.requestCode);
        assertArrayEquals(new String[] {FINE}, asked.requestedPermissions);
        assertTrue(shown(main.loading));
        assertFalse(shown(main.container));

        answer(main, true);
        fix();
        // The stored place takes its name and coordinates from the geocoded Address (14.676,
        // 121.0437), not from the fix at 14.65, 121.05. Its address joins admin area and country
        // as "Metro Manila, Philippines".
        assertEquals(new Gson().toJson(new Location("0", "Quezon City", "Metro Manila, Philippines", 14.676, 121.0437, true, false)),
                PrefUtils.getUserLocation(main));
        // The forecast loads off the main thread, so waitFor idles the looper until the
        // temperature view appears.
        waitFor(() -> shown(main.findViewById(R.id.txt_temperature)));
        assertFalse(shown(main.loading));
        assertEquals("Quezon City", text(main, R.id.txt_place));
        assertEquals("Current location", text(main, R.id.txt_address));
        // The forecast is requested at the geocoded coordinates, which shows that the stored place
        // drives the request.
        assertTrue(server.getRequestCount("/wsi-app-forecast/14.676,121.0437") > 0);
    }

    @Test
    public void gpsOffClearsThePlaceAndTheTabsSwitchContentAndSurviveRecreation() {
        // A stored user location (userLocation true) is dropped when the activity starts with GPS
        // off, which resetDevice sets. No permission is asked and the content shows at once.
        PrefUtils.setUserLocation(context(), "{\"id\":\"0\",\"name\":\"Old\",\"address\":\"Old\",\"userLocation\":true}");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(PrefUtils.getUserLocation(context()));
        assertNull(shadowOf(controller.get()).getLastRequestedPermission());
        assertTrue(shown(controller.get().container));
        assertTrue(content(controller.get()) instanceof TodayFragment);

        // Each tab id pairs with the fragment class expected in the container after its click. The
        // last click returns to Summary, so recreation has a tab other than Today to keep.
        int[] tabs = {R.id.navigation_map, R.id.navigation_summary, R.id.navigation_more, R.id.navigation_today, R.id.navigation_summary};
        Class<?>[] screens = {MapFragment.class, SummaryFragment.class, MoreFragment.class, TodayFragment.class, SummaryFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            controller.get().findViewById(tabs[i]).performClick();
            // Fragment transactions are posted, so the looper must run before the container is
            // read.
            ShadowLooper.idleMainLooper();
            assertEquals(screens[i], content(controller.get()).getClass());
        }
        // After recreate, both the fragment in the container and the selected navigation item must
        // still be Summary, not the Today screen the activity starts on.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertTrue(content(controller.get()) instanceof SummaryFragment);
        assertEquals(R.id.navigation_summary, controller.get().navigation.getSelectedItemId());
    }

    @Test
    public void aFixWithoutLocalityStoresNoPlace() {
        setGps(true);
        // Granting before the build means the activity finds the permission already held and asks
        // nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
        geocodeTo(null, 14.65, 121.05);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(main).getLastRequestedPermission());
        fix();
        // With a null locality nothing is stored, yet the place label falls back to the admin
        // area.
        assertNull(PrefUtils.getUserLocation(main));
        assertEquals("Metro Manila", text(main, R.id.txt_place));
    }

    @Test
    public void aDenialIsRememberedAndShowsContentWithoutAskingAgain() {
        setGps(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setting the rationale to true makes this an ordinary denial rather than a permanent one,
        // so no dialog may follow.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(FINE, true);
        answer(main, false);
        assertTrue(PrefUtils.isPermissionDenied(main));
        assertTrue(shown(main.container));
        assertFalse(shown(main.loading));
        assertNull(ShadowDialog.getLatestDialog());

        // A fresh activity reads the remembered denial and goes straight to Today without a
        // prompt.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(again).getLastRequestedPermission());
        assertTrue(content(again) instanceof TodayFragment);
    }

    @Test
    public void aPermanentDenialOffersSettingsWhoseReturnChecksAgain() {
        setGps(true);
        geocodeTo("Cebu City", 10.3157, 123.8854);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Taking the prompt's intent off the queue leaves the settings intent as the next one read
        // below.
        shadowOf(main).getNextStartedActivityForResult(); // the system's permission prompt
        // The rationale is left false here, so the denial counts as permanent and an AlertDialog
        // offers the settings.
        answer(main, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE, settings.requestCode);

        // The grant is made in the application before the result arrives. Even a cancelled return
        // makes the activity check again, and the next fix is then geocoded and stored.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
        shadowOf(main).receiveResult(settings.intent, android.app.Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper(); // the last-fix lookup answers on the main looper
        fix();
        assertTrue(PrefUtils.getUserLocation(main).contains("Cebu City"));
    }

    @Test
    public void noFixReachesAClosedScreenAndOneAfterLeavingIsStoredWithoutCrashing() {
        setGps(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
        geocodeTo("Davao City", 7.19, 125.45);
        // A fix delivered after destroy must neither reach the closed screen nor store a place.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        fix();
        assertNull(PrefUtils.getUserLocation(context()));

        // Stopped but not destroyed, and after saving its state, the activity still stores the
        // fix. The test passes only if that path does not throw.
        Robolectric.buildActivity(MainActivity.class).setup().pause().saveInstanceState(new android.os.Bundle()).stop();
        fix();
        assertTrue(PrefUtils.getUserLocation(context()).contains("Davao City"));
    }

    /**
     * Sets the single Address that every Geocoder returns. A null locality tests the fallback.
     * Admin area and country are always the pair from which the stored address is built.
     */
    private static void geocodeTo(String locality, double lat, double lon) {
        Address address = new Address(Locale.US);
        address.setLocality(locality);
        address.setAdminArea("Metro Manila");
        address.setCountryName("Philippines");
        address.setLatitude(lat);
        address.setLongitude(lon);
        GeocoderShadow.setFromLocation(Collections.singletonList(address));
    }

    /** The system's answer to the permission prompt. */
    private static void answer(MainActivity main, boolean grant) {
        // The grant goes into the application first, so a permission check made while handling the
        // result sees it. Code 99 must match the activity's request.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
        main.onRequestPermissionsResult(99, new String[] {FINE},
                new int[] {grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // Running the looper lets work posted by the result handler, such as the settings dialog,
        // take effect before the caller checks.
        ShadowLooper.idleMainLooper();
    }

    private static void fix() {
        // Every fix sits at 14.65, 121.05 with the current time. The geocoder, not these numbers,
        // decides the place that is stored.
        android.location.Location location = new android.location.Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(14.65);
        location.setLongitude(121.05);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        ShadowLooper.idleMainLooper();
    }

    private static Fragment content(MainActivity main) {
        // The fragment now shown in the activity's container, or null if there is none.
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
