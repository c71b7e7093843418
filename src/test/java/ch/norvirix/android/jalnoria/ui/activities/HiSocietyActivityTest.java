/*
 * Walks the launcher screen through its intro, the manifesto's agree or disagree, and the login
 * page. It also checks where a Facebook login leads: signup for a new account, the main screen for
 * 2001, the no-connection alert when the server is down, and the permission alert when a
 * permission is missing. Each test starts the local BackendServer and launches the activity
 * through the manifest's launch intent. tap clicks a shown view and then advances the main looper
 * one second. Waits for started activities or alerts go through StandIn.await.
 */
package ch.norvirix.android.jalnoria.ui.activities;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.StandIn;
import ch.norvirix.android.jalnoria.services.AppService;

import com.facebook.FacebookActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Collections;

import standin.server.BackendServer;

import static ch.norvirix.android.jalnoria.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher screen: intro, manifesto and login page, and where a Facebook login leads.
 */
@RunWith(RobolectricTestRunner.class)
public class HiSocietyActivityTest {
    private BackendServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = StandIn.start();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Starts what the manifest names as the launcher, as the phone's home screen does.
     */
    private static HiSocietyActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest names another launcher, before HiSocietyActivity is built
        // from that intent.
        assertEquals(HiSocietyActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(HiSocietyActivity.class, launcher).setup().get();
    }

    private static void tap(Activity activity, int id) {
        tap(activity.getWindow().getDecorView(), id);
    }

    /**
     * Package-visible so LoginActivityTest can reuse it. The isShown assertion fails the test on a
     * hidden view instead of clicking it silently; a view that is not found ends in a
     * NullPointerException.
     */
    static void tap(View root, int id) {
        View view = root.findViewById(id);
        assertTrue(view.isShown());
        view.performClick();
        // lets the page and background slides finish
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Unlike tap, a view that is not found counts as not shown instead of failing.
     */
    private static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    @Test
    public void introLeadsThroughTheManifestoToTheLoginPage() throws Exception {
        HiSocietyActivity activity = launch();
        tap(activity, R.id.intro_next_button);
        tap(activity, R.id.intro_agree_button);

        assertTrue(shown(activity, R.id.intro_login_button));
        // The intro's next button must be gone from the hierarchy, not only hidden.
        assertNull(activity.findViewById(R.id.intro_next_button));
    }

    @Test
    public void declineShowsTheDeclinedScreen() throws Exception {
        HiSocietyActivity activity = launch();
        tap(activity, R.id.intro_next_button);
        tap(activity, R.id.intro_disagree_button);

        assertTrue(shown(activity, R.id.declined_text));
    }

    @Test
    public void returningUserStartsOnTheLoginPage() {
        // Sets the store key that a successful login writes, as the signup test below checks, so
        // the launch starts as a returning user.
        AppService.getInstance().getValueStore().put("userDidLoginBefore", true);
        HiSocietyActivity activity = launch();

        assertTrue(shown(activity, R.id.login_button));
        assertNull(activity.findViewById(R.id.intro_next_button));
    }

    @Test
    public void facebookLoginOfANewUserOpensSignup() throws Exception {
        HiSocietyActivity activity = launch();
        tap(activity, R.id.intro_next_button);
        tap(activity, R.id.intro_agree_button);
        tap(activity, R.id.intro_login_button);
        // the privacy disclaimer's Facebook button hands over to the sign-in host
        tap(activity.findViewById(R.id.fragment_container), R.id.login_button);
        ShadowActivity shadow = shadowOf(activity);
        // getNextStartedActivity takes the intent off the shadow's queue, so the later wait sees
        // only activities started after the result.
        Intent signIn = shadow.getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), signIn.getComponent().getClassName());

        // The token is installed before the result is delivered, so the screen finds a logged-in
        // user when it handles RESULT_OK.
        StandIn.logIn("1001", StandIn.ALL_PERMISSIONS);
        shadow.receiveResult(signIn, Activity.RESULT_OK, new Intent());

        // peek leaves the intent queued, so the next line can take it.
        await(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(SignupActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppService.getInstance().getValueStore().getBoolean("userDidLoginBefore"));
    }

    @Test
    public void userWhoCompletedSignupGoesStraightToTheMainScreen() throws Exception {
        // User 2001 completed signup, so a launch with the token already in place must reach
        // MainActivity without any taps, and the launcher finishes itself.
        StandIn.logIn("2001", StandIn.ALL_PERMISSIONS);
        HiSocietyActivity activity = launch();
        ShadowActivity shadow = shadowOf(activity);

        await(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedSignupShowsTheNoConnectionAlertAndHidesTheLoader() throws Exception {
        StandIn.logIn("2001", StandIn.ALL_PERMISSIONS);
        // Stopped before launch, so the login's signup for 2001 fails. The alert must appear and
        // the global loader must be hidden.
        mServer.stop();
        HiSocietyActivity activity = launch();

        await(() -> activity.getSupportFragmentManager().findFragmentByTag("Alert") != null);
        assertFalse(shown(activity, R.id.global_loader));
    }

    @Test
    public void deniedPermissionShowsTheMissingPermissionsAlertOverTheLoginPage() throws Exception {
        AppService.getInstance().getValueStore().put("userDidLoginBefore", true);
        // Only public_profile is granted, and the returning-user flag is set, so the screen starts
        // on the login page that the alert covers.
        StandIn.logIn("1001", Collections.singletonList("public_profile"));
        HiSocietyActivity activity = launch();

        await(() -> activity.getSupportFragmentManager().findFragmentByTag("PERMISSION ALERT") != null);
        Dialog alert = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PERMISSION ALERT")).getDialog();
        // The close button lives in the dialog's own window, so the tap searches the dialog's
        // decor view rather than the activity's.
        tap(alert.getWindow().getDecorView(), R.id.close_alert_button);
        assertTrue(shown(activity, R.id.login_button));
    }
}
