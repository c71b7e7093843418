package ch.norvirix.android.jalnoria;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import ch.norvirix.android.jalnoria.services.impl.FacebookService;
import ch.norvirix.android.jalnoria.services.impl.NetworkService;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import standin.server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the backend stand-in on localhost and plays the sign-in host's part.
 */
public final class StandIn {
    public static final List<String> ALL_PERMISSIONS = Arrays.asList("public_profile", "user_birthday", "user_photos", "user_friends", "user_likes");

    private StandIn() {
    }

    /**
     * Starts the server with the seed data and points the app's settings at it; nobody is logged
     * in (the Facebook SDK keeps its session across tests).
     */
    public static BackendServer start() throws IOException {
        BackendServer server = new BackendServer(new File("stubs/server/seed.json")).start(0);
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        metaData.putString(NetworkService.SERVER_URL_KEY, server.getUrl());
        metaData.putString(FacebookService.GRAPH_URL_KEY, server.getUrl() + "/graph/");
        metaData.putString(NetworkService.MAP_SERVER_URL_KEY, server.getUrl() + "/map/");
        metaData.putString("JALNORIA_REPORTS_URL", server.getUrl() + "/");
        AccessToken.setCurrentAccessToken(null);
        return server;
    }

    /**
     * What the sign-in host leaves behind: the current access token of the given Facebook user.
     */
    public static void logIn(String fbId, List<String> permissions) {
        AccessToken.setCurrentAccessToken(new AccessToken("token-" + fbId, FacebookSdk.getApplicationId(), fbId,
                permissions, null, null, null, null, null));
    }

    /**
     * Posts to the server as the given user's client would: the user logged in here with their
     * Facebook token, any other as a seed user with theirs.
     */
    public static JsonObject post(BackendServer server, String path, String fbId, JsonObject body) {
        AccessToken current = AccessToken.getCurrentAccessToken();
        boolean loggedIn = current != null && current.getUserId().equals(fbId);
        body.addProperty("user_id", fbId);
        body.addProperty("token", loggedIn ? "token-" + fbId : "seed-" + fbId);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.getUrl() + path).openConnection();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            return new JsonParser().parse(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The first result of an observable whose results arrive on the main looper.
     */
    public static <T> T await(Observable<T> observable) throws Exception {
        List<T> results = new ArrayList<>();
        observable.subscribe(results::add);
        await(() -> !results.isEmpty());
        return results.get(0);
    }

    /**
     * Runs the main looper until the condition holds; network answers arrive from other threads.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }
}
