package ch.norvirix.android.jalnoria.services.impl;

import android.app.Application;

import ch.norvirix.android.jalnoria.StandIn;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.IAccountService;
import ch.norvirix.android.jalnoria.services.INetworkMethods;
import ch.norvirix.android.jalnoria.services.SaveResult;
import ch.norvirix.android.jalnoria.services.model.GenderInterests;
import ch.norvirix.android.jalnoria.services.model.Match;
import ch.norvirix.android.jalnoria.services.model.Profile;
import ch.norvirix.android.jalnoria.services.model.SearchSettings;
import ch.norvirix.android.jalnoria.services.model.SettingsProfile;
import ch.norvirix.android.jalnoria.services.network.ServerException;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The network and account services against the backend stand-in on localhost. The user is the
 * seed's Facebook account 1001 (Noah, male), whom the seed user Lena (2001) already said hi to.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkServiceTest {
    private BackendServer mServer;
    private INetworkMethods mNetwork;
    private IAccountService mAccount;

    @Before
    public void setUp() throws Exception {
        mServer = StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        logIn("1001");
        mNetwork = AppService.getInstance().getNetworkService();
        mAccount = AppService.getInstance().getAccountService();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private static void logIn(String fbId) {
        AccessToken.setCurrentAccessToken(new AccessToken("token-" + fbId, FacebookSdk.getApplicationId(), fbId,
                Arrays.asList("public_profile"), null, null, null, null, null));
    }

    private SettingsProfile signUp() {
        return mAccount.signup().toBlocking().first();
    }

    @Test
    public void signedUpUserGetsTheProfileTheServerKeeps() {
        signUp();
        SettingsProfile me = mAccount.getMe().toBlocking().first();
        assertEquals(Long.valueOf(1001), me.getFbId());
        assertEquals("Noah", me.getFirstName());
        assertFalse(me.isApproved());
    }

    /**
     * Saved the way the profile screen saves: nobody subscribes to the result.
     */
    @Test
    public void savedDescriptionIsReadBackFromTheServer() throws InterruptedException {
        SettingsProfile me = signUp();
        me.setDescriptionText("Trains and tea.");
        mAccount.saveMe(me, false);
        String description = null;
        for (int i = 0; i < 50 && !"Trains and tea.".equals(description); i++) {
            Thread.sleep(100);
            description = mNetwork.getMe().toBlocking().first().getDescriptionText();
        }
        assertEquals("Trains and tea.", description);
    }

    @Test
    public void searchSettingsRoundTripThroughTheServer() {
        SettingsProfile me = signUp();
        me.setInterestedIn(GenderInterests.FEMALE);
        SearchSettings settings = SearchSettings.create(me);
        assertEquals(SaveResult.COMPLETE, mAccount.saveSearchSettings(settings).toBlocking().first());
        assertEquals(settings, mNetwork.getMe().toBlocking().first().getSearchSettings());
    }

    @Test
    public void swarmHoldsTheApprovedSeedUsersOfTheGenderSearchedFor() {
        SettingsProfile me = signUp();
        me.setInterestedIn(GenderInterests.FEMALE);
        assertEquals(new HashSet<>(Arrays.asList(2001L, 2002L)), fbIds(mNetwork.getSwarm(SearchSettings.create(me).asMap()).toBlocking().first()));
        me.setInterestedIn(GenderInterests.MALE);
        assertEquals(new HashSet<>(Arrays.asList(2003L)), fbIds(mNetwork.getSwarm(SearchSettings.create(me).asMap()).toBlocking().first()));
    }

    private static Set<Long> fbIds(Iterable<Profile> profiles) {
        Set<Long> ids = new HashSet<>();
        for (Profile profile : profiles) {
            ids.add(profile.getFbId());
        }
        return ids;
    }

    @Test
    public void hiToASeedUserWhoLikedTheUserMakesAMatch() throws InterruptedException {
        signUp();
        Profile lena = null;
        for (Profile profile : mNetwork.getSwarm(SearchSettings.defaultSettings().asMap()).toBlocking().first()) {
            if (profile.getLikedMe()) {
                lena = profile;
            }
        }
        mNetwork.hi(lena);
        List<Match> matches = mNetwork.loadMatches().toBlocking().first();
        for (int i = 0; i < 50 && matches.isEmpty(); i++) {
            Thread.sleep(100);
            matches = mNetwork.loadMatches().toBlocking().first();
        }
        assertEquals(1, matches.size());
        assertEquals(2001L, matches.get(0).getFbId());
        assertEquals("Lena", matches.get(0).getProfile().getFirstName());
    }

    @Test
    public void wrongAccessCodeIsRefusedAndARightOneApproves() {
        signUp();
        assertFalse(mNetwork.checkAccessCode("2001-9").toBlocking().first());
        assertTrue(mNetwork.checkAccessCode("2001-1").toBlocking().first());
        assertTrue(mAccount.getMeFromServer().toBlocking().first().isApproved());
    }

    @Test
    public void serverErrorReachesTheCallerAsServerException() {
        try {
            mNetwork.getMe().toBlocking().first();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof ServerException);
            return;
        }
        throw new AssertionError("no error");
    }
}
