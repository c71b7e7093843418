/*
 * Robolectric tests that drive the InstaConnect screen of MainActivity against the BackendServer
 * returned by StandIn.start, and act for account 2001 by posting to that server's endpoints
 * themselves. Each test signs account 1001 up in setUp, stores the INSTACONNECT_ENABLED flag where
 * the screen needs it, and opens the screen with openInstaConnect. It then polls with waitFor
 * until the list's texts, the local Match table or the server's JSON show the expected result.
 * Dialogs are found by class among the support fragment manager's fragments, and turn() rebuilds
 * the activity from a saved Bundle so a dialog can be checked after recreation.
 */
package ch.norvirix.android.jalnoria.ui.fragments;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.StandIn;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.model.Match;
import ch.norvirix.android.jalnoria.ui.activities.MainActivity;

import com.activeandroid.query.Select;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * InstaConnect from the main screen's menu, against the backend stand-in. The user is the seed's
 * Facebook account 1001 (Noah), signed up; Lena (2001, InstaConnect on, said hi to Noah) is played
 * by posting to the server as her client would.
 */
@RunWith(RobolectricTestRunner.class)
public class InstaConnectFragmentTest {
    private BackendServer mServer;
    /**
     * Set by openInstaConnect and replaced by turn(); mActivity always refers to the activity of
     * the current controller.
     */
    private ActivityController<MainActivity> mController;
    private MainActivity mActivity;

    @Before
    public void setUp() throws Exception {
        mServer = StandIn.start();
        StandIn.logIn("1001", Arrays.asList("public_profile"));
        // toBlocking().first() blocks until signup emits, so account 1001 exists on the server
        // before any test step runs.
        AppService.getInstance().getAccountService().signup().toBlocking().first();
        // mProfile is static and keeps its value between tests in the same JVM, so it is cleared
        // here; the settings and switch-off tests can then wait for it to load again.
        MainActivity.mProfile = null;
        // Frames wait for the clock, so the list's endless loader does not spin in one frame.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        // The controller is null only if a test failed before openInstaConnect ran.
        if (mController != null) {
            mController.pause().stop().destroy();
        }
        mServer.stop();
    }


    /**
     * Posts an empty body to /me/ as 1001 and returns the server's "result" object, which the
     * tests read for the profile flags the app sent.
     */
    private JsonObject meOnServer() throws Exception {
        return StandIn.post(mServer, "/me/", "1001", new JsonObject()).getAsJsonObject("result");
    }

    /**
     * Noah says hi back to Lena, and the match reaches the app's store.
     */
    private void matchWithLena() throws Exception {
        hiToLena();
        // loadMatches does not block, so waitFor polls the ActiveAndroid table until any Match row
        // is stored.
        AppService.getInstance().getMatchesService().loadMatches();
        waitFor(() -> new Select().from(Match.class).executeSingle() != null);
    }

    private void hiToLena() {
        JsonObject hi = new JsonObject();
        hi.addProperty("fb_id", "2001");
        // The server's answer is not read; only its side effect on the server's data matters.
        StandIn.post(mServer, "/hi/", "1001", hi);
    }

    private void openInstaConnect() throws Exception {
        // setup() takes the activity through create, start, resume and visible.
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mController.get();
        tap(mActivity.findViewById(R.id.instaConnect));
        // The click is handled through the main looper, so a recycler_view in the hierarchy shows
        // that the screen's list has been laid out.
        waitFor(() -> mActivity.findViewById(R.id.recycler_view) != null);
    }

    /**
     * Each of the up to 300 rounds advances the main looper's clock by 100 ms, checks the
     * condition, and sleeps 20 ms of real time so background network threads can finish. The worst
     * case is 30 simulated seconds and at least 6 real seconds before the AssertionError. An
     * exception thrown by the condition ends the wait at once.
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

    private static void tap(View view) {
        view.performClick();
        // Runs the tasks the click posted, and any that fall due within 100 ms, before the caller
        // checks the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private List<String> listTexts() {
        List<String> texts = new ArrayList<>();
        collectTexts(mActivity.findViewById(R.id.recycler_view), texts);
        return texts;
    }

    /**
     * Walks the tree depth-first, so texts come in view order. EditTexts count as TextViews. Views
     * that are neither add nothing.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * The phone turns: the activity is made anew from the state it saved.
     */
    private void turn() {
        Bundle state = new Bundle();
        // Follows Android's order: the state is saved after stop and before destroy, and
        // setup(state) hands the same Bundle to the new activity.
        mController.pause().stop().saveInstanceState(state).destroy();
        mController = Robolectric.buildActivity(MainActivity.class).setup(state);
        mActivity = mController.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Returns the first fragment of the given class, or null. It matches any Fragment, not only
     * dialogs.
     */
    private <T extends Fragment> T dialog(Class<T> type) {
        for (Fragment fragment : mActivity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private View inDialog(Class<? extends Fragment> type, int id) {
        // Throws NullPointerException when no fragment of that class is shown.
        return ((DialogFragment) dialog(type)).getDialog().findViewById(id);
    }

    @Test
    public void showsTheGroupsTheServerComputes() throws Exception {
        matchWithLena();
        AppService.getInstance().getValueStore().put(InstaConnectFragment.INSTACONNECT_ENABLED, true);
        openInstaConnect();
        // Both the screen's heading and the matched peer's name must appear among the list's
        // texts.
        waitFor(() -> listTexts().contains("InstaConnect") && listTexts().contains("Lena"));
    }

    @Test
    public void switchingOffIsSavedAndShowsTheDisabledText() throws Exception {
        AppService.getInstance().getValueStore().put(InstaConnectFragment.INSTACONNECT_ENABLED, true);
        openInstaConnect();
        waitFor(() -> mActivity.findViewById(R.id.btn_instaconnect_off) != null);
        // The profile is loaded before the switch, so the switch reaches the server.
        waitFor(() -> MainActivity.mProfile != null);
        tap(mActivity.findViewById(R.id.btn_instaconnect_off));
        // Checked right after the tap, with no wait, so the flag must be written locally while the
        // tap's tasks run.
        assertFalse(AppService.getInstance().getValueStore().getBoolean(InstaConnectFragment.INSTACONNECT_ENABLED));
        waitFor(() -> listTexts().contains(mActivity.getString(R.string.instaConnectDisabledText)));
        // The key exists on the server only once the app has sent the setting, so both parts of
        // the condition are needed.
        waitFor(() -> meOnServer().has("instaconnect_enabled") && !meOnServer().get("instaconnect_enabled").getAsBoolean());
    }

    @Test
    public void opensOnAPhoneWithoutBluetooth() throws Exception {
        // Robolectric's adapter now reports no Bluetooth support; the test passes if the list
        // still shows its heading.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        AppService.getInstance().getValueStore().put(InstaConnectFragment.INSTACONNECT_ENABLED, true);
        openInstaConnect();
        waitFor(() -> listTexts().contains("InstaConnect"));
    }

    /**
     * Noah, matched with Lena, opens InstaConnect and long-presses her picture.
     */
    private void openLenasPeerDialog() throws Exception {
        matchWithLena();
        AppService.getInstance().getValueStore().put(InstaConnectFragment.INSTACONNECT_ENABLED, true);
        openInstaConnect();
        waitFor(() -> listTexts().contains("Lena"));
        // findViewById returns the first view with this id in the hierarchy, the only listed peer
        // here.
        mActivity.findViewById(R.id.profile_picture).performLongClick();
        waitFor(() -> dialog(InstaConnectPeerFragment.class) != null);
    }

    @Test
    public void firstMessageToAPeerNeedsItsLengthAndLowersTheLimit() throws Exception {
        openLenasPeerDialog();
        // Before any message the limit text is formatted with 3.
        assertEquals(mActivity.getString(R.string.new_message_limit, 3),
                ((TextView) inDialog(InstaConnectPeerFragment.class, R.id.txt_limit)).getText().toString());

        EditText message = (EditText) inDialog(InstaConnectPeerFragment.class, R.id.edt_message);
        // This text is refused: the new_message_hint toast shows and nothing is sent.
        message.setText("Too short to send.");
        tap(inDialog(InstaConnectPeerFragment.class, R.id.btn_send_message));
        assertEquals(mActivity.getString(R.string.new_message_hint), ShadowToast.getTextOfLatestToast());

        String text = "I am at the bar by the window, come over?";
        message.setText(text);
        tap(inDialog(InstaConnectPeerFragment.class, R.id.btn_send_message));
        // Polls, as 2001, the requests that 2001 receives until exactly one has arrived.
        waitFor(() -> StandIn.post(mServer, "/now/requests/", "2001", new JsonObject()).getAsJsonArray("result").size() == 1);
        JsonObject request = StandIn.post(mServer, "/now/requests/", "2001", new JsonObject()).getAsJsonArray("result").get(0).getAsJsonObject();
        assertEquals("1001", request.get("fb_id").getAsString());
        assertEquals(text, request.getAsJsonObject("open_message").get("message").getAsString());
        // One sent message lowers the remaining count from 3 to 2, which the network service
        // returns as the string "2".
        assertEquals("2", AppService.getInstance().getNetworkService().getNowLimit().toBlocking().first().getRemainingMessages());
    }

    /**
     * Noah matches with Lena while the screen is open; opened again from the menu, it lists her
     * before the app's store holds the match.
     */
    @Test
    public void longPressOnAFreshlyListedPeerOpensThePeerDialog() throws Exception {
        AppService.getInstance().getValueStore().put(InstaConnectFragment.INSTACONNECT_ENABLED, true);
        openInstaConnect();
        waitFor(() -> listTexts().contains("InstaConnect"));
        hiToLena();
        // Leaving the screen through R.id.home and tapping the menu entry again makes the list
        // load anew from the server.
        tap(mActivity.findViewById(R.id.home));
        tap(mActivity.findViewById(R.id.instaConnect));
        waitFor(() -> listTexts().contains("Lena"));
        // No Match row is stored locally yet, so the dialog must open for a peer known only from
        // the server's listing.
        assertEquals(null, new Select().from(Match.class).executeSingle());
        mActivity.findViewById(R.id.profile_picture).performLongClick();
        waitFor(() -> dialog(InstaConnectPeerFragment.class) != null);
    }

    @Test
    public void peerDialogSendsAfterThePhoneTurns() throws Exception {
        openLenasPeerDialog();
        // inDialog now searches the new activity's fragment manager, so the peer dialog must have
        // been restored from the saved state.
        turn();
        ((EditText) inDialog(InstaConnectPeerFragment.class, R.id.edt_message)).setText("I am at the bar by the window, come over?");
        tap(inDialog(InstaConnectPeerFragment.class, R.id.btn_send_message));
        waitFor(() -> StandIn.post(mServer, "/now/requests/", "2001", new JsonObject()).getAsJsonArray("result").size() == 1);
    }

    /**
     * Lena sends Noah a request; opening the screen offers it, and the answer is tapped, after the
     * phone turned if asked.
     */
    private void answerLenasRequest(int button, boolean turn) throws Exception {
        JsonObject request = new JsonObject();
        request.addProperty("peer_id", "1001");
        request.addProperty("message", "Saw you at the concert, want to grab a drink?");
        // Account 2001 creates a request to 1001 before the screen is opened, so the screen finds
        // it pending.
        StandIn.post(mServer, "/now/create_request/", "2001", request);
        openInstaConnect();
        waitFor(() -> dialog(InstaConnectPendingFragment.class) != null);
        if (turn) {
            turn();
        }
        tap(inDialog(InstaConnectPendingFragment.class, button));
        // 1001's incoming requests are empty once the server has recorded the answer.
        waitFor(() -> StandIn.post(mServer, "/now/requests/", "1001", new JsonObject()).getAsJsonArray("result").size() == 0);
        // The dialog is closed only after the server has the answer, so closing cannot cancel it.
        tap(inDialog(InstaConnectPendingFragment.class, R.id.img_close));
    }

    @Test
    public void pendingRequestAnsweredHiMakesAMatch() throws Exception {
        answerLenasRequest(R.id.btn_hi, false);
        // The match is read from 2001's side, which shows the answer reached the other account.
        JsonArray matches = StandIn.post(mServer, "/matches/", "2001", new JsonObject()).getAsJsonArray("result");
        assertEquals(1, matches.size());
    }

    @Test
    public void pendingRequestAnsweredHiAfterThePhoneTurnedMakesAMatch() throws Exception {
        answerLenasRequest(R.id.btn_hi, true);
        assertEquals(1, StandIn.post(mServer, "/matches/", "2001", new JsonObject()).getAsJsonArray("result").size());
    }

    @Test
    public void pendingRequestAnsweredByeIsKeptAsABye() throws Exception {
        answerLenasRequest(R.id.btn_bye, false);
        // A bye leaves 2001 with no match.
        assertEquals(0, StandIn.post(mServer, "/matches/", "2001", new JsonObject()).getAsJsonArray("result").size());
    }

    @Test
    public void settingsDialogChoicesAreSaved() throws Exception {
        openInstaConnect();
        waitFor(() -> MainActivity.mProfile != null);
        tap(mActivity.findViewById(R.id.open_settings_button));
        assertTrue(dialog(InstaConnectSettingsFragment.class) != null);
        tap(inDialog(InstaConnectSettingsFragment.class, R.id.notifications_on));
        tap(inDialog(InstaConnectSettingsFragment.class, R.id.discover_off));
        tap(inDialog(InstaConnectSettingsFragment.class, R.id.img_close));
        // Closing the settings dialog stores the connectNowTutorial flag in the local value store.
        assertTrue(AppService.getInstance().getValueStore().getBoolean("connectNowTutorial"));
        // notifications_on must reach the server as a true now_notifications_status.
        waitFor(() -> meOnServer().has("now_notifications_status") && meOnServer().get("now_notifications_status").getAsBoolean());
    }
}
