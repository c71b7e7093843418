package ch.norvirix.android.jalnoria.notifications;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.StandIn;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.model.ChatMessage;
import ch.norvirix.android.jalnoria.services.model.Match;
import ch.norvirix.android.jalnoria.ui.alerts.DefaultAlert;
import ch.norvirix.android.jalnoria.ui.activities.LoginActivity;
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

import java.util.ArrayList;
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
        mServer = StandIn.start();
        mApp = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private void installPlayServices() {
        PackageInfo services = new PackageInfo();
        services.packageName = "com.google.android.gms";
        shadowOf(mApp.getPackageManager()).installPackage(services);
    }

    /**
     * Jonas logs in on the login screen; his login was completed before, so the app goes on to
     * the main screen and sets up push.
     */
    private ActivityController<LoginActivity> logInJonas() throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        tap(activity.getWindow().getDecorView(), R.id.join_button);
        tap(activity.getWindow().getDecorView(), R.id.login_button);
        ShadowActivity shadow = shadowOf(activity);
        Intent signIn = shadow.getNextStartedActivity();
        StandIn.logIn("2004", StandIn.ALL_PERMISSIONS);
        shadow.receiveResult(signIn, Activity.RESULT_OK, new Intent());
        await(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        return controller;
    }

    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }


    /**
     * The last push the server sent in the given context, as the GCM broadcast hands it to the
     * app; the started PushService handles it.
     */
    private void deliver(String context) throws Exception {
        JsonObject push = null;
        for (JsonObject sent : mServer.getPushes()) {
            if (sent.get("context").getAsString().equals(context)) {
                push = sent;
            }
        }
        assertNotNull("no " + context + " push", push);
        assertEquals(mServer.getPushToken("2004"), push.get("push_token").getAsString());
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.putExtra("context", context);
        intent.putExtra("message", push.get("message").getAsString());
        handle(intent);
    }

    private void handle(Intent intent) {
        mApp.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(mApp).getNextStartedService();
        while (started.getComponent() == null || !started.getComponent().getClassName().equals(PushService.class.getName())) {
            started = shadowOf(mApp).getNextStartedService();
        }
        Robolectric.buildIntentService(PushService.class, started).create().handleIntent();
    }

    @Test
    public void afterLoginTheServerHoldsTheRegistrationId() throws Exception {
        installPlayServices();
        logInJonas();
        await(() -> mServer.getPushToken("2004") != null);
    }

    @Test
    public void chatPushPollsAndPostsANotificationInTheBackground() throws Exception {
        installPlayServices();
        ActivityController<LoginActivity> login = logInJonas();
        await(() -> mServer.getPushToken("2004") != null);
        login.pause().stop();
        JsonObject hi = new JsonObject();
        hi.addProperty("fb_id", "2001");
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

        deliver("match");
        await(() -> new Select().from(Match.class).executeSingle() != null);
        deliver("chat");
        NotificationManager notifications = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> texts = new ArrayList<>();
        for (Notification posted : shadowOf(notifications).getAllNotifications()) {
            texts.add(posted.extras.getCharSequence("android.text").toString());
        }
        assertTrue(texts.toString(), texts.contains("Lena: Coffee tomorrow?"));
        await(() -> ChatMessage.loadByUUID("lena-1") != null);
    }

    @Test
    public void approvalPushApprovesTheUser() throws Exception {
        installPlayServices();
        logInJonas();
        await(() -> mServer.getPushToken("2004") != null);
        JsonObject code = new JsonObject();
        code.addProperty("code", "2001-1");
        StandIn.post(mServer, "/check_access_code/", "2004", code);

        deliver("alert_approval");
        assertTrue(StandIn.await(AppService.getInstance().getAccountService().getMe().filter(me -> me.isApproved())).isApproved());
    }

    @Test
    public void alertPushFetchesTheAlertAndShowsItInTheApp() throws Exception {
        installPlayServices();
        logInJonas();
        await(() -> mServer.getPushToken("2004") != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        mServer.addAlert("2004", 0, "Party at the lake tonight");

        deliver("alert_regular");
        await(() -> main.getSupportFragmentManager().findFragmentByTag("Alert") != null);
        DefaultAlert alert = (DefaultAlert) main.getSupportFragmentManager().findFragmentByTag("Alert");
        assertEquals("Party at the lake tonight", alert.getMessage());
    }

    @Test
    public void withoutPlayServicesTheMissingServicesAlertShows() throws Exception {
        LoginActivity login = logInJonas().get();
        shadowOf(Looper.getMainLooper()).idle();
        DefaultAlert alert = (DefaultAlert) login.getSupportFragmentManager().findFragmentByTag("ALERT");
        assertEquals(login.getString(R.string.missing_google_play_alert), alert.getMessage());
        assertEquals(null, mServer.getPushToken("2004"));
    }

    @Test
    public void deletedMessagesPushWithoutTextIsOnlyLogged() {
        handle(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message_type", "deleted_messages"));
        NotificationManager notifications = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }
}
