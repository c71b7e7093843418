/*
 * Opens the hot spot screen from MainActivity for signed-up account 1001, with location
 * permissions granted. The tests check the hot list's page URL, the heat map's tile overlay, and
 * the error text shown while the network is off. The location comes from LocationManager's
 * simulated updates, and the network state comes from ConnectivityManager's shadow plus a
 * connectivity broadcast. Map data comes from the BackendServer, which the tests also query
 * directly and update as seed user 2002. The helpers must run in order: MainActivity, then a
 * location, then the hot spot, then the heat map tab.
 */
package ch.norvirix.android.jalnoria.ui.fragments;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.StandIn;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.ui.activities.MainActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Tile;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import standin.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hot spot screen, opened from the main screen's menu by the signed-up seed account 1001 at
 * the seed user Sara's place, against the backend stand-in that also serves the map server.
 */
@RunWith(RobolectricTestRunner.class)
public class HotSpotFragmentTest {
    /**
     * Appears unchanged in the URLs, because Double.toString gives "47.3667" and "8.55".
     */
    private static final double LAT = 47.3667;
    private static final double LNG = 8.55;

    private BackendServer mServer;
    /**
     * Null until a test opens the main screen, which is why tearDown checks it.
     */
    private ActivityController<MainActivity> mController;
    private MainActivity mActivity;

    @Before
    public void setUp() throws Exception {
        mServer = StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        // Granted before any test builds an activity.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        StandIn.logIn("1001", Arrays.asList("public_profile"));
        // Gives account 1001 a completed profile before MainActivity is built.
        AppService.getInstance().getAccountService().signup().toBlocking().first();
    }

    @After
    public void tearDown() {
        if (mController != null) {
            mController.pause().stop().destroy();
        }
        mServer.stop();
    }

    /**
     * Starts the main screen, gives the location service Sara's place and opens the hot spot entry.
     */
    private void openHotSpot() {
        // setup runs create through resume, so the activity exists before a location is simulated
        // for it.
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mController.get();
        moveTo(LAT, LNG);
        tapHotSpot();
    }

    /**
     * The phone's location service finds it at the given place.
     */
    private void moveTo(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // The manager is taken from the activity, and the location goes to the listeners
        // registered with it; idle then runs what that posted on the main looper.
        shadowOf((LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tapHotSpot() {
        mActivity.findViewById(R.id.hotspot).performClick();
        // A frame passes: the fragment transaction waits behind the layout the tap asks for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Each round advances the looper clock by 100 ms, checks the condition, then sleeps 20 ms of
     * real time; it fails after 300 rounds, about 30 s of looper time.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void hotSpotShowsTwoTabsAndTheHotListLoadsTheStandInsPageForTheLocation() throws Exception {
        openHotSpot();
        // The tab layout's child 0 is its strip of tab views, one per tab.
        ViewGroup strip = (ViewGroup) ((ViewGroup) mActivity.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(2, strip.getChildCount());
        assertEquals("Hot list", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals("Heat map", ((TextView) strip.getChildAt(1)).getText().toString());

        WebView webView = (WebView) mActivity.findViewById(R.id.hotListWebView);
        // The page loads only after the location reaches the fragment, so the URL is polled.
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        // With these constants the URL is the server's URL followed by
        // "/map/rating/hotlist/lat/47.3667/long/8.55".
        assertEquals(mServer.getUrl() + "/map/rating/hotlist/lat/" + LAT + "/long/" + LNG, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void heatMapTabHandsTheMapAnOverlayOfTheStandInsPointsAroundTheLocation() throws Exception {
        openHotSpot();
        GoogleMap[] map = openHeatMap();
        // The overlay is added only once the map server's points arrive, so it is polled.
        waitFor(() -> !map[0].getTileOverlays().isEmpty());

        // The zoom 12 tile that holds the location.
        int zoom = 12;
        // Web map tile numbering at 4096 tiles per side: x = floor(188.55 / 360 × 4096) =
        // floor(2145.28) = 2145.
        int x = (int) Math.floor((LNG + 180) / 360 * (1 << zoom));
        double latRad = Math.toRadians(LAT);
        // The Mercator row: ln(tan φ + sec φ) at 47.3667° is about 0.9410, so y = floor((1 −
        // 0.9410 / π) / 2 × 4096) = floor(1434.5) = 1434.
        int y = (int) Math.floor((1 - Math.log(Math.tan(latRad) + 1 / Math.cos(latRad)) / Math.PI) / 2 * (1 << zoom));
        Tile tile = map[0].getTileOverlays().get(0).getTileProvider().getTile(x, y, zoom);
        // The tile's data holds encoded image bytes, decoded here so its pixels can be read.
        Bitmap bitmap = BitmapFactory.decodeByteArray(tile.data, 0, tile.data.length);
        int coloured = 0;
        // Samples every fourth pixel in both directions; a non-zero pixel is one the overlay drew,
        // because 0 is fully transparent.
        for (int i = 0; i < bitmap.getWidth(); i += 4) {
            for (int j = 0; j < bitmap.getHeight(); j += 4) {
                coloured += bitmap.getPixel(i, j) != 0 ? 1 : 0;
            }
        }
        assertTrue(coloured > 0);
    }

    /**
     * Taps the hot spot's heat map tab and waits for its map.
     */
    private GoogleMap[] openHeatMap() throws Exception {
        ViewGroup strip = (ViewGroup) ((ViewGroup) mActivity.findViewById(R.id.tabs)).getChildAt(0);
        strip.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) mActivity.findViewById(R.id.pager)).getCurrentItem());
        // A one-element array lets the callback lambda store the map, which a local variable could
        // not receive.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) mActivity.findViewById(R.id.mapView)).getMapAsync(googleMap -> map[0] = googleMap);
        waitFor(() -> map[0] != null);
        return map;
    }

    /**
     * The main screen tells the server the user's first place, Basel; then the user travels to
     * Bern, some 95 km from the seed users in Zurich, and opens the heat map there.
     */
    private GoogleMap[] openHeatMapInBern() throws Exception {
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mController.get();
        moveTo(47.5596, 7.5886);
        // A non-empty answer for Basel shows the server holds the first place; the move to Bern
        // comes only after it.
        waitFor(() -> !mapServerAnswer(47.5596, 7.5886).equals("[]"));
        moveTo(46.948, 7.447);
        tapHotSpot();
        GoogleMap[] map = openHeatMap();
        // The server answers "[]" for Bern, so the map opens with nobody near.
        assertEquals("[]", mapServerAnswer(46.948, 7.447));
        return map;
    }

    /**
     * Posts a location update to the update path as seed user 2002, moving that user to the Bern
     * coordinates used above.
     */
    private void saraComesToBern() {
        JsonObject move = new JsonObject();
        move.addProperty("latitude", 46.948);
        move.addProperty("longitude", 7.447);
        StandIn.post(mServer, "/update/", "2002", move);
    }

    @Test
    public void heatMapWithNobodyNearOutlastsTheNetworkGoingOffAndOnAndShowsTheOverlayOnceSomebodyIsNear() throws Exception {
        GoogleMap[] map = openHeatMapInBern();
        // A network round trip while nobody is near must leave the map without overlays.
        networkOffAndOn();
        assertTrue(map[0].getTileOverlays().isEmpty());

        saraComesToBern();
        // Only a reconnect follows the move, so an overlay appearing shows that coming back online
        // fetches the points again.
        networkOffAndOn();
        waitFor(() -> !map[0].getTileOverlays().isEmpty());
    }

    @Test
    public void heatMapLeftForTheHomeScreenNoLongerFollowsTheNetwork() throws Exception {
        GoogleMap[] left = openHeatMapInBern();
        // Going home and back builds a new hot spot with its own map, while the first map stays
        // referenced here.
        mActivity.findViewById(R.id.home).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tapHotSpot();
        GoogleMap[] map = openHeatMap();
        saraComesToBern();
        networkOffAndOn();
        // The new map's download runs after any that the left one started.
        waitFor(() -> !map[0].getTileOverlays().isEmpty());
        // The map that was left receives nothing from the same reconnect.
        assertTrue(left[0].getTileOverlays().isEmpty());
    }

    /**
     * The network goes off and on again: the hot list beside the map shows its error text until the
     * app has heard that it is back.
     */
    private void networkOffAndOn() throws Exception {
        // Looked up once, so the hot list's error view must already exist.
        TextView error = (TextView) mActivity.findViewById(R.id.txt_error_message);
        network(NetworkInfo.State.DISCONNECTED);
        waitFor(() -> error.isShown());
        network(NetworkInfo.State.CONNECTED);
        waitFor(() -> !error.isShown());
    }

    private String mapServerAnswer(double lat, double lng) throws IOException {
        // Reads the map endpoint's raw body directly from the server, outside the app;
        // try-with-resources closes the stream on every path.
        try (InputStream in = new URL(mServer.getUrl() + "/map/rating/map/lat/" + lat + "/long/" + lng).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The phone's network goes to the given state, as its connectivity broadcast tells the app.
     */
    private static void network(NetworkInfo.State state) {
        // Any state other than CONNECTED gets the DISCONNECTED detailed state; every call reports
        // Wi-Fi as available.
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, state);
        Application app = RuntimeEnvironment.getApplication();
        // The active network is set before the broadcast, so receivers that ask
        // ConnectivityManager see the new state.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        // "networkInfo" is the value of ConnectivityManager.EXTRA_NETWORK_INFO.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", info));
    }

    @Test
    public void withNoNetworkTheHotListShowsItsErrorText() throws Exception {
        // The network goes off before the main screen exists, so the hot list's first load finds
        // no connection.
        network(NetworkInfo.State.DISCONNECTED);
        openHotSpot();
        TextView error = (TextView) mActivity.findViewById(R.id.txt_error_message);
        waitFor(() -> error.isShown());
        assertEquals(mActivity.getString(R.string.searchNoConnection), error.getText().toString());
    }

    @Test
    public void hotListBackFromTheBackgroundStillShowsTheErrorTextWhenTheNetworkGoes() throws Exception {
        openHotSpot();
        // Sends the activity to the background and back; the disconnect comes only after resume.
        mController.pause().stop().start().resume();
        TextView error = (TextView) mActivity.findViewById(R.id.txt_error_message);
        network(NetworkInfo.State.DISCONNECTED);
        waitFor(() -> error.isShown());
    }

    @Test
    public void networkOffAndOnWithTheHotSpotOpenShowsAndThenHidesTheErrorText() throws Exception {
        // Approved, the user has the search card behind the hot spot while offline.
        AppService.getInstance().getNetworkService().checkAccessCode("2001-1").toBlocking().first();
        // Reloads the profile from the server so the app sees the approval that the access code
        // granted.
        AppService.getInstance().getAccountService().getMeFromServer().toBlocking().first();
        // Frames (and the search card's endless loader) run only as the clock moves on.
        ShadowChoreographer.setPaused(true);
        openHotSpot();
        // The error view exists only once the hot spot's layout is built, so it is polled before
        // being read.
        waitFor(() -> mActivity.findViewById(R.id.txt_error_message) != null);
        TextView error = (TextView) mActivity.findViewById(R.id.txt_error_message);
        network(NetworkInfo.State.DISCONNECTED);
        waitFor(() -> error.isShown());
        network(NetworkInfo.State.CONNECTED);
        waitFor(() -> !error.isShown());
    }
}
