package ch.norvirix.android.jalnoria.services;

import android.app.Activity;

import ch.norvirix.android.jalnoria.services.impl.MutualDataContainer;
import ch.norvirix.android.jalnoria.services.model.FacebookAlbumResponse;
import ch.norvirix.android.jalnoria.services.model.FacebookServiceInfo;
import ch.norvirix.android.jalnoria.services.model.MutualDataIDsContainer;

import com.facebook.login.LoginResult;

import java.util.List;

import rx.Observable;

/**
 * The Facebook session (login state, permissions, the credentials the backend is called with) and
 * the Graph data the app shows: photos of me, mutual friends and mutual likes.
 */
public interface IFacebookService extends IService {

    public void autoLogin (Activity activity);

    /**
     * A null login result stands for a cancelled or failed login.
     */
    public void updateSessionState (LoginResult loginResult, boolean autoLogin);

    /**
     * Replays the latest state to each new subscriber.
     */
    public Observable<FacebookServiceInfo> getFacebookObservable ();

    public List<String> getPermissions ();

    public List<String> getMissingPermissions ();

    public String getFacebookId ();

    /**
     * Null while logged out.
     */
    public ICredentials getCredentials ();

    /**
     * The page after the given cursor; a null cursor asks for the first page.
     */
    public Observable<FacebookAlbumResponse> getPhotosOfMe (String after);

    public Observable<Integer> getMutualFriendCount (String facebookId);

    public Observable<MutualDataContainer> getMutualData (MutualDataIDsContainer mutualDataIDs);
}
