package org.bellelix.weather;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.testfairy.TestFairy;

import butterknife.internal.DebouncingOnClickListener;

import org.bellelix.weather.stubs.WeatherApiServer;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens on Robolectric against the stand-in weather server on 127.0.0.1, which the
 * app reaches through the weather.api.base setting. Device input comes through Robolectric's
 * shadows: online with GPS off unless a test says otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static WeatherApiServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = WeatherApiServer.fromSystemProperties(0, "1.0");
            server.start();
            System.setProperty("weather.api.base", server.getBaseUrl());
        }
    }

    @Before
    public void resetDevice() {
        server.setVersion("1.0");
        server.setFailing(false);
        server.setApiKey(System.getProperty("weather.keys.apiKey"));
        server.clearRequests();
        TestFairy.clearNetworkEvents();
        GeocoderShadow.setFromLocation(java.util.Collections.emptyList());
        setGps(false);
        // ButterKnife takes clicks again only once a posted runnable runs; one a test left unrun must not block the next test.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void setGps(boolean enabled) {
        LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
    }

    protected static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (online) {
            shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        } else {
            shadowOf(manager).setActiveNetworkInfo(null);
        }
    }

    /** Runs the main looper, and lets time pass, until the condition holds (the app's background work ends). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Lets the given time pass on the main looper. */
    protected static void pass(Duration duration) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(duration);
    }

    protected static boolean shown(View view) {
        return view != null && view.isShown();
    }

    /** The texts of the views the user can see, in layout order. */
    protected static String visibleText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
