package ch.norvirix.android.jalnoria;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import ch.norvirix.android.jalnoria.services.impl.FacebookService;
import ch.norvirix.android.jalnoria.services.impl.NetworkService;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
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
