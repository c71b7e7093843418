/*
 * Robolectric tests that drive MainActivity's own profile and settings screens against a local
 * BackendServer, checking both what the screens show and what the server stores. setUp starts the
 * server and sets the Facebook token for user 1001. It then signs up, adds one photo at sorting 0,
 * loads the account and marks an earlier login before launching MainActivity. tearDown destroys
 * whichever activity mController holds at the end and stops the server. The helpers click views
 * and then drain the main looper. waitFor polls until the asynchronous server round trips land,
 * and meOnServer and photosOnServer read the server's current state back through getMe.
 */
package ch.norvirix.android.jalnoria.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.StandIn;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.impl.AccountService;
import ch.norvirix.android.jalnoria.services.model.Photo;
import ch.norvirix.android.jalnoria.services.model.SettingsProfile;
import ch.norvirix.android.jalnoria.ui.activities.FacebookPhotoPickerActivity;
import ch.norvirix.android.jalnoria.ui.activities.HiSocietyActivity;
import ch.norvirix.android.jalnoria.ui.activities.MainActivity;
import ch.norvirix.android.jalnoria.ui.buttons.ColorSelectorButton;
import ch.norvirix.android.jalnoria.ui.hisociety.HiSocietyLoginView;
import ch.norvirix.android.jalnoria.ui.profile.ProfileImageView;
import ch.norvirix.android.jalnoria.ui.profile.ProfileImageViewType;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.google.gson.JsonObject;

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
import java.util.stream.Collectors;

import standin.server.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The own profile and the settings, opened from the main screen's menu, against the backend
 * stand-in. The user is the seed's Facebook account 1001 (Noah), signed up with one photo.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndSettingsTest {
    /**
     * Started fresh in each setUp and stopped in tearDown, so no server state carries from one
     * test to the next.
     */
    private BackendServer mServer;
    private ActivityController<MainActivity> mController;
    private MainActivity mActivity;

    @Before
    public void setUp() throws Exception {
        mServer = StandIn.start();
        // The current token names user 1001 with only public_profile; the account calls that
        // follow run with it in place.
        AccessToken.setCurrentAccessToken(token());
        // Each toBlocking().first() blocks until the observable emits, so signup, photo upload and
        // account load finish strictly in this order before the activity starts.
        AppService.getInstance().getAccountService().signup().toBlocking().first();
        AppService.getInstance().getNetworkService().createOrUpdatePhoto(mServer.getUrl() + "/photos/1001-1.png", 0).toBlocking().first();
        AppService.getInstance().getAccountService().getMeFromServer().toBlocking().first();
        // As the start screen's login has stored it.
        AppService.getInstance().getValueStore().put("userDidLoginBefore", true);
        start();
    }

    @After
    public void tearDown() {
        // Null only if setUp failed before start(); tests that rebuild the activity reassign
        // mController, so the last one built is the one destroyed here.
        if (mController != null) {
            mController.pause().stop().destroy();
        }
        mServer.stop();
    }

    private static AccessToken token() {
        // A fixed token string for user id 1001 with the single permission public_profile; the
        // remaining fields are left null.
        return new AccessToken("token-1001", FacebookSdk.getApplicationId(), "1001", Arrays.asList("public_profile"), null, null, null, null, null);
    }

    private void start() {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // once this returns.
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mController.get();
    }

    /**
     * Each of up to 300 rounds advances the main looper's clock by 100 ms and runs what is due,
     * then checks the condition. If the condition fails, the round sleeps 20 ms of real time so
     * background network threads can progress. That bounds a wait at 30 s of looper time and about
     * 6 s of sleeping before the AssertionError.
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

    private void tap(int id) {
        // Idling after the click runs any posted work, such as fragment transactions and dialog
        // shows, before the caller looks at the views.
        mActivity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Dialog dialog(String tag) {
        // The cast fails with a NullPointerException if no fragment carries the tag, so callers
        // only ask for dialogs a previous tap has shown.
        return ((DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private SettingsProfile meOnServer() {
        // Fetched from the server on every call, never cached, so polling with waitFor sees each
        // new save.
        return AppService.getInstance().getNetworkService().getMe().toBlocking().first();
    }

    /**
     * Returns the PROFILE-size URL of each photo, in the order the server lists them.
     */
    private List<String> photosOnServer() {
        List<String> sources = new ArrayList<>();
        for (Photo photo : meOnServer().getPhotos()) {
            sources.add(photo.getUrl(Photo.PhotoSize.PROFILE));
        }
        return sources;
    }

    /**
     * Opens the own profile from the menu and waits until it shows the profile.
     */
    private void openProfile() throws Exception {
        tap(R.id.profile);
        // The user is a man.
        waitFor(() -> mActivity.findViewById(R.id.radio_male) != null && ((RadioButton) mActivity.findViewById(R.id.radio_male)).isChecked());
    }

    /**
     * Slots are counted from 1, so slot 1 is child 0 of profile_images.
     */
    private ProfileImageView smallPhoto(int slot) {
        return (ProfileImageView) ((ViewGroup) mActivity.findViewById(R.id.profile_images)).getChildAt(slot - 1);
    }

    /**
     * Depth-first search in pre-order: the root itself is tested before its children, the first
     * match found is returned, and null means no view of that type exists below root.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void descriptionIsSavedAndShownAgainAfterReloadCancelKeepsTheOld() throws Exception {
        openProfile();
        TextView label = (TextView) mActivity.findViewById(R.id.description_label);
        tap(R.id.edit_button);
        Dialog dialog = dialog("SHOW EDIT DESCRIPTION");
        EditText field = (EditText) dialog.findViewById(R.id.description_field);
        TextView counter = (TextView) dialog.findViewById(R.id.charcount_label);
        field.append("Hi");
        // The counter shows the characters left out of 300: after "Hi" it reads 300 - 2 = 298, and
        // after " there" it reads 300 - 8 = 292.
        assertEquals("298", counter.getText().toString());
        field.append(" there");
        assertEquals("292", counter.getText().toString());
        tap(dialog, R.id.save_button);
        // The label changes at once on save, while the server copy arrives asynchronously and is
        // polled for on the next line.
        assertEquals("Hi there", label.getText().toString());
        waitFor(() -> "Hi there".equals(meOnServer().getDescriptionText()));

        tap(R.id.edit_button);
        dialog = dialog("SHOW EDIT DESCRIPTION");
        ((EditText) dialog.findViewById(R.id.description_field)).setText("Something else");
        tap(dialog, R.id.cancel_button);
        assertEquals("Hi there", label.getText().toString());

        // The activity is torn down and the AccountService reset before a new activity is built,
        // so the text shown after this point has to come back through a reload.
        mController.pause().stop().destroy();
        ((AccountService) AppService.getInstance().getAccountService()).reset();
        start();
        openProfile();
        label = (TextView) mActivity.findViewById(R.id.description_label);
        assertEquals("Hi there", label.getText().toString());

        // An emptied description shows the placeholder, which the editor does not take for text.
        tap(R.id.edit_button);
        dialog = dialog("SHOW EDIT DESCRIPTION");
        ((EditText) dialog.findViewById(R.id.description_field)).setText("");
        tap(dialog, R.id.save_button);
        // With an empty text saved, the label shows the descriptionEmptyText string rather than an
        // empty line.
        assertEquals(mActivity.getString(R.string.descriptionEmptyText), label.getText().toString());
        tap(R.id.edit_button);
        dialog = dialog("SHOW EDIT DESCRIPTION");
        assertEquals("", ((EditText) dialog.findViewById(R.id.description_field)).getText().toString());

        // A longer text stops at the counter's 300 characters.
        ((EditText) dialog.findViewById(R.id.description_field)).setText("x".repeat(320));
        // 320 characters leave the counter at 0, and only the first 300 reach the server.
        assertEquals("0", ((TextView) dialog.findViewById(R.id.charcount_label)).getText().toString());
        tap(dialog, R.id.save_button);
        waitFor(() -> "x".repeat(300).equals(meOnServer().getDescriptionText()));
    }

    /**
     * Taps the slot, picks the Facebook photo given (0: 1001-1.png, 1: 1001-2.png) in the picker
     * and returns to the profile once the picker closes.
     */
    private void pick(ProfileImageView slot, int facebookPhoto) throws Exception {
        // Robolectric records the picker's intent instead of launching it. The test therefore
        // builds FacebookPhotoPickerActivity from that intent itself, pausing and stopping the
        // main activity first as a real launch would.
        slot.getImageView().performClick();
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(FacebookPhotoPickerActivity.class.getName(), intent.getComponent().getClassName());
        mController.pause().stop();
        ActivityController<FacebookPhotoPickerActivity> picker = Robolectric.buildActivity(FacebookPhotoPickerActivity.class, intent).setup();
        GridView photos = (GridView) picker.get().findViewById(R.id.facebook_photos_grid);
        // The grid fills asynchronously; for user 1001 it holds two photos, and the picker is
        // picked from only once both are there.
        waitFor(() -> photos.getAdapter().getCount() == 2);
        // The position and id are both the photo's index, so 0 picks 1001-1.png and 1 picks
        // 1001-2.png.
        photos.performItemClick(null, facebookPhoto, facebookPhoto);
        waitFor(() -> picker.get().isFinishing());
        picker.pause().stop().destroy();
        // restart().resume() brings the main activity back to the front as returning from the
        // picker would.
        mController.restart().resume();
    }

    @Test
    public void photosPickedFromFacebookTakeTheSlotTappedAndOneIsRemovedOnTheServer() throws Exception {
        String one = mServer.getUrl() + "/photos/1001-1.png";
        String two = mServer.getUrl() + "/photos/1001-2.png";
        openProfile();
        pick(smallPhoto(1), 1);
        waitFor(() -> smallPhoto(2).getType() == ProfileImageViewType.ADD);
        pick(smallPhoto(2), 0);
        // Picking photo 1 into small slot 1 and photo 0 into slot 2 leaves the seed photo first,
        // so the server lists one, two, one.
        assertEquals(Arrays.asList(one, two, one), photosOnServer());

        // Back on the profile, which shows the server's photos now: the first small photo's
        // delete button.
        waitFor(() -> smallPhoto(3).getType() == ProfileImageViewType.ADD);
        ((ViewGroup) smallPhoto(1)).getChildAt(2).performClick();
        // The deletion is asynchronous, so the test polls until the server holds two photos.
        waitFor(() -> photosOnServer().size() == 2);
        assertEquals(Arrays.asList(one, one), photosOnServer());
        // With two photos left, the third small slot is no longer shown.
        assertFalse(smallPhoto(3).getVisibility() == View.VISIBLE);

        // A photo picked for the free slot takes it; the others keep their places.
        pick(smallPhoto(2), 1);
        assertEquals(Arrays.asList(one, one, two), photosOnServer());
        // The sortings stay 0, 2 and 3: the gap left by the deleted photo is not closed up, and
        // the new photo is not given the freed sorting.
        assertEquals(Arrays.asList(0, 2, 3), meOnServer().getPhotos().stream().map(Photo::getSorting).collect(Collectors.toList()));
        // A photo tapped is replaced.
        waitFor(() -> smallPhoto(3).getType() == ProfileImageViewType.ADD);
        pick(smallPhoto(1), 1);
        // Slot 1 now holds the photo at sorting 2; replacing it with photo 1 turns the list into
        // one, two, two.
        assertEquals(Arrays.asList(one, two, two), photosOnServer());
    }

    /**
     * Opens the own profile's colour picker on its colour buttons.
     */
    private void openColourPicker() throws Exception {
        openProfile();
        tap(R.id.button_colorpicker);
        // The mode group has a checked button only once the picker is set up, so the test waits
        // for it before switching to the colour buttons.
        waitFor(() -> mActivity.findViewById(R.id.picker_mode) != null && ((RadioGroup) mActivity.findViewById(R.id.picker_mode)).getCheckedRadioButtonId() != -1);
        ((RadioGroup) mActivity.findViewById(R.id.picker_mode)).check(R.id.color_button);
    }

    @Test
    public void coloursChosenAreShownInThePreviewAndSaved() throws Exception {
        openColourPicker();
        // The first colour goes to the bottom, the next to the top.
        tap(R.id.violet_button);
        tap(R.id.gray_button);
        // The colours are read from the buttons, so the test holds no colour values of its own.
        int top = ((ColorSelectorButton) mActivity.findViewById(R.id.gray_button)).getMyColor();
        int bottom = ((ColorSelectorButton) mActivity.findViewById(R.id.violet_button)).getMyColor();

        tap(R.id.preview_button);
        ProfileFragment preview = (ProfileFragment) mActivity.getSupportFragmentManager().findFragmentByTag(ProfileFragment.class.getCanonicalName());
        GradientDrawable gradient = (GradientDrawable) preview.getView().findViewById(R.id.profile_background).getBackground();
        // The preview gradient lists the top colour first and the bottom one second.
        assertArrayEquals(new int[]{top, bottom}, gradient.getColors());

        // The back press closes the preview and returns to the picker, whose right_button then
        // saves.
        mActivity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        tap(R.id.right_button);
        // The server stores each colour as "#RRGGBB". The mask drops the alpha byte and %06X pads
        // to six hex digits, so 0xFF8000FF becomes "#8000FF". The case is ignored in the
        // comparison.
        waitFor(() -> String.format("#%06X", top & 0xFFFFFF).equalsIgnoreCase(meOnServer().getColorTop()));
        assertTrue(String.format("#%06X", bottom & 0xFFFFFF).equalsIgnoreCase(meOnServer().getColorBottom()));

        // Opened again, the picker starts from the saved colours; a new bottom one is previewed and saved.
        waitFor(() -> mActivity.findViewById(R.id.picker_mode) == null);
        tap(R.id.button_colorpicker);
        // This time the mode must already be colour buttons, as restored from the saved colours,
        // with no check by the test.
        waitFor(() -> mActivity.findViewById(R.id.picker_mode) != null && ((RadioGroup) mActivity.findViewById(R.id.picker_mode)).getCheckedRadioButtonId() == R.id.color_button);
        tap(R.id.beige_button);
        int beige = ((ColorSelectorButton) mActivity.findViewById(R.id.beige_button)).getMyColor();
        tap(R.id.preview_button);
        preview = (ProfileFragment) mActivity.getSupportFragmentManager().findFragmentByTag(ProfileFragment.class.getCanonicalName());
        // Only the bottom colour changed, so the top one is still the one saved earlier.
        assertArrayEquals(new int[]{top, beige}, ((GradientDrawable) preview.getView().findViewById(R.id.profile_background).getBackground()).getColors());
        mActivity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        tap(R.id.right_button);
        waitFor(() -> String.format("#%06X", beige & 0xFFFFFF).equalsIgnoreCase(meOnServer().getColorBottom()));
    }

    @Test
    public void leavingThePickerBeforeItsSaveReturnsLeavesTheProfileOpen() throws Exception {
        openColourPicker();
        tap(R.id.violet_button);
        int bottom = ((ColorSelectorButton) mActivity.findViewById(R.id.violet_button)).getMyColor();
        // The click is not followed by an idle, so the back press below runs while the save is
        // still in flight.
        mActivity.findViewById(R.id.right_button).performClick();
        mActivity.onBackPressed();
        waitFor(() -> String.format("#%06X", bottom & 0xFFFFFF).equalsIgnoreCase(meOnServer().getColorBottom()));
        // the save's answer arrives after the server has stored it
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // The profile's gender button still exists and is checked, so the late answer did not
        // close or break the profile.
        assertTrue(((RadioButton) mActivity.findViewById(R.id.radio_male)).isChecked());
    }

    @Test
    public void logoutReturnsToTheLoginPageAndTheNextUserSeesNoneOfTheMatches() throws Exception {
        // Lena (2001) said hi to Noah already; his hi back makes a match, which the list loads on start.
        JsonObject hi = new JsonObject();
        hi.addProperty("fb_id", "2001");
        // This hi is posted as user 1001 to user 2001; the stop-and-start that follows makes the
        // main screen load its list again, now with the match.
        StandIn.post(mServer, "/hi/", "1001", hi);
        mController.pause().stop().start().resume();
        // The matches list fills from the server after the restart, so the test waits for its
        // single row.
        waitFor(() -> ((ListView) mActivity.findViewById(R.id.matches_list)).getCount() == 1);
        // The new match's alert is seen and closed first.
        waitFor(() -> mActivity.getSupportFragmentManager().findFragmentByTag("MatchAlert") != null);
        // Dismissing the alert first keeps it from covering the settings that are tapped next.
        tap(dialog("MatchAlert"), R.id.keep_on_button);

        tap(R.id.settings);
        tap(R.id.logout_button);
        // The logout ends asynchronously, so the test waits until a new activity has been started.
        waitFor(() -> shadowOf(mActivity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(HiSocietyActivity.class.getName(), intent.getComponent().getClassName());
        // Logging out clears the Facebook access token.
        assertNull(AccessToken.getCurrentAccessToken());
        HiSocietyActivity start = Robolectric.buildActivity(HiSocietyActivity.class, intent).setup().get();
        assertTrue(find(start.getWindow().getDecorView(), HiSocietyLoginView.class) != null);

        // Jonas (2004) logs in on the same phone.
        mController.pause().stop().destroy();
        start.findViewById(R.id.login_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The login button starts a sign-in activity. Its result is answered by hand after
        // StandIn.logIn has made 2004 the user with all permissions.
        Intent signIn = shadowOf(start).getNextStartedActivity();
        StandIn.logIn("2004", StandIn.ALL_PERMISSIONS);
        shadowOf(start).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        // The list shows what the phone holds as it opens, before the server's matches arrive.
        mController = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).create().start();
        assertEquals(0, ((ListView) mController.get().findViewById(R.id.matches_list)).getAdapter().getCount());
    }

    @Test
    public void deleteAccountWithAReasonRemovesTheUserFromTheServer() throws Exception {
        tap(R.id.settings);
        tap(R.id.delete_account_button);
        // The first dialog asks what to delete; confirming opens the second dialog, where a reason
        // is typed.
        tap(dialog("SHOW DELETE WHAT"), R.id.confirm_delete_button);
        Dialog confirm = dialog("SHOW DELETE CONFIRM");
        ((EditText) confirm.findViewById(R.id.comment)).setText("Met someone");
        tap(confirm, R.id.delete_button);
        waitFor(() -> shadowOf(mActivity).peekNextStartedActivity() != null);
        // After the deletion the app starts HiSocietyActivity, just as it does after a logout.
        assertEquals(HiSocietyActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());

        // The old token for 1001 is set again, and the server's refusal to authorize it shows that
        // the account is gone.
        AccessToken.setCurrentAccessToken(token());
        assertFalse(AppService.getInstance().getNetworkService().isAuthorizedObservable().toBlocking().first());
    }
}
