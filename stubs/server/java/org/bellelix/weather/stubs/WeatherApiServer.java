/*
 * Stand-in for the app's weather API server, which is not available. It serves the paths the app
 * calls (version, forecast, stations, observation) from a small station table in stations.csv, on
 * 127.0.0.1, for tests and local runs.
 */
package org.bellelix.weather.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

public class WeatherApiServer {
    private static final List<String> DIRECTIONS = Arrays.asList("N", "NNE", "NE", "ENE", "E",
            "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW");

    private int port;
    private final String user;
    private final String password;
    private final List<Station> stations;
    private final List<String> requests = new ArrayList<>();
    private volatile String apiKey;
    private volatile String version;
    private volatile boolean failing;
    private HttpServer server;
    private ExecutorService executor;

    public WeatherApiServer(int port, String apiKey, String user, String password, String version) {
        this.port = port;
        this.apiKey = apiKey;
        this.user = user;
        this.password = password;
        this.version = version;
        this.stations = loadStations();
    }

    public static WeatherApiServer fromSystemProperties(int port, String version) {
        return new WeatherApiServer(port, System.getProperty("weather.keys.apiKey"),
                System.getProperty("weather.keys.apiUser"),
                System.getProperty("weather.keys.apiPassword"), version);
    }

    public synchronized void start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            port = server.getAddress().getPort(); // a restart after stop() takes the same port
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public synchronized int getPort() {
        return port;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void setVersion(String version) { this.version = version; }

    public void setApiKey(String apiKey) { this.apiKey = apiKey; }

    public void setFailing(boolean failing) { this.failing = failing; }

    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public int getRequestCount(String pathPrefix) {
        return (int) getRequests().stream().filter(path -> path.startsWith(pathPrefix)).count();
    }

    public void clearRequests() {
        synchronized (requests) {
            requests.clear();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            synchronized (requests) {
                requests.add(path);
            }
            boolean observation = path.matches("/wsi-app-observe/[^/,]+/[^/,]+/?");
            if (failing) {
                send(exchange, 500, "{\"error\": \"server failure\"}");
            } else if (!"GET".equals(exchange.getRequestMethod()) || !(observation || path.matches(
                    "/wsi-app-(android|observe)/?|/wsi-app-forecast/[^/,]+,[^/,]+/?"))) {
                send(exchange, 404, "{\"error\": \"not found\"}");
            } else if (authorized(exchange, observation ? basic(user, password) : apiKey)) {
                String body = answer(path.replaceAll("^/+|/+$", "").split("[/,]"));
                send(exchange, body == null ? 404 : 200,
                        body == null ? "{\"error\": \"not found\"}" : body);
            }
        } finally {
            exchange.close();
        }
    }

    /** The body for an authorized request on a known path, or null for 404. */
    private String answer(String[] parts) {
        JsonObject body = new JsonObject();
        try {
            if (parts[0].equals("wsi-app-android")) {
                String current = version;
                if (current == null) return null;
                body.addProperty("version", current);
            } else if (parts.length == 3) {
                double lat = Double.parseDouble(parts[1]);
                double lon = Double.parseDouble(parts[2]);
                return parts[0].equals("wsi-app-forecast") ? forecast(lat, lon).toString()
                        : nearest(lat, lon).toJson().toString();
            } else {
                JsonArray results = new JsonArray();
                for (Station s : stations) results.add(s.toJson());
                body.add("results", results);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return body.toString();
    }

    /** Answers 401 and returns false unless X-ApiKey or Authorization equals the credential. */
    private boolean authorized(HttpExchange exchange, String expected) throws IOException {
        if (expected != null && (expected.equals(exchange.getRequestHeaders().getFirst("X-ApiKey"))
                || expected.equals(exchange.getRequestHeaders().getFirst("Authorization")))) {
            return true;
        }
        exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"weather\"");
        send(exchange, 401, "{\"error\": \"unauthorized\"}");
        return false;
    }

    private static String basic(String user, String password) {
        if (user == null || password == null) return null;
        byte[] bytes = (user + ":" + password).getBytes(StandardCharsets.ISO_8859_1);
        return "Basic " + Base64.getEncoder().encodeToString(bytes);
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Station nearest(double lat, double lon) {
        Station best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Station s : stations) {
            double distance = (s.lat - lat) * (s.lat - lat) + (s.lon - lon) * (s.lon - lon);
            if (distance < bestDistance) {
                best = s;
                bestDistance = distance;
            }
        }
        return best;
    }

    private JsonObject forecast(double lat, double lon) {
        Station s = nearest(lat, lon);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar time = Calendar.getInstance();
        time.set(Calendar.MINUTE, 0);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        JsonArray values = new JsonArray();
        for (int i = 0; i < 24; i++) {
            int hour = time.get(Calendar.HOUR_OF_DAY);
            JsonObject data = new JsonObject();
            data.addProperty("DayNight", hour >= 6 && hour <= 17 ? "Day" : "Night");
            data.addProperty("HeatIndex", number(s.heatIndex));
            data.addProperty("Temperature", number(s.temperature));
            data.addProperty("RainValue", number(s.rain));
            data.addProperty("RainProbability", number(s.rainProbability));
            data.addProperty("precipitation_severity", s.rain <= 0 ? "No Rain"
                    : band(s.rain, new double[] {1, 5, 10, 20}, "Drizzle", "Light Rain",
                            "Moderate Rain", "Heavy Rain", "Extreme Rain"));
            data.addProperty("WindDescription", band(s.wind, new double[] {2, 12, 29, 50, 89},
                    "Calm", "Light Breeze", "Moderate Breeze", "Strong Breeze", "Gale", "Storm"));
            data.addProperty("WindDirection", s.windDirection);
            data.addProperty("WindDirectionNum",
                    number(DIRECTIONS.indexOf(s.windDirection) * 22.5));
            data.addProperty("WindSpeed", number(s.wind));
            JsonObject value = new JsonObject();
            value.addProperty("timestamp", format.format(time.getTime()));
            value.add("data", data);
            values.add(value);
            time.add(Calendar.HOUR_OF_DAY, 1);
        }
        JsonObject mm = new JsonObject();
        mm.addProperty("lat", lat);
        mm.addProperty("lon", lon);
        mm.add("values", values);
        JsonObject body = new JsonObject();
        body.add("mm", mm);
        return body;
    }

    /** Whole numbers without a fraction ("45"), others as Double.toString ("67.5"). */
    private static String number(double value) {
        return value == Math.rint(value) ? Long.toString((long) value) : Double.toString(value);
    }

    /** names[i] for the first limits[i] above value, else the last name. */
    private static String band(double value, double[] limits, String... names) {
        int i = 0;
        while (i < limits.length && value >= limits[i]) i++;
        return names[i];
    }

    private static List<Station> loadStations() {
        InputStream in = WeatherApiServer.class.getResourceAsStream("stations.csv");
        if (in == null) throw new IllegalStateException("stations.csv not found");
        try (BufferedReader reader =
                new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            return reader.lines().skip(1).map(String::trim).filter(line -> !line.isEmpty())
                    .map(line -> new Station(line.split(","))).collect(Collectors.toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static class Station {
        final String name;
        final double lat, lon, rain, wind, temperature, heatIndex, rainProbability;
        final String windDirection;

        Station(String[] f) {
            name = f[0];
            lat = Double.parseDouble(f[1]);
            lon = Double.parseDouble(f[2]);
            rain = Double.parseDouble(f[3]);
            wind = Double.parseDouble(f[4]);
            temperature = Double.parseDouble(f[5]);
            heatIndex = Double.parseDouble(f[6]);
            rainProbability = Double.parseDouble(f[7]);
            windDirection = f[8];
        }

        JsonObject toJson() {
            JsonObject info = new JsonObject();
            info.addProperty("name", name);
            info.addProperty("lat", lat);
            info.addProperty("lon", lon);
            JsonObject json = new JsonObject();
            json.add("station", info);
            json.addProperty("rain", rain);
            json.addProperty("wind", wind);
            json.addProperty("temperature", temperature);
            return json;
        }
    }
}
