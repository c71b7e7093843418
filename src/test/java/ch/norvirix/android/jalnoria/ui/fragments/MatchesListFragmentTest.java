/*
 * Robolectric tests for the matches list in MainActivity's drawer and for the ChatActivity it
 * opens, run against the BackendServer returned by StandIn.start. setUp creates two matches for
 * account 1001 through hi posts, posts one message from each partner, starts MainActivity and
 * waits until both matches and their messages are in the local store. The tests either act in the
 * UI (long-press alerts, chat input, profile header) or post as other accounts and force a poll
 * with pause and resume. They then check ListView adapters, the Match table, or the server's JSON
 * and the report paths it recorded. mChat is set only by tests that open a chat, which is why
 * tearDown checks it for null.
 */
package ch.norvirix.android.jalnoria.ui.fragments;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.StandIn;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.model.Match;
import ch.norvirix.android.jalnoria.ui.activities.ChatActivity;
import ch.norvirix.android.jalnoria.ui.activities.MainActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import standin.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The matches list in the main screen's right drawer and the chat it opens, against the backend
 * stand-in. The user is the seed's Facebook account 1001 (Noah), matched with Lena (2001) and then
 * Sara (2002); each wrote him a message, Sara's last. The test plays their clients by posting to
 * the server itself.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchesListFragmentTest {
    private BackendServer mServer;
    private ActivityController<MainActivity> mMain;
    private ActivityController<ChatActivity> mChat;
    /**
     * Both ids come from 1001's /matches/ result: index 0 is taken as 2001's match, index 1 as
     * 2002's.
     */
    private long mLenaMatchId;
    private long mSaraMatchId;

    @Before
    public void setUp() throws Exception {
        mServer = StandIn.start();
        StandIn.logIn("1001", Arrays.asList("public_profile"));
        AppService.getInstance().getAccountService().signup().toBlocking().first();
        hi("1001", "2001");
        hi("2002", "1001");
        // 2002 says hi first and 1001 answers. Index 1 is read next, so two matches must exist
        // after these posts.
        hi("1001", "2002");
        JsonArray matches = StandIn.post(mServer, "/matches/", "1001", new JsonObject()).getAsJsonArray("result");
        mLenaMatchId = matches.get(0).getAsJsonObject().get("match_id").getAsLong();
        mSaraMatchId = matches.get(1).getAsJsonObject().get("match_id").getAsLong();
        // last_sequence 0 marks the first message in the match.
        send("2001", mLenaMatchId, "Hi Noah", 0);
        // The 10 ms gap gives 2002's message a later time than 2001's. The newest-first order the
        // tests check then puts 2002's row at position 0.
        Thread.sleep(10);
        send("2002", mSaraMatchId, "Hey, how are you?", 0);
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
        // Two rows show once MainActivity has loaded both matches from the server.
        waitFor(() -> list().getCount() == 2);
        // Messages polled before their match was stored wait for the next poll.
        AppService.getInstance().getMatchesService().pollMessages();
        waitFor(() -> Match.loadByMatchID(mLenaMatchId).hasMessages() && Match.loadByMatchID(mSaraMatchId).hasMessages());
    }

    @After
    public void tearDown() {
        if (mChat != null) {
            mChat.pause().stop().destroy();
        }
        // mMain is always built in setUp, so it needs no null check.
        mMain.pause().stop().destroy();
        mServer.stop();
    }


    private void hi(String from, String to) {
        JsonObject hi = new JsonObject();
        hi.addProperty("fb_id", to);
        StandIn.post(mServer, "/hi/", from, hi);
    }

    private void send(String from, long matchId, String text, long lastSequence) {
        JsonObject send = new JsonObject();
        send.addProperty("match_id", matchId);
        // The uuid is the sender id joined to the text's hashCode, so the same sender posting the
        // same text gets the same uuid.
        send.addProperty("uuid", from + "-" + text.hashCode());
        send.addProperty("message", text);
        send.addProperty("last_sequence", lastSequence);
        StandIn.post(mServer, "/send/", from, send);
    }

    /**
     * The texts of the messages the other user sees in the match.
     */
    private String messagesOnServer(String fbId, long matchId) {
        StringBuilder texts = new StringBuilder();
        // The server groups messages by the match id as a string. A match with no messages gives
        // null, and the method returns "". Each text is followed by a newline.
        JsonArray messages = StandIn.post(mServer, "/poll_messages/", fbId, new JsonObject()).getAsJsonObject("result").getAsJsonObject("messages").getAsJsonArray(String.valueOf(matchId));
        for (int i = 0; messages != null && i < messages.size(); i++) {
            texts.append(messages.get(i).getAsJsonObject().get("message").getAsString()).append('\n');
        }
        return texts.toString();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Same polling as in the InstaConnect tests, but capped at 200 rounds: 20 simulated
        // seconds and at least 4 real seconds.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private ListView list() {
        return (ListView) mMain.get().findViewById(R.id.matches_list);
    }

    private View row(ListView list, int position) {
        // Builds a fresh row with no convertView, so rows can be read and clicked even when the
        // ListView has not laid out its children.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private ChatActivity openChat(long matchId) throws Exception {
        mChat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtras(ChatActivity.getBundleFor(matchId))).setup();
        // The chat list exists at once, but its adapter is set later, so this wait tells the
        // caller the chat can be read.
        waitFor(() -> chatList().getAdapter() != null);
        return mChat.get();
    }

    private ListView chatList() {
        return (ListView) mChat.get().findViewById(R.id.chat_list);
    }

    /**
     * Long-presses the row of the given name and picks block or report in the alerts it opens.
     */
    private void longPressAndChoose(String name, int button) {
        FragmentActivity activity = mMain.get();
        // Every row whose name matches is long-pressed. The action alert's block_button is clicked
        // for either choice, and it opens MatchDeleteAlert, where the given button is clicked.
        for (int i = 0; i < list().getCount(); i++) {
            View row = row(list(), i);
            if (text(row, R.id.txt_name).equals(name)) {
                row.performLongClick();
            }
        }
        // Runs the queued tasks so the alert is added to the fragment manager before it is looked
        // up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment actions = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("MatchListActionAlert");
        actions.getDialog().findViewById(R.id.block_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment delete = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("MatchDeleteAlert");
        delete.getDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listShowsBothMatchesWithNameAndLastMessageNewestFirst() throws Exception {
        // Last messages may reach the rows after the list shows, so the test waits for row 1's
        // status before reading both rows.
        waitFor(() -> text(row(list(), 1), R.id.txt_status).equals("Hi Noah"));
        View first = row(list(), 0);
        View second = row(list(), 1);
        assertEquals("Sara", text(first, R.id.txt_name));
        assertEquals("Hey, how are you?", text(first, R.id.txt_status));
        assertEquals("Lena", text(second, R.id.txt_name));
        assertEquals("Hi Noah", text(second, R.id.txt_status));
    }

    @Test
    public void tappingAMatchOpensItsChat() {
        // Row 1 belongs to 2001 because 2002's newer message puts that match at position 0.
        row(list(), 1).performClick();
        Intent started = shadowOf(mMain.get()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        // The default 0 would show up if the extra were missing, since real match ids are read
        // from the server.
        assertEquals(mLenaMatchId, started.getLongExtra(ChatActivity.MATCH_ID, 0));
    }

    @Test
    public void sentMessageShowsInTheChatAndReachesTheServer() throws Exception {
        ChatActivity chat = openChat(mLenaMatchId);
        ((EditText) chat.findViewById(R.id.chat_input)).setText("Hello Lena");
        chat.findViewById(R.id.send_button).performClick();
        // Two items: the message from setUp at position 0 and the sent one at position 1.
        waitFor(() -> chatList().getCount() == 2 && text(row(chatList(), 1), R.id.textContainer).equals("Hello Lena"));
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_input)).getText().toString());
        waitFor(() -> messagesOnServer("2001", mLenaMatchId).contains("Hello Lena"));
    }

    @Test
    public void replyOfTheOtherUserAppearsAfterAPoll() throws Exception {
        openChat(mLenaMatchId);
        waitFor(() -> chatList().getCount() == 1);
        // last_sequence 1, since the match already holds one message.
        send("2001", mLenaMatchId, "Are you there?", 1);
        // Polling starts again at once when the chat comes back to the front.
        mChat.pause().resume();
        waitFor(() -> chatList().getCount() == 2 && text(row(chatList(), 1), R.id.textContainer).equals("Are you there?"));
    }

    @Test
    public void profilePictureOpensTheProfileOfTheMatchWhoseReportNamesTheUserAsReporter() throws Exception {
        ChatActivity chat = openChat(mLenaMatchId);
        chat.findViewById(R.id.profile_picture).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the profile puts the match's name in the header and ChatProfileDetailFragment in
        // the container.
        assertEquals("Lena", text(chat.findViewById(R.id.header_container), R.id.jalnoria_header_title));
        assertTrue(chat.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ChatProfileDetailFragment);

        chat.findViewById(R.id.jalnoria_header_right_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("MatchDeleteAlert")).getDialog().findViewById(R.id.reprot_button).performClick();
        waitFor(() -> mServer.getReports().size() == 1);
        // The recorded path holds the reporter's id 1001 and the reported match's id.
        assertEquals("/api/report/user/1001/report/" + mLenaMatchId, mServer.getReports().get(0));
    }

    @Test
    public void profileOfTheMatchShowsTheFriendsLikesAndPlacesInCommon() throws Exception {
        ChatActivity chat = openChat(mLenaMatchId);
        chat.findViewById(R.id.profile_picture).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View friends = chat.findViewById(R.id.mutual_friends);
        View likes = chat.findViewById(R.id.mutual_interests);
        // The profile fills in the things in common after it shows, so the test waits for the
        // friends block to be visible and the likes title to be set.
        waitFor(() -> friends.getVisibility() == View.VISIBLE && text(likes, R.id.common_title).length() > 0);
        assertEquals("2 friends in common", text(friends, R.id.common_title));
        // The count of child views must match the "2" in the friends title.
        assertEquals(2, ((ViewGroup) friends.findViewById(R.id.common_elements)).getChildCount());
        assertEquals("1 like in common", text(likes, R.id.common_title));
        assertEquals("1 place in common", text(chat.findViewById(R.id.mutual_places), R.id.common_title));
    }

    @Test
    public void blockButtonOnTheProfileOfAMatchRemovedMeanwhileOpensTheAlertAndClosesTheChat() throws Exception {
        ChatActivity chat = openChat(mLenaMatchId);
        chat.findViewById(R.id.profile_picture).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Lena blocks Noah and Luca matches him; the poll as the chat returns to the front reloads the matches.
        JsonObject block = new JsonObject();
        block.addProperty("match_id", mLenaMatchId);
        StandIn.post(mServer, "/block/", "2001", block);
        hi("1001", "2003");
        hi("2003", "1001");
        mChat.pause().resume();
        // The match row must be gone locally before the block is tried, so the alert acts on a
        // removed match.
        waitFor(() -> Match.loadByMatchID(mLenaMatchId) == null);

        chat.findViewById(R.id.jalnoria_header_right_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("MatchDeleteAlert")).getDialog().findViewById(R.id.block_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Even with the match already gone, the block choice must finish the chat.
        assertTrue(chat.isFinishing());
    }

    @Test
    public void backClosesTheChatThatANewMatchOpenedOverTheProfile() throws Exception {
        ChatActivity chat = openChat(mLenaMatchId);
        chat.findViewById(R.id.profile_picture).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        hi("2003", "1001");
        hi("1001", "2003");
        // The poll stores the new match, and the chat shows it as MatchAlert; chat_now_button
        // opens that chat over the profile.
        AppService.getInstance().getMatchesService().pollMessages();
        waitFor(() -> chat.getSupportFragmentManager().findFragmentByTag("MatchAlert") != null);
        ((DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("MatchAlert")).getDialog().findViewById(R.id.chat_now_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        chat.onBackPressed();
        // Back must finish the activity rather than return to the profile below.
        assertTrue(chat.isFinishing());
    }

    @Test
    public void profileButtonOfTheChatOfARemovedMatchOpensNothing() throws Exception {
        longPressAndChoose("Lena", R.id.block_button);
        waitFor(() -> list().getCount() == 1);
        // The chat is built for a match id that the block removed from the local store.
        mChat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtras(ChatActivity.getBundleFor(mLenaMatchId))).setup();
        mChat.get().findViewById(R.id.jalnoria_header_right_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The header button leaves ChatFragment in the container instead of opening a profile.
        assertTrue(mChat.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ChatFragment);
    }

    @Test
    public void rotatedChatKeepsOneChatAndBackClosesIt() throws Exception {
        openChat(mLenaMatchId).findViewById(R.id.profile_picture).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() rebuilds the activity from its saved state. Exactly one ChatFragment must
        // remain afterwards.
        mChat.recreate();
        assertEquals(1, mChat.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ChatFragment).count());

        mChat.get().onBackPressed();
        assertTrue(mChat.get().isFinishing());
    }

    @Test
    public void emptyMessageIsNotSent() throws Exception {
        ChatActivity chat = openChat(mSaraMatchId);
        waitFor(() -> chatList().getCount() == 1);
        // The input is empty; the chat list and the stored match must both still hold the single
        // message from setUp.
        chat.findViewById(R.id.send_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, chatList().getCount());
        assertEquals(1, Match.loadByMatchID(mSaraMatchId).getMessages().size());
    }

    @Test
    public void blockRemovesTheMatch() throws Exception {
        longPressAndChoose("Lena", R.id.block_button);
        waitFor(() -> list().getCount() == 1);
        assertEquals("Sara", text(row(list(), 0), R.id.txt_name));
        assertNull(Match.loadByMatchID(mLenaMatchId));
        // The block must reach the server, leaving 2001 with no match.
        waitFor(() -> StandIn.post(mServer, "/matches/", "2001", new JsonObject()).getAsJsonArray("result").size() == 0);
    }

    @Test
    public void reportReachesTheServer() throws Exception {
        longPressAndChoose("Sara", R.id.reprot_button);
        waitFor(() -> mServer.getReports().size() == 1);
        assertEquals("/api/report/user/1001/report/" + mSaraMatchId, mServer.getReports().get(0));
        assertEquals("The user has been reported.\nThank you!", reportResult());
        // The result alert replaces the delete dialog, so no MatchDeleteAlert remains.
        assertNull(mMain.get().getSupportFragmentManager().findFragmentByTag("MatchDeleteAlert"));
    }

    /**
     * The text of the result alert with which the answer replaces the dialog.
     */
    private String reportResult() throws Exception {
        // Waits because the result alert appears only after the server answers.
        waitFor(() -> mMain.get().getSupportFragmentManager().findFragmentByTag("DefaultAlert") != null);
        DialogFragment result = (DialogFragment) mMain.get().getSupportFragmentManager().findFragmentByTag("DefaultAlert");
        // The text is read from the dialog window's decor view, where the alert_text view sits.
        return text(result.getDialog().getWindow().getDecorView(), R.id.alert_text);
    }

    @Test
    public void reportTheServerRejectsIsToldAsFailed() throws Exception {
        // The reports host answers 404 Not Found.
        Application app = RuntimeEnvironment.getApplication();
        // The app's meta-data is changed before the long press, so the report request goes to the
        // server's /photos/ path.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("JALNORIA_REPORTS_URL", mServer.getUrl() + "/photos/");
        longPressAndChoose("Sara", R.id.reprot_button);
        assertEquals("User report failed", reportResult());
    }
}
