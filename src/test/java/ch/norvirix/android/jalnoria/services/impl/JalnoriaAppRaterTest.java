package ch.norvirix.android.jalnoria.services.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rater goes through its process at each launch of the screen that starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class JalnoriaAppRaterTest {

    private static void launch(Activity activity, long daysAgo, boolean condition) {
        new JalnoriaAppRater(activity).setAppPackage(activity.getPackageName())
                .setMinDays(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo)), 3)
                .addCondition(() -> condition)
                .init();
    }

    @Test
    public void dialogShowsOnceItsDaysAndConditionsAreReachedAndNotAfterItWasDismissed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        launch(activity, 2, true);
        launch(activity, 4, false);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        launch(activity, 4, true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate Jalnoria", shadowOf(dialog).getTitle().toString());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        launch(activity, 5, true);
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
