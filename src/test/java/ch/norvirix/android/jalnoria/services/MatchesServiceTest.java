package ch.norvirix.android.jalnoria.services;

import android.app.Application;
import android.database.Cursor;

import ch.norvirix.android.jalnoria.StandIn;
import ch.norvirix.android.jalnoria.services.model.ChatMessage;
import ch.norvirix.android.jalnoria.services.model.Match;

import com.activeandroid.content.ContentProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.functions.Func0;
import standin.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The matches service against the backend stand-in. The app's user is the seed's Facebook account
 * 1001 (Noah); the other user is the seed user Lena (2001), who already said hi to him and whose
 * client the test plays by posting to the server itself. Answers reach the service on Retrofit's
 * threads, so the test waits for what they bring.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchesServiceTest {
    private BackendServer mServer;
    private IMatchesService mMatches;

    @Before
    public void setUp() throws IOException {
        mServer = StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        StandIn.logIn("1001", Arrays.asList("public_profile"));
        AppService.getInstance().getAccountService().signup().toBlocking().first();
        mMatches = AppService.getInstance().getMatchesService();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }


    private static void await(Func0<Boolean> condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    private Match matchWithLena() throws InterruptedException {
        JsonObject hi = new JsonObject();
        hi.addProperty("fb_id", "2001");
        StandIn.post(mServer, "/hi/", "1001", hi);
        List<Match> newMatches = new ArrayList<>();
        mMatches.newMatchObservable().subscribe(newMatches::add);
        mMatches.loadMatches();
        await(() -> newMatches.size() == 1);
        return Match.loadByMatchID(newMatches.get(0).getMatchId());
    }

    private JsonArray lenasMatches() {
        return StandIn.post(mServer, "/matches/", "2001", new JsonObject()).getAsJsonArray("result");
    }

    @Test
    public void loadedMatchIsStoredAndShownByTheContentProvider() throws InterruptedException {
        Match match = matchWithLena();
        assertEquals("Lena", match.getProfile().getFirstName());
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(ContentProvider.createUri(Match.class, null), null, null, null, "LastActive DESC")) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(lenasMatches().get(0).getAsJsonObject().get("match_id").getAsLong(), cursor.getLong(cursor.getColumnIndex("MatchId")));
        }
    }

    @Test
    public void sentMessageIsStoredReachesTheServerAndGetsItsSequence() throws InterruptedException {
        Match match = matchWithLena();
        ChatMessage message = ChatMessage.createMessage(match);
        message.setMessage("Hi Lena");
        mMatches.sendMessage(message);
        assertEquals("Hi Lena", match.getLastMessage().getMessage());

        await(() -> match.getLastMessage().getSequence() == 1);
        ChatMessage stored = match.getLastMessage();
        assertFalse(stored.isHasSendingError());
        JsonObject lenasPoll = StandIn.post(mServer, "/poll_messages/", "2001", new JsonObject()).getAsJsonObject("result");
        assertEquals("Hi Lena", lenasPoll.getAsJsonObject("messages").getAsJsonArray(String.valueOf(match.getMatchId()))
                .get(0).getAsJsonObject().get("message").getAsString());
    }

    @Test
    public void sendingErrorMarksTheMessage() throws InterruptedException {
        Match match = matchWithLena();
        mServer.stop();
        ChatMessage message = ChatMessage.createMessage(match);
        message.setMessage("Hi Lena");
        mMatches.sendMessage(message);

        await(() -> match.getLastMessage().isHasSendingError());
        assertEquals(-1, match.getLastMessage().getSequence());
    }

    @Test
    public void messageOfTheOtherUserArrivesThroughPolling() throws InterruptedException {
        Match match = matchWithLena();
        List<Long> changed = new ArrayList<>();
        List<Boolean> unseen = new ArrayList<>();
        mMatches.getMatchHasChangedObservable().subscribe(changed::add);
        mMatches.hasUnseenObservable().subscribe(unseen::add);
        JsonObject send = new JsonObject();
        send.addProperty("match_id", match.getMatchId());
        send.addProperty("uuid", "lena-1");
        send.addProperty("message", "Hello Noah");
        send.addProperty("last_sequence", 0);
        StandIn.post(mServer, "/send/", "2001", send);

        mMatches.pollMessages();

        long matchId = match.getMatchId();
        await(() -> Match.loadByMatchID(matchId).getHasUnread());
        match = Match.loadByMatchID(matchId);
        assertEquals("Hello Noah", match.getLastMessage().getMessage());
        assertFalse(match.getLastMessage().isMine());
        assertTrue(changed.contains(match.getMatchId()));
        assertEquals(Boolean.TRUE, unseen.get(unseen.size() - 1));
        // Marked as received, so the server does not hand it out again.
        await(() -> StandIn.post(mServer, "/poll_messages/", "1001", new JsonObject()).getAsJsonObject("result").getAsJsonObject("messages").entrySet().isEmpty());
    }

    @Test
    public void blockingRemovesTheMatchOnBothSides() throws InterruptedException {
        Match match = matchWithLena();
        mMatches.blockMatch(match);

        assertNull(Match.loadByMatchID(match.getMatchId()));
        await(() -> lenasMatches().size() == 0);
    }

    @Test
    public void matchBlockedByTheOtherUserIsRemovedOnLoad() throws InterruptedException {
        Match match = matchWithLena();
        JsonObject block = new JsonObject();
        block.addProperty("match_id", match.getMatchId());
        StandIn.post(mServer, "/block/", "2001", block);

        mMatches.loadMatches();

        await(() -> Match.loadByMatchID(match.getMatchId()) == null);
    }
}
