/*
 * OkHttp interceptor that times each request and reports it to TestFairy as a network event. The
 * event carries the method, URL, status and body sizes, and is sent both when a response arrives
 * and when the call fails.
 */
package org.bellelix.weather.utils;

import android.support.annotation.NonNull;

import com.testfairy.TestFairy;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NetworkInterceptor implements Interceptor {
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {

        Request request = chain.request();
        long requestStartTime = System.currentTimeMillis();

        RequestBody requestBody = request.body();
        long requestContentLength = 0L;
        if (requestBody != null) {
            // contentLength is -1 when the size is unknown, while requests with no body, such as
            // GET, keep 0.
            requestContentLength = request.body().contentLength();
        }

        Response response;
        try {
            response = chain.proceed(request);
        }
        catch (IOException e) {
            long requestEndTime = System.currentTimeMillis();
            // A failed call is logged with status -1, response length -1 and the exception
            // message. It is then rethrown so the caller still sees the failure.
            TestFairy.addNetworkEvent(request.url().uri(), request.method(), -1, requestStartTime, requestEndTime, requestContentLength, -1L, e.getMessage());
            throw e;
        }

        // Taken as soon as proceed returns, before the caller reads the response body, so the
        // duration excludes downloading the body.
        long requestEndTime = System.currentTimeMillis();
        long responseContentLength = 0L;
        if (response.body() != null) {
            responseContentLength = response.body().contentLength();
        }

        // Registering an event of TYPE_NETWORK
        TestFairy.addNetworkEvent(request.url().uri(), request.method(), response.code(), requestStartTime, requestEndTime, requestContentLength, responseContentLength, null);
        return response;
    }
}
