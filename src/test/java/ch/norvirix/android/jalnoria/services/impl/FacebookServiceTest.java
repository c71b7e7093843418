/*
 * Exercises the Facebook service against the local BackendServer: login status and missing
 * permissions after autoLogin, a logout seen through the login manager, paged photos, mutual likes
 * and places, and a profile photo shown through the image cache. Each test installs a current
 * AccessToken for user 2001 with the permissions it chooses before calling the service. The server
 * is started before each test and stopped after it. Results that arrive on the main looper are
 * read through await, which idles that looper; the others block with toBlocking.
 */
package ch.norvirix.android.jalnoria.services.impl;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import ch.norvirix.android.jalnoria.StandIn;
import ch.norvirix.android.dreiworks.GsonHelper;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.IFacebookService;
import ch.norvirix.android.jalnoria.services.model.FacebookAlbumResponse;
import ch.norvirix.android.jalnoria.services.model.FacebookServiceStatus;
import ch.norvirix.android.jalnoria.services.model.LoadingInfo;
import ch.norvirix.android.jalnoria.services.model.MutualDataIDsContainer;
import ch.norvirix.android.jalnoria.services.model.Photo;
import ch.norvirix.android.jalnoria.services.model.SettingsProfile;
import ch.norvirix.android.jalnoria.ui.fragments.LoadingState;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import standin.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Facebook service and the image cache against the backend stand-in on localhost, signed in as
 * the seed user Lena (2001), whom the sign-in host has handed a token.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookServiceTest {
    private BackendServer mServer;
    private IFacebookService mFacebook;

    @Before
    public void setUp() throws Exception {
        mServer = StandIn.start();
        // Read from the AppService singleton only after the server has started.
        mFacebook = AppService.getInstance().getFacebookService();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Builds a token with the seed token string, the app's own application id and user 2001; the
     * trailing nulls leave the remaining constructor arguments unset.
     */
    private void logIn(List<String> permissions) {
        AccessToken.setCurrentAccessToken(new AccessToken("seed-2001", FacebookSdk.getApplicationId(), "2001",
                permissions, null, null, null, null, null));
    }

    /**
     * Results arrive on the main looper, which only runs when the test idles it.
     */
    private static <T> T await(Observable<T> observable) throws InterruptedException {
        // Subscribes once and collects emissions in a list. The loop sleeps 20 ms and idles the
        // main looper up to 250 times, about 5 seconds, then returns the first item. If nothing
        // arrived, results.get(0) throws IndexOutOfBoundsException and fails the test.
        List<T> results = new ArrayList<>();
        observable.subscribe(results::add);
        for (int i = 0; i < 250 && results.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results.get(0);
    }

    @Test
    public void autoLoginReportsLoggedInAndTheNetworkServiceSendsTheUsersCredentials() {
        logIn(mFacebook.getPermissions());
        mFacebook.autoLogin(null);
        // The observable must hand its current status to this new subscriber as soon as autoLogin
        // has returned.
        assertEquals(FacebookServiceStatus.LOGGED_IN, mFacebook.getFacebookObservable().toBlocking().first().status);
        // The server only answers for a user whose id and token both match.
        assertEquals("Lena", AppService.getInstance().getNetworkService().getMe().toBlocking().first().getFirstName());
    }

    @Test
    public void aMissingPermissionIsReported() {
        List<String> granted = new ArrayList<>(mFacebook.getPermissions());
        // Granting every permission but user_likes must make getMissingPermissions return exactly
        // that one name, as a single-element list.
        granted.remove("user_likes");
        logIn(granted);
        mFacebook.autoLogin(null);
        assertEquals(FacebookServiceStatus.MISSING_PERMISSIONS, mFacebook.getFacebookObservable().toBlocking().first().status);
        assertEquals(Collections.singletonList("user_likes"), mFacebook.getMissingPermissions());
    }

    @Test
    public void aLogoutElsewhereIsReportedSoNoScreenSeesTheOldLogin() {
        logIn(mFacebook.getPermissions());
        mFacebook.autoLogin(null);
        // The logout happens outside the service. Idling the main looper lets the token change
        // reach the service before the status is read.
        LoginManager.getInstance().logOut();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FacebookServiceStatus.LOGGED_OUT, mFacebook.getFacebookObservable().toBlocking().first().status);
    }

    @Test
    public void photosOfMeComeInPagesFromTheCursor() throws InterruptedException {
        logIn(mFacebook.getPermissions());
        // A null cursor asks for the first page: three photos and the after cursor 2001-3. Passing
        // that cursor back yields an empty page, marking the end.
        FacebookAlbumResponse first = await(mFacebook.getPhotosOfMe(null));
        assertEquals(3, first.getData().size());
        assertEquals("2001-3", first.getPaging().getCursors().getAfter());
        assertTrue(await(mFacebook.getPhotosOfMe("2001-3")).getData().isEmpty());
    }

    @Test
    public void mutualLikesAndPlacesGetTheirNamesAndPictures() throws InterruptedException {
        logIn(mFacebook.getPermissions());
        // The IDs are parsed with the app's Facebook Gson builder from one like, 501, no schools
        // and one place, 701.
        MutualDataIDsContainer ids = GsonHelper.getFacebookGSONDeserializationBuilder().create()
                .fromJson("{\"likes\": [\"501\"], \"schools\": [], \"places\": [\"701\"]}", MutualDataIDsContainer.class);
        MutualDataContainer data = await(mFacebook.getMutualData(ids));
        assertEquals("Bouldering Zurich", data.mLikes.get(0).getName());
        // The expected picture URL is built on the running server's URL, so it follows whatever
        // address the server started on.
        assertEquals(mServer.getUrl() + "/photos/501.png", data.mLikes.get(0).getPictureURL());
        assertEquals("Lake Zurich", data.mPlaces.get(0).getName());
    }

    @Test
    public void aProfilePhotoIsLoadedFromTheServersUrl() throws InterruptedException {
        logIn(mFacebook.getPermissions());
        SettingsProfile me = AppService.getInstance().getNetworkService().getMe().toBlocking().first();
        ImageView imageView = new ImageView(RuntimeEnvironment.getApplication());
        Observable<LoadingInfo> loading = AppService.getInstance().getImageCacheService()
                .displayPhotoObservable(me.getMainPhoto(), imageView, Photo.PhotoSize.PROFILE)
                .filter(info -> info.getState() != LoadingState.LOADING);
        assertEquals(LoadingState.LOADED, await(loading).getState());
        // The ImageView must end up holding a bitmap 480 px wide, the width expected for the main
        // photo at PROFILE size.
        assertEquals(480, ((BitmapDrawable) imageView.getDrawable()).getBitmap().getWidth());
    }
}
