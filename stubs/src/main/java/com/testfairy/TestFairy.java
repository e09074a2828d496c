/* Stand-in for the TestFairy testing/analytics SDK (a service not served here): keeps the app
 * token, user id and network events in memory (thread-safe) and logs them, so tests can read
 * what the app reported. */
package com.testfairy;

import android.content.Context;
import android.util.Log;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class TestFairy {

    private static final String TAG = "TestFairy";

    private static final Object LOCK = new Object();
    private static String appToken;
    private static String userId;
    private static final List<NetworkEvent> networkEvents = new ArrayList<>();

    private TestFairy() {
    }

    public static class NetworkEvent {
        public final URI uri;
        public final String method;
        public final int code;
        public final long startTimeMillis;
        public final long endTimeMillis;
        public final long requestSize;
        public final long responseSize;
        public final String errorMessage;

        public NetworkEvent(URI uri, String method, int code, long startTimeMillis,
                            long endTimeMillis, long requestSize, long responseSize,
                            String errorMessage) {
            this.uri = uri;
            this.method = method;
            this.code = code;
            this.startTimeMillis = startTimeMillis;
            this.endTimeMillis = endTimeMillis;
            this.requestSize = requestSize;
            this.responseSize = responseSize;
            this.errorMessage = errorMessage;
        }

        @Override
        public String toString() {
            return method + " " + uri + " -> " + code + " in " + (endTimeMillis - startTimeMillis)
                    + " ms, sent " + requestSize + " B, received " + responseSize + " B"
                    + (errorMessage != null ? ", error: " + errorMessage : "");
        }
    }

    public static void begin(Context context, String appToken) {
        synchronized (LOCK) {
            TestFairy.appToken = appToken;
        }
        Log.i(TAG, "session begun for " + (context != null ? context.getPackageName() : null));
    }

    public static void setUserId(String userId) {
        synchronized (LOCK) {
            TestFairy.userId = userId;
        }
        Log.i(TAG, "user id: " + userId);
    }

    public static void addNetworkEvent(URI uri, String method, int code, long startTimeMillis,
                                       long endTimeMillis, long requestSize, long responseSize,
                                       String errorMessage) {
        NetworkEvent event = new NetworkEvent(uri, method, code, startTimeMillis, endTimeMillis,
                requestSize, responseSize, errorMessage);
        synchronized (LOCK) {
            networkEvents.add(event);
        }
        Log.d(TAG, "network event: " + event);
    }

    public static String getAppToken() {
        synchronized (LOCK) {
            return appToken;
        }
    }

    public static String getUserId() {
        synchronized (LOCK) {
            return userId;
        }
    }

    /** A copy of the events recorded so far, oldest first. */
    public static List<NetworkEvent> getNetworkEvents() {
        synchronized (LOCK) {
            return new ArrayList<>(networkEvents);
        }
    }

    public static void clearNetworkEvents() {
        synchronized (LOCK) {
            networkEvents.clear();
        }
    }
}
