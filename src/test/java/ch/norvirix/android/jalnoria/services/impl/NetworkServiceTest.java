/*
 * Runs the network and account services against the local BackendServer, as Facebook id 1001
 * holding only public_profile. Setup starts the server and installs the token before the services
 * are read from AppService. Tests that need an account call signUp first. The error test
 * deliberately skips it.
 */
package ch.norvirix.android.jalnoria.services.impl;


import ch.norvirix.android.jalnoria.StandIn;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.IAccountService;
import ch.norvirix.android.jalnoria.services.INetworkMethods;
import ch.norvirix.android.jalnoria.services.SaveResult;
import ch.norvirix.android.jalnoria.services.model.GenderInterests;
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

import java.util.Arrays;

import standin.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        logIn("1001");
        mNetwork = AppService.getInstance().getNetworkService();
        mAccount = AppService.getInstance().getAccountService();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private static void logIn(String fbId) {
        // For id 1001 the token string becomes token-1001, so token and user id are paired as the
        // server expects them.
        AccessToken.setCurrentAccessToken(new AccessToken("token-" + fbId, FacebookSdk.getApplicationId(), fbId,
                Arrays.asList("public_profile"), null, null, null, null, null));
    }

    private SettingsProfile signUp() {
        // Blocks for signup's first emission, the profile returned for the new account.
        return mAccount.signup().toBlocking().first();
    }

    @Test
    public void signedUpUserGetsTheProfileTheServerKeeps() {
        signUp();
        SettingsProfile me = mAccount.getMe().toBlocking().first();
        assertEquals(Long.valueOf(1001), me.getFbId());
        assertEquals("Noah", me.getFirstName());
        // A fresh signup starts unapproved.
        assertFalse(me.isApproved());
    }

    @Test
    public void searchSettingsRoundTripThroughTheServer() {
        SettingsProfile me = signUp();
        me.setInterestedIn(GenderInterests.FEMALE);
        // The settings are built after interestedIn is set to FEMALE, so they carry that choice.
        // Equality with what getMe returns shows the server kept the whole object.
        SearchSettings settings = SearchSettings.create(me);
        assertEquals(SaveResult.COMPLETE, mAccount.saveSearchSettings(settings).toBlocking().first());
        assertEquals(settings, mNetwork.getMe().toBlocking().first().getSearchSettings());
    }

    @Test
    public void serverErrorReachesTheCallerAsServerException() {
        // No signup precedes this call. first() throws a RuntimeException, and the test expects a
        // ServerException as its cause. If the call returns normally, the AssertionError below
        // fails the test.
        try {
            mNetwork.getMe().toBlocking().first();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof ServerException);
            return;
        }
        throw new AssertionError("no error");
    }
}
