package org.bellelix.weather;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppTestBase {

    @Test
    public void splashOpensMainWhoseTodayPageShowsManilasForecast() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(() -> shown(main.findViewById(R.id.txt_temperature)));
        System.out.println(visibleText(main.getWindow().getDecorView()));
        assertEquals("Metro Manila", ((TextView) main.findViewById(R.id.txt_place)).getText().toString());
        assertEquals("31°", ((TextView) main.findViewById(R.id.txt_temperature)).getText().toString());
        assertTrue(server.getRequestCount("/wsi-app-forecast/14.5680865,120.8802131") > 0);
    }
}
