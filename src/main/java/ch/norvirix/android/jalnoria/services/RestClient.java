/*
 * Sends a user report as an asynchronous GET through one shared OkHttp client, whose logging
 * interceptor is added once when the class loads.
 */
package ch.norvirix.android.jalnoria.services;

import ch.norvirix.android.jalnoria.services.network.LoggerInterceptor;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

public class RestClient {
    private static OkHttpClient client = new OkHttpClient();

    static {
        client.interceptors().add(new LoggerInterceptor());
    }

    public static void reportUser(long reporterId, long reportedId, Callback callback) {
        // The base URL from metadata is joined directly to the path, so it needs a trailing slash;
        // reporter 7 and reported 9 give "api/report/user/7/report/9".
        String reportUrl = AppService.getInstance().getRuntimeService().getMetadataString("JALNORIA_REPORTS_URL") + "api/report/user/%s/report/%s";
        reportUrl = String.format(reportUrl, reporterId, reportedId);
        Request request = new Request.Builder()
                .url(reportUrl)
                .get()
                .build();

        // enqueue returns at once, and the callback later gets the response or the failure.
        client.newCall(request).enqueue(callback);
    }

}
