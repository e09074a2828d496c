/*
 * Fetches version, forecast, observation and station data as raw response text from URLs in
 * Config, using authentication values returned by native methods in the "keys" library. Each
 * public call builds its URL and key, then calls getWithAuth. getWithAuth sends the key in an
 * X-ApiKey header on a client whose authenticator resends it as an Authorization header after a
 * 401. Any IOException, including a non-2xx status, is printed and becomes a null return, so
 * callers must check for null. Every call blocks on execute(), so callers must run it off the
 * Android main thread.
 */
package org.bellelix.weather.utils;

import android.support.annotation.Nullable;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.logging.HttpLoggingInterceptor;

public class ServerUtils {
    private static final String TAG = LogUtils.makeLogTag(ServerUtils.class);

    static {
        // The static block runs once when the class is first used, so the library is loaded before
        // any native method below can be called.
        System.loadLibrary("keys");
    }

    public static String getVersion() {
		try {
			return getWithAuth(Config.VERSION_URL, getAPIKey());
		} catch (IOException e) {
			e.printStackTrace();
            return null;
		}
	}
	
    public static String getForecast(double latitude, double longitude) {
		try {
			// Latitude and longitude are joined by a comma: 51.5 and -0.12 give FORECAST_URL +
			// "51.5,-0.12/". String.valueOf switches to exponent form for magnitudes below 0.001.
			final String url = Config.FORECAST_URL +
            String.valueOf(latitude) + "," +
            String.valueOf(longitude) + "/";
			String authKey = getAPIKey();
			return getWithAuth(url, authKey);
		} catch (IOException e) {
			e.printStackTrace();
            return null;
		}
	}

    public static String getObservation(double latitude, double longitude) {
		try {
			final String url = Config.OBSERVATION_URL +
            String.valueOf(latitude) + "/" +
            String.valueOf(longitude) + "/";
			// This endpoint puts a slash between the coordinates. It also uses a Basic credential
			// built from a user and password, unlike the plain key the other calls send.
			String authKey = Credentials.basic(getAPIUser(), getAPIPassword());
			return getWithAuth(url, authKey);
		} catch (IOException e) {
			e.printStackTrace();
            return null;
		}
	}


	public static String getStations() {
		try {
			final String url = Config.STATIONS_URL;
			String authKey = getAPIKey();
			return getWithAuth(url, authKey);
		} catch (IOException e) {
			e.printStackTrace();
            return null;
		}
	}

    private static String get(String url) throws IOException {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        httpBuilder.connectTimeout(10, TimeUnit.SECONDS);
        httpBuilder.writeTimeout(10, TimeUnit.SECONDS);
        httpBuilder.readTimeout(30, TimeUnit.SECONDS);
        OkHttpClient httpClient = httpBuilder.build();

        Request request = new Request.Builder()
            .url(url)
            .build();
        // try-with-resources closes the response and its body after the text is read or the
        // exception is thrown.
        try (Response response = httpClient.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code: " + response);
            }
            return response.body().string();
        }
    }

    private static String getWithAuth(String url, final String authKeyString) throws IOException {
        Request request = new Request.Builder()
            .url(url)
            .addHeader("X-ApiKey", authKeyString)
            .build();

        // A new client is built on every call, so no connection pool or settings are shared
        // between requests.
        try (Response response =  getAuthClient(authKeyString).newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code: " + response);
            }
            return response.body().string();
        }
    }

    private static OkHttpClient getAuthClient(final String authKeyString) {
		HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        httpBuilder.addInterceptor(new NetworkInterceptor());
        httpBuilder.authenticator(new Authenticator() {
            @Nullable
            @Override
            public Request authenticate(Route route, Response response) throws IOException {
                // responseCount is 1 for the first 401 and 2 after one retry. At 3, returning null
                // stops the retries and the last 401 comes back, which the caller turns into an
                // IOException.
                if (responseCount(response) >= 3) {
                    return null; // If we've failed 3 times, give up.
                }
                return response.request().newBuilder()
                    .header("Authorization", authKeyString)
                    .build();
            }
        });
        httpBuilder.connectTimeout(10, TimeUnit.SECONDS);
        httpBuilder.writeTimeout(10, TimeUnit.SECONDS);
        httpBuilder.readTimeout(30, TimeUnit.SECONDS);
        return httpBuilder.build();
	}

    /**
     * Follows priorResponse links back to the first response and counts each one, so a response
     * that has no prior response gives 1.
     */
    private static int responseCount(Response response) {
        int result = 1;
        while ((response = response.priorResponse()) != null) {
            result++;
        }
        return result;
    }

    private static native String getVersionAuth();
    private static native String getAPIKey();
    private static native String getAPIUser();
    private static native String getAPIPassword();
}
