/*
 * Launches SplashActivity under Robolectric against the inherited server and checks what it does
 * with the version answer. The same version, a failing server or a non-JSON page all lead on to
 * MainActivity after the splash delay. Another version shows the outdated dialog, whose button
 * opens a store. The tests also check the sponsor image cycle kept in PrefUtils and, in one case,
 * the Today page MainActivity then shows.
 */
package org.bellelix.weather;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.bellelix.weather.utils.PrefUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void splashOpensMainWhoseTodayPageShowsManilasForecast() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash starts MainActivity only after its delay, so the started intent is polled for
        // and then used to build MainActivity by hand.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(() -> shown(main.findViewById(R.id.txt_temperature)));
        // Prints the visible text to the test output; it asserts nothing.
        System.out.println(visibleText(main.getWindow().getDecorView()));
        assertEquals("Metro Manila", ((TextView) main.findViewById(R.id.txt_place)).getText().toString());
        assertEquals("31°", ((TextView) main.findViewById(R.id.txt_temperature)).getText().toString());
        assertTrue(server.getRequestCount("/wsi-app-forecast/14.5680865,120.8802131") > 0);
    }

    @Test
    public void eachLaunchShowsTheStoredSponsorAndStoresTheNextWrappingAfterFour() {
        // The fifth launch shows sponsor_1 again because the stored index wraps; for example,
        // launch 3 stores (3 + 1) % 4 = 0.
        int[] images = {R.drawable.sponsor_1, R.drawable.sponsor_2, R.drawable.sponsor_3, R.drawable.sponsor_4, R.drawable.sponsor_1};
        for (int launch = 0; launch < images.length; launch++) {
            // Only create runs, so no later lifecycle step or delay is involved; the image and the
            // stored index are already set when it returns.
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
            ImageView image = splash.findViewById(R.id.img_sponsor);
            assertEquals(images[launch], shadowOf(image.getDrawable()).getCreatedFromResId());
            assertEquals((launch + 1) % 4, PrefUtils.getSponsor(splash));
        }
    }

    @Test
    public void sameVersionOrNoAnswerOpensMainAfterTwoSecondsAndNotBefore() throws Exception {
        for (boolean failing : new boolean[] {false, true}) {
            server.setFailing(failing);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Without advancing the clock, waits until the splash has scheduled a task exactly
            // 2000 ms from now; then 1999 ms pass with nothing started, and the final 1 ms starts
            // MainActivity. A good answer and a failing server both take this path.
            awaitTaskScheduled(SystemClock.uptimeMillis() + 2000);
            pass(Duration.ofMillis(1999));
            assertNull(shadowOf(splash).peekNextStartedActivity());
            pass(Duration.ofMillis(1));
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertTrue(splash.isFinishing()); // Back from main leaves the app
        }
    }

    @Test
    public void aReplyThatIsNoJsonObjectStillOpensMain() throws Exception {
        server.stop(); // a login page in its place
        // A plain HTTP server bound to the same port answers 200 with an HTML page, so the version
        // body cannot be read as a JSON object; the splash must still move on.
        HttpServer portal = HttpServer.create(new InetSocketAddress("127.0.0.1", server.getPort()), 0);
        portal.createContext("/", exchange -> {
            byte[] page = "<html><body>Sign in</body></html>".getBytes();
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        portal.start();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        } finally {
            portal.stop(0);
            server.start();
        }
    }

    @Test
    public void otherVersionOffersTheStoreAppElseTheWebStoreAndNeverOpensMain() throws Exception {
        server.setVersion("2.0");
        // With checkActivities on, startActivity fails when nothing resolves the intent, so only
        // registered store intents can be started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String[] stores = {"https://play.google.com/store/apps/details?id=org.bellelix.weather", "market://details?id=org.bellelix.weather"};
        for (String store : stores) {
            // first only a browser takes the web page, then a store app is there too
            ResolveInfo app = new ResolveInfo();
            app.activityInfo = new ActivityInfo();
            // Each pass registers one more resolvable intent: first only the web page, so that is
            // what the button opens; then the market link too, and that one is opened instead.
            shadowOf(context().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(store)), app);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals(splash.getString(R.string.outdated), dialog.getContentView().getText().toString());
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            Intent started = shadowOf(splash).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(store, started.getDataString());
            // Five seconds later nothing else has started: an outdated version never opens
            // MainActivity.
            pass(Duration.ofSeconds(5));
            assertNull(shadowOf(splash).getNextStartedActivity());
        }
    }

    /** Runs what is due on the main looper, without letting time pass, until a task is set for the given time. */
    private static void awaitTaskScheduled(long uptimeMillis) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        // Compares the main looper's next scheduled time with the target. Idling runs the tasks
        // already due, and the sleep gives other threads time to post. It fails after 15 s of real
        // time.
        while (shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() != uptimeMillis) {
            if (System.currentTimeMillis() > end) fail("nothing scheduled for " + uptimeMillis);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
