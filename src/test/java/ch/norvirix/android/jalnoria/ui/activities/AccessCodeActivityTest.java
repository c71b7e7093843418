/*
 * Drives the access-code screen against the local BackendServer for account 1001, signed up with
 * all permissions. A valid code approves the account, and an empty or foreign code shows the
 * failure text. A check that fails while the screen is stopped must leave the screen usable after
 * it returns. Approval is always read back from the server, not from the screen.
 */
package ch.norvirix.android.jalnoria.ui.activities;

import android.widget.EditText;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.StandIn;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.ui.alerts.DefaultAlert;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.server.BackendServer;

import static ch.norvirix.android.jalnoria.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The access-code screen for the signed-up, not yet approved account 1001; Lena's (2001) codes are
 * 2001-1 to 2001-3.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessCodeActivityTest {
    private BackendServer mServer;
    private ActivityController<AccessCodeActivity> mController;
    private AccessCodeActivity mActivity;

    @Before
    public void setUp() throws Exception {
        mServer = StandIn.start();
        StandIn.logIn("1001", StandIn.ALL_PERMISSIONS);
        AppService.getInstance().getAccountService().signup().toBlocking().first();
        // setup() takes the activity through create, start and resume, so its views can be filled
        // and clicked at once.
        mController = Robolectric.buildActivity(AccessCodeActivity.class).setup();
        mActivity = mController.get();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Types the code, clicks send and waits for the dialog tagged Alert. It then dismisses it and
     * waits until the tag is gone, so a second call in the same test cannot pick up the old
     * dialog. The dismissed alert is returned for its message.
     */
    private DefaultAlert send(String code) throws Exception {
        ((EditText) mActivity.findViewById(R.id.code_input)).setText(code);
        mActivity.findViewById(R.id.send_button).performClick();
        await(() -> mActivity.getSupportFragmentManager().findFragmentByTag("Alert") != null);
        DefaultAlert alert = (DefaultAlert) mActivity.getSupportFragmentManager().findFragmentByTag("Alert");
        alert.dismiss();
        await(() -> mActivity.getSupportFragmentManager().findFragmentByTag("Alert") == null);
        return alert;
    }

    @Test
    public void validCodeApprovesTheUser() throws Exception {
        assertEquals(mActivity.getString(R.string.accessSuccessMessage), send("2001-1").getMessage());
        // Reads the account back from the server to confirm the approval happened there.
        assertTrue(AppService.getInstance().getAccountService().getMeFromServer().toBlocking().first().isApproved());
    }

    @Test
    public void emptyOrInvalidCodeShowsTheFailureMessage() throws Exception {
        assertEquals(mActivity.getString(R.string.accessFailMessage), send("").getMessage());
        // Both the empty code and 1001-1 are refused; afterwards the account must still be
        // unapproved.
        assertEquals(mActivity.getString(R.string.accessFailMessage), send("1001-1").getMessage());
        assertFalse(AppService.getInstance().getAccountService().getMeFromServer().toBlocking().first().isApproved());
    }

    @Test
    public void failedCheckAnsweredWhileInTheBackgroundLeavesTheScreenUsable() throws Exception {
        // With the server stopped the check must fail. The screen is paused and stopped before
        // that answer arrives, and the wait is for the send button to be enabled again while in
        // the background.
        mServer.stop();
        ((EditText) mActivity.findViewById(R.id.code_input)).setText("2001-1");
        mActivity.findViewById(R.id.send_button).performClick();
        mController.pause().stop();
        await(() -> mActivity.findViewById(R.id.send_button).isEnabled());
        mController.start().resume();
        // After start and resume the input must be enabled as well, not only the button.
        assertTrue(mActivity.findViewById(R.id.code_input).isEnabled());
    }
}
