package ch.norvirix.android.jalnoria.ui;

import ch.norvirix.android.jalnoria.services.network.LoggerInterceptor;
import ch.norvirix.android.jalnoria.util.Bog;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;

/**
 * Reads a JSON array from a URL with a blocking GET, so it is called off the main thread.
 */
public class JSONParser {
    public static final String TAG = JSONParser.class.getSimpleName();
    private static OkHttpClient client = new OkHttpClient();

    static {
        client.interceptors().add(new LoggerInterceptor());
    }

    /**
     * The array the URL answers with, or null when the call fails or the answer is no JSON array.
     */
    public JSONArray getJSONFromUrl(String url) {
        try {
            Response response = client.newCall(new Request.Builder().url(url).get().build()).execute();
            if (!response.isSuccessful()) {
                Bog.e(TAG, "json from " + url + ": " + response.code());
                return null;
            }
            return new JSONArray(response.body().string());
        } catch (IOException | JSONException e) {
            Bog.e(TAG, "json from " + url, e);
            return null;
        }
    }
}
