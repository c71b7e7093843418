package ch.norvirix.android.jalnoria.services;


import ch.norvirix.android.jalnoria.StandIn;
import ch.norvirix.android.jalnoria.services.model.ChatMessage;
import ch.norvirix.android.jalnoria.services.model.Match;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.functions.Func0;
import standin.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
    public void matchBlockedByTheOtherUserIsRemovedOnLoad() throws InterruptedException {
        Match match = matchWithLena();
        JsonObject block = new JsonObject();
        block.addProperty("match_id", match.getMatchId());
        StandIn.post(mServer, "/block/", "2001", block);

        mMatches.loadMatches();

        await(() -> Match.loadByMatchID(match.getMatchId()) == null);
    }
}
