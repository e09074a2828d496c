/*
 * Calls ServerUtils directly against the test server inherited from AppTestBase. It checks the
 * bodies each call returns, how many requests reach the server, and the network events TestFairy
 * records for each request. The failure cases set the server to another key, make it fail, or stop
 * it, and each case ends with a null result.
 */
package org.bellelix.weather;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.testfairy.TestFairy;

import org.bellelix.weather.io.ForecastHandler;
import org.bellelix.weather.io.StationsHandler;
import org.bellelix.weather.io.models.Forecast;
import org.bellelix.weather.utils.ServerUtils;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ServerUtilsTest extends AppTestBase {

    /**
     * These digits appear unchanged in the forecast request path, as the event check shows.
     */
    private static final double MANILA_LAT = 14.5680865, MANILA_LON = 120.8802131;

    @Test
    public void callsSendTheLibrarysKeysAndReportEachRequest() throws Exception {
        assertEquals("1.0", new JsonParser().parse(ServerUtils.getVersion()).getAsJsonObject().get("version").getAsString());
        assertEquals(15, new StationsHandler(context()).parse(ServerUtils.getStations()).size());
        Forecast forecast = new ForecastHandler(context()).parse(ServerUtils.getForecast(MANILA_LAT, MANILA_LON));
        assertEquals(31, forecast.getValues().get(0).getData().getTemperature());
        // The observation takes Basic credentials from the library's user and password.
        JsonObject observation = new JsonParser().parse(ServerUtils.getObservation(MANILA_LAT, MANILA_LON)).getAsJsonObject();
        assertEquals("Port Area Manila", observation.getAsJsonObject("station").get("name").getAsString());

        assertEquals(4, server.getRequests().size()); // each accepted at the first attempt
        List<TestFairy.NetworkEvent> events = TestFairy.getNetworkEvents();
        assertEquals(4, events.size());
        // Index 2 is the forecast, the third call made; a GET carries no body, so its request size
        // is 0.
        TestFairy.NetworkEvent event = events.get(2);
        assertEquals("/wsi-app-forecast/14.5680865,120.8802131/", event.uri.getPath());
        assertEquals("GET", event.method);
        assertEquals(200, event.code);
        assertEquals(0, event.requestSize);
        assertTrue(event.responseSize > 1000);
        assertNull(event.errorMessage);
    }

    @Test
    public void forecastIsTheNearestStations() {
        String manila = ServerUtils.getForecast(MANILA_LAT, MANILA_LON);
        String quezonCity = ServerUtils.getForecast(14.6760, 121.0437);
        assertTrue(quezonCity.contains("\"Temperature\":\"27.5\""));
        assertNotEquals(manila, quezonCity);
    }

    @Test
    public void wrongKeyIsRetriedWithAuthorizationThenGivenUp() {
        server.setApiKey("another-key");
        assertNull(ServerUtils.getForecast(MANILA_LAT, MANILA_LON));
        // Three forecast requests reach the server before the call gives up and returns null; the
        // first is reported as 401.
        assertEquals(3, server.getRequestCount("/wsi-app-forecast/"));
        assertEquals(401, TestFairy.getNetworkEvents().get(0).code);
    }

    @Test
    public void serverErrorOrNoServerGivesNullAndIsReported() {
        server.setFailing(true);
        assertNull(ServerUtils.getStations());
        assertEquals(500, TestFairy.getNetworkEvents().get(0).code);

        // With the server stopped, the connection is refused and reported with -1 for code and
        // size plus an error message; the finally restarts the server whatever the assertion does.
        server.stop();
        try {
            assertNull(ServerUtils.getVersion());
        } finally {
            server.start();
        }
        TestFairy.NetworkEvent refused = TestFairy.getNetworkEvents().get(1);
        assertEquals(-1, refused.code);
        assertEquals(-1, refused.responseSize);
        assertTrue(refused.errorMessage != null);
    }
}
