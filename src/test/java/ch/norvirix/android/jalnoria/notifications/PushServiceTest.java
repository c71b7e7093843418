/*
 * Runs the app under Robolectric against a local test backend, with seed user 2004 as the app's
 * user. Each test logs that user in through the launcher screens and lets the main screen register
 * for push. It then has the server produce a push by posting as other users, hands the push to
 * PushService as a receive broadcast, and checks the result in notifications, the local database,
 * account state or the alerts on screen. setUp starts a fresh server for each test and tearDown
 * stops it. Tests that need push registration install a package named like the Google services
 * first; one test leaves it out to reach the missing-services alert.
 */
package ch.norvirix.android.jalnoria.notifications;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.StandIn;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.model.ChatMessage;
import ch.norvirix.android.jalnoria.services.model.Match;
import ch.norvirix.android.jalnoria.ui.alerts.DefaultAlert;
import ch.norvirix.android.jalnoria.ui.activities.HiSocietyActivity;
import ch.norvirix.android.jalnoria.ui.activities.MainActivity;

import com.activeandroid.query.Select;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.BackendServer;

import static ch.norvirix.android.jalnoria.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pushes as the stand-in server sends them to Jonas (seed user 2004, signed up, not approved),
 * delivered as the GCM broadcast to the app's receiver and handled by PushService.
 */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    private BackendServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        // StandIn.start also clears the current access token, so every test begins logged out.
        mServer = StandIn.start();
        mApp = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private void installPlayServices() {
        // Registers the package with the shadow package manager; tests that skip this call take
        // the app's no-services path.
        PackageInfo services = new PackageInfo();
        services.packageName = "com.google.android.gms";
        shadowOf(mApp.getPackageManager()).installPackage(services);
    }

    /**
     * Jonas logs in from the launcher; his login was completed before, so the app goes on to the
     * main screen, which sets up push.
     */
    private ActivityController<MainActivity> logInJonas() throws Exception {
        Intent launcher = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        ActivityController<HiSocietyActivity> start = Robolectric.buildActivity(HiSocietyActivity.class, launcher).setup();
        HiSocietyActivity activity = start.get();
        // Each tap also idles the main looper for a second, so the next button exists before it is
        // tapped.
        tap(activity.getWindow().getDecorView(), R.id.intro_next_button);
        tap(activity.getWindow().getDecorView(), R.id.intro_agree_button);
        tap(activity.getWindow().getDecorView(), R.id.intro_login_button);
        tap(activity.findViewById(R.id.fragment_container), R.id.login_button);
        ShadowActivity shadow = shadowOf(activity);
        // The login button started the sign-in activity. Its intent is taken so a result can be
        // returned for it.
        Intent signIn = shadow.getNextStartedActivity();
        // The token is set before the result arrives, so the app finds user 2004 logged in when it
        // handles the result.
        StandIn.logIn("2004", StandIn.ALL_PERMISSIONS);
        shadow.receiveResult(signIn, Activity.RESULT_OK, new Intent());
        // The app reacts only after network answers come back on other threads, so the test waits
        // until it starts the next activity.
        await(() -> shadow.peekNextStartedActivity() != null);
        Intent main = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The start screen finished itself; the main screen takes its place.
        assertTrue(activity.isFinishing());
        // The start screen's controller is taken through its end states before the main screen is
        // built, so only one activity stays live.
        start.pause().stop().destroy();
        // setup runs create, start and resume, and during them the main screen sets up push.
        return Robolectric.buildActivity(MainActivity.class, main).setup();
    }

    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        // lets the intro's page slides finish
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }


    /**
     * The last push the server sent in the given context, as the GCM broadcast hands it to the
     * app; the started PushService handles it.
     */
    private void deliver(String context) throws Exception {
        JsonObject push = null;
        // The loop keeps the last push with a matching context rather than the first one.
        for (JsonObject sent : mServer.getPushes()) {
            if (sent.get("context").getAsString().equals(context)) {
                push = sent;
            }
        }
        assertNotNull("no " + context + " push", push);
        // The push must be addressed to the token that the app registered for user 2004.
        assertEquals(mServer.getPushToken("2004"), push.get("push_token").getAsString());
        // Only the context and message are copied into the broadcast; other fields of the server's
        // push are not.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.putExtra("context", context);
        intent.putExtra("message", push.get("message").getAsString());
        handle(intent);
    }

    private void handle(Intent intent) {
        // The broadcast only makes the receiver start PushService. Robolectric records the started
        // service without running it, so the loop below finds that start among any others.
        mApp.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(mApp).getNextStartedService();
        while (started.getComponent() == null || !started.getComponent().getClassName().equals(PushService.class.getName())) {
            started = shadowOf(mApp).getNextStartedService();
        }
        // create followed by handleIntent runs the service's work on this thread before the method
        // returns.
        Robolectric.buildIntentService(PushService.class, started).create().handleIntent();
    }

    @Test
    public void afterLoginTheServerHoldsTheRegistrationId() throws Exception {
        installPlayServices();
        logInJonas();
        // Registration finishes asynchronously, so the test waits until the server holds a token
        // for the user.
        await(() -> mServer.getPushToken("2004") != null);
    }

    @Test
    public void chatPushPollsAndPostsANotificationInTheBackground() throws Exception {
        installPlayServices();
        ActivityController<MainActivity> main = logInJonas();
        await(() -> mServer.getPushToken("2004") != null);
        // The main screen is paused and stopped so the pushes are handled with the app in the
        // background.
        main.pause().stop();
        JsonObject hi = new JsonObject();
        hi.addProperty("fb_id", "2001");
        // Each user says hi to the other, and then the match id is read from the first entry of
        // the other user's /matches/ answer.
        StandIn.post(mServer, "/hi/", "2004", hi);
        hi = new JsonObject();
        hi.addProperty("fb_id", "2004");
        StandIn.post(mServer, "/hi/", "2001", hi);
        long matchId = StandIn.post(mServer, "/matches/", "2001", new JsonObject()).getAsJsonArray("result").get(0).getAsJsonObject().get("match_id").getAsLong();
        JsonObject message = new JsonObject();
        message.addProperty("match_id", matchId);
        message.addProperty("uuid", "lena-1");
        message.addProperty("message", "Coffee tomorrow?");
        message.addProperty("last_sequence", 0);
        StandIn.post(mServer, "/send/", "2001", message);

        // The match push comes first, and the test waits for the Match row so the chat push finds
        // its match locally.
        deliver("match");
        await(() -> new Select().from(Match.class).executeSingle() != null);
        deliver("chat");
        NotificationManager notifications = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> texts = new ArrayList<>();
        for (Notification posted : shadowOf(notifications).getAllNotifications()) {
            // Collects the text of every posted notification so the assertion message lists them
            // all.
            texts.add(posted.extras.getCharSequence("android.text").toString());
        }
        assertTrue(texts.toString(), texts.contains("Lena: Coffee tomorrow?"));
        // The message is also stored locally under the uuid it was sent with.
        await(() -> ChatMessage.loadByUUID("lena-1") != null);
    }

    @Test
    public void approvalPushApprovesTheUser() throws Exception {
        installPlayServices();
        logInJonas();
        await(() -> mServer.getPushToken("2004") != null);
        JsonObject code = new JsonObject();
        code.addProperty("code", "2001-1");
        // After this post the server must have queued the approval push that deliver looks for
        // below.
        StandIn.post(mServer, "/check_access_code/", "2004", code);

        deliver("alert_approval");
        // getMe may first emit the account as it was before approval; the filter waits for the
        // approved one.
        assertTrue(StandIn.await(AppService.getInstance().getAccountService().getMe().filter(me -> me.isApproved())).isApproved());
    }

    @Test
    public void alertPushFetchesTheAlertAndShowsItInTheApp() throws Exception {
        installPlayServices();
        MainActivity main = logInJonas().get();
        await(() -> mServer.getPushToken("2004") != null);
        mServer.addAlert("2004", 0, "Party at the lake tonight");

        deliver("alert_regular");
        // The alert dialog is looked up by its fragment tag "Alert" once it appears.
        await(() -> main.getSupportFragmentManager().findFragmentByTag("Alert") != null);
        DefaultAlert alert = (DefaultAlert) main.getSupportFragmentManager().findFragmentByTag("Alert");
        assertEquals("Party at the lake tonight", alert.getMessage());

        // The alert is read: the next alert's push shows that one alone.
        alert.getDialog().findViewById(R.id.close_alert_button).performClick();
        JsonObject regular = new JsonObject();
        regular.addProperty("type", 0);
        // Closing the alert is reported to the server in the background, so the test posts to
        // /alerts/ repeatedly until the answer lists no alerts.
        await(() -> StandIn.post(mServer, "/alerts/", "2004", regular).getAsJsonArray("result").size() == 0);
        mServer.addAlert("2004", 0, "Boat trip on Sunday");
        deliver("alert_regular");
        await(() -> main.getSupportFragmentManager().findFragmentByTag("Alert") != null);
        List<String> shown = new ArrayList<>();
        // Every DefaultAlert fragment is collected, so a first alert still on screen would make
        // the list longer than one.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DefaultAlert) {
                shown.add(((DefaultAlert) fragment).getMessage());
            }
        }
        assertEquals(Arrays.asList("Boat trip on Sunday"), shown);
    }

    @Test
    public void withoutPlayServicesTheMissingServicesAlertShows() throws Exception {
        // No services package is installed in this test.
        MainActivity main = logInJonas().get();
        shadowOf(Looper.getMainLooper()).idle();
        DefaultAlert alert = (DefaultAlert) main.getSupportFragmentManager().findFragmentByTag("ALERT");
        assertEquals(main.getString(R.string.missing_google_play_alert), alert.getMessage());
        // Without the services package, no push token reaches the server.
        assertEquals(null, mServer.getPushToken("2004"));
    }

    @Test
    public void deletedMessagesPushWithoutTextIsOnlyLogged() {
        // No login and no server call happen here; the intent carries only a message type, and no
        // notification may result.
        handle(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message_type", "deleted_messages"));
        NotificationManager notifications = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }
}
