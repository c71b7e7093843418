/*
 * Drives SignupActivity through its pages against a BackendServer started by StandIn, with seed
 * account 1001 logged in but not yet signed up. Each test builds the activity with Robolectric and
 * taps views found by page(), which maps the pager's current item to its fragment. Alerts are read
 * from the latest dialog. The main test walks gender and interest, the Facebook photo picker,
 * colour presets and finish, then reads the profile back from the server. Other tests cover an
 * account without gender, cancelling, the missing-photo check, rotation and the preview's
 * gradient.
 */
package ch.norvirix.android.jalnoria.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.StandIn;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.IAccountService;
import ch.norvirix.android.jalnoria.services.model.GenderInterests;
import ch.norvirix.android.jalnoria.services.model.SearchSettings;
import ch.norvirix.android.jalnoria.services.model.SettingsProfile;
import ch.norvirix.android.jalnoria.ui.profile.ProfileImageGridView;
import ch.norvirix.android.jalnoria.ui.profile.ProfileImageView;

import com.facebook.AccessToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.server.BackendServer;

import static ch.norvirix.android.jalnoria.StandIn.await;
import static ch.norvirix.android.jalnoria.ui.activities.HiSocietyActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signup of the Facebook user Noah (1001), new to the server: gender and interest, photos,
 * colours, finish.
 */
@RunWith(RobolectricTestRunner.class)
public class SignupActivityTest {
    /**
     * Started anew before each test and stopped after it, so server data changed by one test does
     * not reach the next.
     */
    private BackendServer mServer;
    private IAccountService mAccount;

    @Before
    public void setUp() throws Exception {
        mServer = StandIn.start();
        StandIn.logIn("1001", StandIn.ALL_PERMISSIONS);
        // Taken from the AppService singleton after login; the tests read the server's copy of the
        // profile through it.
        mAccount = AppService.getInstance().getAccountService();
        // what the login screen does before it opens signup
        assertFalse(mAccount.signup().toBlocking().first().isLoginCompleted());
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Builds the activity through resume, then passes the male button's checked state to await, so
     * callers begin only once the first page shows a gender.
     */
    private static SignupActivity launch() throws Exception {
        SignupActivity activity = Robolectric.buildActivity(SignupActivity.class).setup().get();
        RadioButton male = (RadioButton) activity.findViewById(R.id.male_button);
        await(male::isChecked);
        return activity;
    }

    /**
     * Relies on the fragment manager listing the pager's fragments in page order: with item 1
     * shown, fragment 1's view is returned.
     */
    private static View page(SignupActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        return activity.getSupportFragmentManager().getFragments().get(pager.getCurrentItem()).getView();
    }

    /**
     * Throws a NullPointerException if no dialog has been shown yet, and fails the assertion if
     * the latest one is no longer showing.
     */
    private static String alertText() {
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        return ((TextView) alert.findViewById(R.id.alert_text)).getText().toString();
    }

    /**
     * Acts on the latest dialog, so it closes the alert that alertText has just read.
     */
    private static void closeAlert() {
        ShadowDialog.getLatestDialog().findViewById(R.id.close_alert_button).performClick();
    }

    @Test
    public void chosenGenderPhotoAndColoursAreSavedAndTheMainScreenOpens() throws Exception {
        SignupActivity activity = launch();
        ShadowActivity shadow = shadowOf(activity);

        // The account's own gender is male (the male button is checked and the server keeps "m"),
        // so choosing males as the interest raises the gay alert, which must be closed before the
        // next tap.
        tap(page(activity), R.id.males_button);
        assertEquals(activity.getString(R.string.gayAlert), alertText());
        closeAlert();
        tap(page(activity), R.id.females_button);
        // Next is looked up from the decor view because it sits outside the pager's pages.
        tap(activity.getWindow().getDecorView(), R.id.next);

        // the main photo's slot opens the Facebook photo picker for position 0
        ProfileImageGridView photos = (ProfileImageGridView) page(activity).findViewById(R.id.profile_images);
        ((ProfileImageView) photos.getChildAt(4)).getImageView().performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so the preview and
        // main screen checks below see only later starts.
        Intent picker = shadow.getNextStartedActivity();
        assertEquals(FacebookPhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(0, picker.getIntExtra("ch.norvirix.android.jalnoria.profile.photosource_position", -1));
        // a photo of me picked there shows on the page once the picker closes
        FacebookPhotoPickerActivity pickerActivity = Robolectric.buildActivity(FacebookPhotoPickerActivity.class, picker).setup().get();
        GridView photosOfMe = (GridView) pickerActivity.findViewById(R.id.facebook_photos_grid);
        await(() -> photosOfMe.getAdapter().getCount() > 0);
        // Picks the first photo in the grid; the picker then finishes, and the signup page's first
        // slot becomes visible.
        photosOfMe.performItemClick(null, 0, 0);
        await(pickerActivity::isFinishing);
        await(() -> photos.getChildAt(0).getVisibility() == View.VISIBLE);
        tap(activity.getWindow().getDecorView(), R.id.next);

        // preset colours: red stays on top, grey replaces the light blue below
        tap(page(activity), R.id.color_button);
        tap(page(activity), R.id.gray_button);
        // The preview receives the colours as ARGB ints: Color.parseColor("#F9395C") sets alpha to
        // FF, giving 0xFFF9395C.
        tap(page(activity), R.id.preview_button);
        Intent preview = shadow.getNextStartedActivity();
        assertEquals(SignupProfilePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(Color.parseColor("#F9395C"), preview.getIntExtra(SignupProfilePreviewActivity.TOP_COLOR_KEY, 0));
        assertEquals(Color.parseColor("#CDCDCD"), preview.getIntExtra(SignupProfilePreviewActivity.BOTTOM_COLOR_KEY, 0));

        // Next on the last page finishes signup; the main screen's start is polled for because it
        // does not happen within the tap.
        tap(activity.getWindow().getDecorView(), R.id.next);
        await(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The server keeps the colours as the same hex strings parsed above, and exactly one
        // photo.
        SettingsProfile onServer = mAccount.getMeFromServer().toBlocking().first();
        assertTrue(onServer.isLoginCompleted());
        assertEquals("m", onServer.getSex());
        assertEquals(GenderInterests.FEMALE, onServer.getInterestedIn());
        assertEquals(1, onServer.getPhotos().size());
        assertEquals("#F9395C", onServer.getColorTop());
        assertEquals("#CDCDCD", onServer.getColorBottom());
        // The search settings' save runs beside the profile's, which alone closes the screen.
        await(() -> SearchSettings.create(onServer).equals(mAccount.getMeFromServer().toBlocking().first().getSearchSettings()));
    }

    @Test
    public void aFacebookAccountWithoutGenderChoosesInterestAndGenderOnTheFirstPage() throws Exception {
        // Alex (1003) shares no gender with the app.
        StandIn.logIn("1003", StandIn.ALL_PERMISSIONS);
        // Signs up the newly logged-in account; mAccount is the same service object taken in
        // setUp.
        mAccount.signup().toBlocking().first();
        // Built directly instead of through launch, whose wait on the male button suits an account
        // that has a gender.
        SignupActivity activity = Robolectric.buildActivity(SignupActivity.class).setup().get();
        // On this page males_button sets the interest and female_button the user's own gender; the
        // server receives both without next being pressed.
        tap(page(activity), R.id.males_button);
        tap(page(activity), R.id.female_button);
        await(() -> "f".equals(mAccount.getMeFromServer().toBlocking().first().getSex()));
        assertEquals(GenderInterests.MALE, mAccount.getMeFromServer().toBlocking().first().getInterestedIn());
    }

    @Test
    public void cancelOnTheFirstPageLogsOutAndReturnsToTheStartScreen() throws Exception {
        SignupActivity activity = launch();
        // Back on the first page cancels signup instead of stepping back a page.
        tap(activity.getWindow().getDecorView(), R.id.back);

        Intent start = shadowOf(activity).getNextStartedActivity();
        assertEquals(HiSocietyActivity.class.getName(), start.getComponent().getClassName());
        // Masking with the flag checks that CLEAR_TASK is set, whatever other flags the intent
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, start.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // A null current token shows the Facebook session was logged out.
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void finishingWithoutAPhotoShowsTheNoPhotosMessage() throws Exception {
        SignupActivity activity = launch();
        // The first next moves from page 0 to page 1; the second tries to leave the photo page
        // with no photo.
        tap(activity.getWindow().getDecorView(), R.id.next);
        tap(activity.getWindow().getDecorView(), R.id.next);

        assertEquals(activity.getString(R.string.no_photos_text), alertText());
        // The pager stays on the photo page, item 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void afterARotationNextChecksThePageShown() throws Exception {
        // The controller is kept instead of calling launch, because the test needs it to recreate
        // the activity.
        ActivityController<SignupActivity> controller = Robolectric.buildActivity(SignupActivity.class).setup();
        await(((RadioButton) controller.get().findViewById(R.id.male_button))::isChecked);
        tap(controller.get().getWindow().getDecorView(), R.id.next);
        // recreate replaces the activity, so controller.get() afterwards returns the new instance.
        controller.recreate();
        // The sleep gives the new instance's background work real time; idle then runs what it
        // posted to the main looper.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        tap(controller.get().getWindow().getDecorView(), R.id.next);

        // Next on the recreated screen checks page 1, the page shown, so the photo check fires
        // instead of advancing.
        assertEquals(1, ((ViewPager) controller.get().findViewById(R.id.pager)).getCurrentItem());
        assertEquals(controller.get().getString(R.string.no_photos_text), alertText());
    }

    @Test
    public void previewShowsTheChosenColours() throws Exception {
        // No component is set on the intent; buildActivity supplies the class.
        Intent intent = new Intent().putExtra(SignupProfilePreviewActivity.TOP_COLOR_KEY, Color.RED)
                .putExtra(SignupProfilePreviewActivity.BOTTOM_COLOR_KEY, Color.BLUE);
        SignupProfilePreviewActivity preview = Robolectric.buildActivity(SignupProfilePreviewActivity.class, intent).setup().get();

        GradientDrawable background = (GradientDrawable) preview.findViewById(R.id.profile_background).getBackground();
        assertNotNull(background);
        // Gradient colour 0 is the top colour and colour 1 the bottom, so red lies over blue.
        assertEquals(Color.RED, background.getColors()[0]);
        assertEquals(Color.BLUE, background.getColors()[1]);
    }
}
