/*
 * Exercises the main screen against the local BackendServer for a signed-up account 1001. It
 * covers the card stack of seed users, hi and bye votes that reach the server, the match alert,
 * the search card once nobody is left, and the not-approved card. It also covers the side menu,
 * recovery after a pause or a network change, opening and closing a card by touch, and the rating
 * prompt. Setup pauses the choreographer, starts the server and signs up; each test then approves
 * the account if it needs to and builds the activity. Helpers read the stack's view tree directly:
 * stack, topCard, then topName.
 */
package ch.norvirix.android.jalnoria.ui.activities;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.StandIn;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.model.Profile;
import ch.norvirix.android.jalnoria.services.model.SearchSettings;
import ch.norvirix.android.jalnoria.ui.ApprovalView;
import ch.norvirix.android.jalnoria.ui.HiOrByeView;
import ch.norvirix.android.jalnoria.ui.alerts.DefaultAlert;
import ch.norvirix.android.jalnoria.ui.alerts.NewMatchAlert;
import ch.norvirix.android.jalnoria.ui.fragments.HiOrByeFragment;
import ch.norvirix.android.jalnoria.ui.fragments.MySettingsFragment;
import ch.norvirix.android.jalnoria.ui.fragments.ProfileDetailFragment;
import ch.norvirix.android.jalnoria.ui.fragments.webview.ApprovalInfoWebViewFragment;
import ch.norvirix.android.jalnoria.ui.profile.ProfileImageView;
import ch.norvirix.android.jalnoria.ui.profile.ProfileOverviewView;
import ch.norvirix.android.jalnoria.ui.profile.ProfileSearchView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import com.google.gson.JsonObject;

import standin.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen against the backend stand-in. The user is the seed's Facebook account 1001
 * (Noah), signed up; the seed users Lena (2001, who said hi to Noah), Sara and Luca are in the
 * swarm.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The names the card tests look for. topName returns only these, and byeToTheSeedUsers taps
     * once per entry.
     */
    private static final List<String> SEED_NAMES = Arrays.asList("Lena", "Sara", "Luca");

    private BackendServer mServer;
    private ActivityController<MainActivity> mController;
    private MainActivity mActivity;

    @Before
    public void setUp() throws Exception {
        // Frames (and the endless loader animations) run only as the clock moves on.
        ShadowChoreographer.setPaused(true);
        mServer = StandIn.start();
        StandIn.logIn("1001", Arrays.asList("public_profile"));
        AppService.getInstance().getAccountService().signup().toBlocking().first();
    }

    @After
    public void tearDown() {
        // mController stays null when a test fails before start. Otherwise the activity is taken
        // to destroyed before the server stops.
        if (mController != null) {
            mController.pause().stop().destroy();
        }
        mServer.stop();
    }

    /**
     * Approves 1001 with code 2001-1 and refreshes the account from the server before the activity
     * is built. MainActivity therefore starts with an approved user and the swarm's cards, not the
     * approval card.
     */
    private void approveAndStart() {
        AppService.getInstance().getNetworkService().checkAccessCode("2001-1").toBlocking().first();
        AppService.getInstance().getAccountService().getMeFromServer().toBlocking().first();
        start();
    }

    private void start() {
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mController.get();
    }

    /**
     * Each round advances the main looper by 100 ms, checks the condition, then sleeps 20 ms of
     * real time for work on other threads. After 300 rounds, 30 s of looper time and about 6 s of
     * sleep, it throws.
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

    private HiOrByeView stack() {
        ViewGroup container = (ViewGroup) mActivity.findViewById(R.id.hi_or_bye_container);
        // The scan stops only when it finds a HiOrByeView, so callers rely on the container
        // already holding one.
        for (int i = 0; ; i++) {
            if (container.getChildAt(i) instanceof HiOrByeView) {
                return (HiOrByeView) container.getChildAt(i);
            }
        }
    }

    /**
     * The top card's view: the one beneath the hi and bye buttons.
     */
    private View topCard() {
        HiOrByeView stack = stack();
        // Taking the second-to-last child relies on exactly one child being added after the top
        // card.
        return stack.getChildAt(stack.getChildCount() - 2);
    }

    private String topName() {
        // Collects every text of the top card depth-first and returns the first that equals a seed
        // name. Null means no seed name is shown, as on the search or approval card.
        List<String> texts = new ArrayList<>();
        collectTexts(topCard(), texts);
        for (String text : texts) {
            if (SEED_NAMES.contains(text)) {
                return text;
            }
        }
        return null;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Subclasses of TextView, such as buttons, count as text too; other views that are not
        // groups are skipped.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Taps and lets a frame pass: fragment transactions wait behind the layout the tap asks for.
     */
    private void tap(int id) {
        mActivity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private List<Long> swarmOnServer() {
        List<Long> ids = new ArrayList<>();
        // Asks the server directly, with default search settings, for the swarm. Votes recorded on
        // the server shrink this list, so its size shows how many votes arrived. For example, 3
        // seed users minus 2 votes leaves 1.
        for (Profile profile : AppService.getInstance().getNetworkService().getSwarm(SearchSettings.defaultSettings().asMap()).toBlocking().first()) {
            ids.add(profile.getFbId());
        }
        return ids;
    }

    private void byeToTheSeedUsers() {
        // One bye per seed name empties the stack, given that only these three users are in the
        // swarm.
        for (int i = 0; i < SEED_NAMES.size(); i++) {
            tap(R.id.bye_button);
        }
    }

    @Test
    public void approvedUserSeesACardOfASeedUser() throws Exception {
        approveAndStart();
        // Waiting until the top card is a ProfileOverviewView lets the swarm arrive from the
        // server before a name is read.
        waitFor(() -> topCard() instanceof ProfileOverviewView);
        assertTrue(SEED_NAMES.contains(topName()));
    }

    @Test
    public void nameAndAgeOnACardAreCentred() throws Exception {
        approveAndStart();
        waitFor(() -> topCard() instanceof ProfileOverviewView);
        // Centred means the room left of the name equals the room right of the age: left0 = width
        // - right1, so width = left0 + right1. For example, width 300 with the name at 60 and the
        // age ending at 240 gives 60 + 240 = 300. The tolerance is 1 px for rounding.
        ViewGroup nameAge = (ViewGroup) topCard().findViewById(R.id.texts);
        // As much room left of the name as right of the age.
        assertEquals(nameAge.getWidth(), nameAge.getChildAt(0).getLeft() + nameAge.getChildAt(1).getRight(), 1);
    }

    @Test
    public void hiAndByeBringTheNextCardAndReachTheServer() throws Exception {
        approveAndStart();
        waitFor(() -> topCard() instanceof ProfileOverviewView);
        String first = topName();
        // Each vote must move a different seed user to the top.
        tap(R.id.hi_button);
        String second = topName();
        assertNotEquals(first, second);
        tap(R.id.bye_button);
        assertNotEquals(second, topName());
        // Two votes out of three seed users leave one in the server's swarm: 3 - 2 = 1.
        waitFor(() -> swarmOnServer().size() == 1);
    }

    @Test
    public void hiToAUserWhoLikedTheUserShowsTheNewMatchAlert() throws Exception {
        approveAndStart();
        waitFor(() -> topCard() instanceof ProfileOverviewView);
        // The test depends on 2001, Lena, being the first card, since only she said hi to Noah.
        assertEquals("Lena", topName());
        tap(R.id.hi_button);
        // Two left in the swarm means the hi reached the server before messages are polled. The
        // poll must then lead to a NewMatchAlert under the tag MatchAlert.
        waitFor(() -> swarmOnServer().size() == 2);
        AppService.getInstance().getMatchesService().pollMessages();
        waitFor(() -> mActivity.getSupportFragmentManager().findFragmentByTag("MatchAlert") instanceof NewMatchAlert);
    }

    @Test
    public void withNoUsersLeftTheSearchCardShows() throws Exception {
        approveAndStart();
        waitFor(() -> topCard() instanceof ProfileOverviewView);
        byeToTheSeedUsers();
        // After three byes the search card is on top, and the hi button is hidden because there is
        // no one to vote on.
        assertTrue(topCard() instanceof ProfileSearchView);
        assertFalse(mActivity.findViewById(R.id.hi_button).isShown());
    }

    @Test
    public void unapprovedUserSeesTheNotApprovedCardThatLeadsToAccessCodeAndInfo() throws Exception {
        // start without approveAndStart leaves the account unapproved, so the approval card must
        // show.
        start();
        waitFor(() -> topCard() instanceof ApprovalView);
        tap(R.id.access_code_button);
        assertEquals(AccessCodeActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
        tap(R.id.info_button);
        // Runs the info tap's transaction at once, so the lookup by canonical class name finds the
        // web view fragment.
        mActivity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(mActivity.getSupportFragmentManager().findFragmentByTag(ApprovalInfoWebViewFragment.class.getCanonicalName()) != null);
        // With the info screen open, the activity must not report that it will quit.
        assertFalse(mActivity.willQuit());
    }

    @Test
    public void menuOpensTheScreensItNames() throws Exception {
        start();
        waitFor(() -> topCard() instanceof ApprovalView);
        tap(R.id.jalnoria_header_left_icon);
        // The drawer slides as it is drawn.
        View screen = mActivity.getWindow().getDecorView();
        waitFor(() -> {
            // Draws the whole screen into a bitmap of its size each round; isDrawerOpen turns true
            // only once the drawing has carried the slide to its end.
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
            return ((DrawerLayout) mActivity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START);
        });
        // Settings, home, settings, profile, home: each switch is checked both away from and back
        // to home, not only from the start screen.
        tap(R.id.settings);
        assertTrue(shown() instanceof MySettingsFragment);
        tap(R.id.home);
        assertTrue(shown() instanceof HiOrByeFragment);
        tap(R.id.settings);
        assertTrue(shown() instanceof MySettingsFragment);
        tap(R.id.profile);
        assertTrue(shown() instanceof ProfileDetailFragment);
        tap(R.id.home);
        assertTrue(shown() instanceof HiOrByeFragment);
        tap(R.id.inviteFriends);
        // Invite friends starts an activity instead of swapping the centre fragment.
        assertEquals(UnlockFriendsActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The screen on top in the centre.
     */
    private Fragment shown() {
        // Pending transactions are run first, so a tap's switch is already seen. If several
        // visible fragments sit in fragment_container, the last in getFragments order wins; null
        // if none.
        mActivity.getSupportFragmentManager().executePendingTransactions();
        Fragment shown = null;
        for (Fragment fragment : mActivity.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.fragment_container && fragment.isVisible()) {
                shown = fragment;
            }
        }
        return shown;
    }

    @Test
    public void afterAPauseTheSwarmRunsAgainAndBringsAUserNewOnTheServer() throws Exception {
        approveAndStart();
        waitFor(() -> topCard() instanceof ProfileOverviewView);
        byeToTheSeedUsers();
        // Paused while the server changes, so only the resume can bring the new user.
        mController.pause();
        // Jonas (2004) is approved with one of Lena's codes meanwhile.
        JsonObject code = new JsonObject();
        code.addProperty("code", "2001-2");
        // StandIn.post sends the JSON body as user 2004. The code is the second of 2001's, since
        // 2001-1 was spent by approveAndStart.
        StandIn.post(mServer, "/check_access_code/", "2004", code);
        mController.resume();
        // The byes emptied the stack before the pause, so a card with the text Jonas can only come
        // from a swarm fetched after the resume.
        waitFor(() -> {
            List<String> texts = new ArrayList<>();
            collectTexts(topCard(), texts);
            return texts.contains("Jonas");
        });
    }

    /**
     * The phone's network goes to the given state, as its connectivity broadcast tells the app
     * once the app's one-second window for such broadcasts has passed.
     */
    private static void network(NetworkInfo.State state) throws InterruptedException {
        // DetailedState follows the state: CONNECTED for a connected network, DISCONNECTED for
        // anything else. The network is Wi-Fi, subtype 0, and marked available.
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, state);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        // The broadcast carries the info in the networkInfo extra, besides setting it as the
        // shadow's active network.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", info));
        // Sleeps 1.5 s of wall time, half a second beyond the window, then idles the looper so the
        // app handles the change.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void mainScreenOpenedAgainAfterTheNetworkChangedMeanwhileShowsCards() throws Exception {
        approveAndStart();
        waitFor(() -> topCard() instanceof ProfileOverviewView);
        // The screen is fully destroyed before the network changes, so the later start builds a
        // new activity that must still get cards.
        mController.pause().stop().destroy();
        network(NetworkInfo.State.DISCONNECTED);
        network(NetworkInfo.State.CONNECTED);
        // Time for a swarm that the closed screen would fetch.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The new activity must fill its stack even though the network changed while no main
        // screen existed.
        start();
        waitFor(() -> topCard() instanceof ProfileOverviewView);
    }

    @Test
    public void userApprovedAfterOpeningTheApprovalInfoSeesEachPersonOnce() throws Exception {
        start();
        waitFor(() -> topCard() instanceof ApprovalView);
        // Kept to notice when the stack is rebuilt; the info and access code steps must come after
        // that.
        View first = topCard();
        // Once the location is fetched and the network seen, the stack is filled anew.
        waitFor(() -> topCard() != first);
        tap(R.id.info_button);
        mActivity.onBackPressed();
        // The back press closes the info screen; a second of looper time lets that finish before
        // the access code button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(R.id.access_code_button);
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        mController.pause();
        // The access code screen is built from the intent the main screen started, while the main
        // screen stays paused behind it.
        AccessCodeActivity access = Robolectric.buildActivity(AccessCodeActivity.class, intent).setup().get();
        ((EditText) access.findViewById(R.id.code_input)).setText("2001-1");
        access.findViewById(R.id.send_button).performClick();
        waitFor(() -> access.getSupportFragmentManager().findFragmentByTag("Alert") != null);
        DefaultAlert success = (DefaultAlert) access.getSupportFragmentManager().findFragmentByTag("Alert");
        // Closed through the alert's own button before the access screen finishes and the main
        // screen resumes.
        success.getDialog().findViewById(R.id.close_alert_button).performClick();
        access.finish();
        mController.resume();

        List<String> names = new ArrayList<>();
        waitFor(() -> topCard() instanceof ProfileOverviewView);
        // Votes bye until the top card stops being a profile. If anyone were shown twice, names
        // would hold more than the three seed names and the size check would fail.
        while (topCard() instanceof ProfileOverviewView) {
            names.add(topName());
            tap(R.id.bye_button);
        }
        assertEquals(SEED_NAMES.size(), names.size());
        assertTrue(names.containsAll(SEED_NAMES));
    }

    @Test
    public void backClosesAnOpenCardBeforeLeaving() throws Exception {
        approveAndStart();
        waitFor(() -> topCard() instanceof ProfileOverviewView);
        View card = topCard();
        // The card must count as open right after the tap. The first back closes it and keeps the
        // activity and the same card; the second back finishes the activity.
        tapTopCard();
        assertTrue(stack().isOpen());
        mActivity.onBackPressed();
        assertFalse(stack().isOpen());
        assertFalse(mActivity.isFinishing());
        assertTrue(card == topCard());
        mActivity.onBackPressed();
        assertTrue(mActivity.isFinishing());
    }

    /**
     * Opens the top card as a tap does and lets its detail slide in, a frame at a time.
     */
    private void openTopCard() {
        tapTopCard();
        // Ten rounds of 100 ms give the detail a full second of looper time to slide in.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * A tap on the top card, which starts to open it.
     */
    private void tapTopCard() {
        // Down at (10, 10) at 0 ms and up at the same point at 10 ms: short and still, so the
        // stack takes it as a tap, not a swipe.
        stack().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        stack().onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void aCardTakenOverByTheNextProfileShowsNoneOfTheFriendsAndLikesOfThePreviousOne() throws Exception {
        // Approved before start, as approveAndStart does, because start has to run inside the lock
        // below.
        AppService.getInstance().getNetworkService().checkAccessCode("2001-1").toBlocking().first();
        AppService.getInstance().getAccountService().getMeFromServer().toBlocking().first();
        // While the test holds the stand-in, its answers wait: those for Lena's card are still on
        // their way when her card's view goes on to Luca.
        synchronized (mServer) {
            // mServer.wait(50) releases the monitor for up to 50 ms per round so some answers get
            // through, then idles the looper. The loop ends once a profile card is on top.
            start();
            do {
                mServer.wait(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            } while (!(topCard() instanceof ProfileOverviewView));
            assertEquals("Lena", topName());
            openTopCard();
            // Clicked without running the looper while the lock is still held, so the card's held
            // answers are handled only after the switch to the next profile.
            mActivity.findViewById(R.id.bye_button).performClick();
        }
        // Sara has one friend in common with Noah.
        waitFor(() -> topCard().findViewById(R.id.common_friends_count).getVisibility() == View.VISIBLE);
        // A further second lets the answers for Sara's card settle before the next bye.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(R.id.bye_button);
        assertEquals("Luca", topName());
        // Luca's card must show no common friends count and, once open, no mutual friends or
        // interests, so nothing is carried over from an earlier profile.
        assertEquals(View.GONE, topCard().findViewById(R.id.common_friends_count).getVisibility());
        openTopCard();
        assertEquals(View.GONE, topCard().findViewById(R.id.mutual_friends).getVisibility());
        assertEquals(View.GONE, topCard().findViewById(R.id.mutual_interests).getVisibility());
    }

    @Test
    public void aCardVotedOnWhileItsDetailSlidesInLeavesTheNextProfileInPlace() throws Exception {
        approveAndStart();
        waitFor(() -> topCard() instanceof ProfileOverviewView);
        // Only tapped, not opened: both byes come while the detail is still sliding in. The first
        // votes on Lena, the second on Sara, which leaves Luca on top.
        tapTopCard();
        tap(R.id.bye_button);
        tap(R.id.bye_button);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Luca", topName());
        // A Y of 0 means the new top card's overview container sits at rest, not left at an offset
        // from the interrupted slide.
        assertEquals(0f, topCard().findViewById(R.id.profile_overview_container).getY(), 0f);
    }

    @Test
    public void aDownwardFlingOnAnOpenCardClosesIt() throws Exception {
        approveAndStart();
        waitFor(() -> topCard() instanceof ProfileOverviewView);
        openTopCard();
        assertTrue(stack().isOpen());
        // Straight down, as a thumb flings: 150 px in 60 ms with no sideways move.
        View screen = mActivity.getWindow().getDecorView();
        // Events at times 0, 20, 40 and 60 ms and y 150, 200, 250 and 300, all at x 160. They are
        // sent to the decor view so they take the full touch path, not only the stack's handler.
        for (int i = 0; i <= 3; i++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(0, 20 * i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 160, 150 + 50 * i, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 160, 300, 0));
        assertFalse(stack().isOpen());
    }

    @Test
    public void quickUpwardSwipeOnTheOpenCardsPhotosClosesTheCard() throws Exception {
        approveAndStart();
        waitFor(() -> topCard() instanceof ProfileOverviewView);
        tapTopCard();
        ((ProfileImageView) ((ViewGroup) topCard().findViewById(R.id.profile_images)).getChildAt(0)).getImageView().performClick();
        // Clicking the first profile image opens the gallery; the swipe waits until its first page
        // has a drawable.
        ViewGroup photos = (ViewGroup) topCard().findViewById(R.id.gallery_pager);
        waitFor(() -> photos.getChildCount() > 0 && ((ImageView) photos.getChildAt(0)).getDrawable() != null);
        // From 340 px to 40 px in 100 ms.
        for (int i = 0; i <= 10; i++) {
            // i = 0 is the down and i = 10 the up, with moves between; y falls 30 px every 10 ms.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            photos.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, action, 100, 340 - i * 30, 0));
        }
        assertFalse(stack().isOpen());
    }

    @Test
    public void mainScreenStartsTheRaterWhichAsksOnceItsDaysHavePassedAndNotAfterItWasDismissed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Installed 6 days ago: no prompt yet. At 8 days, below, the prompt appears, so the
        // threshold lies between the two.
        info.firstInstallTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(6);
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        mController.pause().stop().destroy();
        info.firstInstallTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8);
        start();
        AlertDialog rater = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog is identified by its title, the app's rateTitle string.
        assertEquals(mActivity.getString(R.string.rateTitle), shadowOf(rater).getTitle().toString());

        // The negative button dismisses the prompt. After destroy and a new start, the latest
        // dialog is still the same object, so no new prompt was created.
        rater.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        mController.pause().stop().destroy();
        start();
        assertSame(rater, ShadowAlertDialog.getLatestAlertDialog());
    }
}
