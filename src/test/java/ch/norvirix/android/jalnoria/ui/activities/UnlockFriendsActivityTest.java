/*
 * Checks UnlockFriendsActivity against a BackendServer started by StandIn, for account 1001, which
 * is logged in with only public_profile and signed up before the screen opens. setUp waits until
 * the code list holds more than its header row. The tests read the rows, share one code and read
 * the server's codes back. tearDown takes the activity through the rest of its lifecycle before
 * stopping the server.
 */
package ch.norvirix.android.jalnoria.ui.activities;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.StandIn;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.impl.AccessCode;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The invite screen against the backend stand-in, for the signed-up seed account 1001, whose codes
 * are 1001-1 to 1001-3.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockFriendsActivityTest {
    private BackendServer mServer;
    /**
     * Kept so that tearDown and the rotation test can drive the activity's lifecycle.
     */
    private ActivityController<UnlockFriendsActivity> mController;
    /**
     * Row 0 is the header, so code rows start at position 1.
     */
    private ListView mList;

    @Before
    public void setUp() throws Exception {
        mServer = StandIn.start();
        StandIn.logIn("1001", Arrays.asList("public_profile"));
        // Signup completes before the screen is built, so a signed-up user opens it.
        AppService.getInstance().getAccountService().signup().toBlocking().first();
        mController = Robolectric.buildActivity(UnlockFriendsActivity.class).setup();
        mList = (ListView) mController.get().findViewById(R.id.code_list);
        // The header is the list's first row.
        waitFor(() -> mList.getCount() > 1);
    }

    @After
    public void tearDown() {
        mController.pause().stop().destroy();
        mServer.stop();
    }

    /**
     * Each round advances the main looper's clock by 100 ms and runs the tasks that fall due,
     * checks the condition, then sleeps 20 ms of real time for background work. The 300 rounds
     * allow 30 s of looper time and 6 s of sleep before the test fails.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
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
    public void listsTheUsersCodesFromTheServer() {
        List<String> codes = new ArrayList<>();
        // Starts at 1 to skip the header; getView with a null convertView inflates each row
        // afresh.
        for (int i = 1; i < mList.getCount(); i++) {
            codes.add(((TextView) mList.getAdapter().getView(i, null, mList).findViewById(R.id.title_view)).getText().toString());
        }
        assertEquals(Arrays.asList("1001-1", "1001-2", "1001-3"), codes);
    }

    @Test
    public void sharingACodeSendsItAndTheServerMarksItSent() throws Exception {
        // Position 2 is the second code, 1001-2, because position 0 is the header.
        mList.performItemClick(mList.getAdapter().getView(2, null, mList), 2, 2);
        Intent send = shadowOf(mController.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("1001-2"));
        waitFor(() -> {
            List<AccessCode> codes = AppService.getInstance().getNetworkService().getAccessCodes().toBlocking().first();
            // The server lists the codes in order: index 0 is 1001-1, which must stay unsent, and
            // index 1 is 1001-2.
            return !codes.get(0).isSent() && codes.get(1).isSent();
        });
    }

    @Test
    public void backInTheHeaderClosesTheScreenAfterARotation() {
        // After recreate, get() returns the new activity, so the click reaches the rebuilt header.
        mController.recreate();
        mController.get().findViewById(R.id.left_button).performClick();
        assertTrue(mController.get().isFinishing());
    }
}
