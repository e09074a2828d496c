/* Stand-in for the TestFairy testing/analytics SDK (a service not served here): logs the session
 * and keeps the network events in memory (thread-safe), so tests can read what the app reported. */
package com.testfairy;

import android.content.Context;
import android.util.Log;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Records network events in a static, lock-guarded list that tests read as copies and clear; begin
 * and setUserId only log, and begin ignores the app token, unlike TestFairy, which starts a
 * recorded session for it.
 */
public class TestFairy {

    private static final String TAG = "TestFairy";

    private static final List<NetworkEvent> networkEvents = new ArrayList<>();

    public static class NetworkEvent {
        public final URI uri;
        public final String method;
        public final int code;
        public final long startTimeMillis;
        public final long endTimeMillis;
        public final long requestSize;
        public final long responseSize;
        public final String errorMessage;

        NetworkEvent(URI uri, String method, int code, long startTimeMillis, long endTimeMillis,
                     long requestSize, long responseSize, String errorMessage) {
            this.uri = uri;
            this.method = method;
            this.code = code;
            this.startTimeMillis = startTimeMillis;
            this.endTimeMillis = endTimeMillis;
            this.requestSize = requestSize;
            this.responseSize = responseSize;
            this.errorMessage = errorMessage;
        }
    }

    public static void begin(Context context, String appToken) {
        Log.i(TAG, "session begun for " + context.getPackageName());
    }

    public static void setUserId(String userId) {
        Log.i(TAG, "user id: " + userId);
    }

    public static void addNetworkEvent(URI uri, String method, int code, long startTimeMillis,
                                       long endTimeMillis, long requestSize, long responseSize,
                                       String errorMessage) {
        synchronized (networkEvents) {
            networkEvents.add(new NetworkEvent(uri, method, code, startTimeMillis, endTimeMillis,
                    requestSize, responseSize, errorMessage));
        }
        Log.d(TAG, method + " " + uri + " -> " + code);
    }

    /** A copy of the events recorded so far, oldest first. */
    public static List<NetworkEvent> getNetworkEvents() {
        synchronized (networkEvents) {
            return new ArrayList<>(networkEvents);
        }
    }

    public static void clearNetworkEvents() {
        synchronized (networkEvents) {
            networkEvents.clear();
        }
    }
}
