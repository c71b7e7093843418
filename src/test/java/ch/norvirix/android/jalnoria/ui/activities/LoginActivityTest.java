/*
 * Covers the login screen. Join and then the Facebook button lead to the sign-in activity, and a
 * successful result for a new account 1001 opens signup. A recreate must leave exactly one join
 * fragment. Taps reuse HiSocietyActivityTest.tap.
 */
package ch.norvirix.android.jalnoria.ui.activities;

import android.app.Activity;
import android.content.Intent;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.StandIn;
import ch.norvirix.android.jalnoria.ui.fragments.JoinJalnoriaFragment;

import com.facebook.FacebookActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import standin.server.BackendServer;

import static ch.norvirix.android.jalnoria.StandIn.await;
import static ch.norvirix.android.jalnoria.ui.activities.HiSocietyActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login screen: join, privacy disclaimer with the Facebook button, and on to signup.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private BackendServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = StandIn.start();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void joinAndFacebookLoginOfANewUserOpensSignup() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Taps search the decor view, so buttons inside fragments are found as well as the
        // activity's own.
        tap(activity.getWindow().getDecorView(), R.id.join_button);
        tap(activity.getWindow().getDecorView(), R.id.login_button);
        ShadowActivity shadow = shadowOf(activity);
        // The Facebook button must start the SDK's sign-in activity; its intent is kept so the
        // result can be delivered to it.
        Intent signIn = shadow.getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), signIn.getComponent().getClassName());

        // Installed before the result is delivered, so the activity finds a logged-in 1001 when it
        // handles RESULT_OK.
        StandIn.logIn("1001", StandIn.ALL_PERMISSIONS);
        shadow.receiveResult(signIn, Activity.RESULT_OK, new Intent());

        await(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(SignupActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rotationKeepsASingleJoinPage() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        // After recreate the fragment manager must hold exactly one JoinJalnoriaFragment; a count
        // of 2 would mean a second one was added beside the restored one.
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof JoinJalnoriaFragment).count());
    }
}
