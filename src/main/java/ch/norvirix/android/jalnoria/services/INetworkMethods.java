/*
 * Full backend contract, combining IService with the swarm, matches and access-code network method
 * interfaces. On top of those it adds account, profile, photo, peer, alert, beacon logging and
 * push registration calls. Most calls return RxJava observables; the void ones give the caller no
 * result to wait on.
 */
package ch.norvirix.android.jalnoria.services;

import ch.norvirix.android.jalnoria.services.impl.NowLimit;
import ch.norvirix.android.jalnoria.services.model.Alert;
import ch.norvirix.android.jalnoria.services.model.AlertType;
import ch.norvirix.android.jalnoria.services.model.Match;
import ch.norvirix.android.jalnoria.services.model.NowPendingRequests;
import ch.norvirix.android.jalnoria.services.model.Photo;
import ch.norvirix.android.jalnoria.services.model.Profile;
import ch.norvirix.android.jalnoria.services.model.SettingsProfile;
import ch.norvirix.android.jalnoria.services.network.UploadProfile;

import com.estimote.sdk.Beacon;

import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

public interface INetworkMethods extends IService, ISwarmNetworkMethods, IMatchesNetworkMethods, IAccessCodeNetworkMethods {
	public Observable<Boolean> isAuthorizedObservable ();

	public Observable<SettingsProfile> getMe ();

	public String getMapServerUrl ();

	public String getServerUrl ();

	/**
	 * Peer calls take a user ID and a token on each call rather than reading stored credentials.
	 */
	public Observable<List<Profile>> getPeerDetails (String userId, final String token);

	public Observable<JSONObject> sendMessageToPeer (String userID, final String token, String messageText);

	public void logBeacons (List<Beacon> beaconList);

	public void update (UploadProfile uploadProfile);

    /**
     * CloudMessagingManager passes the GCM registration token here both on fresh registration and
     * when it reuses a stored one.
     */
    public void registerForPush(String pushToken);

	public Observable<SettingsProfile> createOrUpdatePhoto (String fileLocation, int sorting);

    /**
     * Returns a function rather than making the call, so it can be slotted into an observable
     * chain that supplies the string IDs.
     */
    Func1<List<String>, Observable<?>> markMessagesAsReceivedFunction ();

	public void markMatchesAsReceived (Collection<Match> receivedMatches);

	public Observable<List<NowPendingRequests>> sendRespond(String nowId, boolean accept);

	public Observable<SettingsProfile> signup ();

	public Observable<List<NowPendingRequests>> getPendingRequests();

	/**
	 * PushService subscribes to this for URL, REGULAR and INVITATION pushes and handles each
	 * emitted Alert separately.
	 */
	public Observable<Alert> getAlertsForType (AlertType type);

	public void markAlertAsRead (Alert alert);

	public void removePhoto (Photo photo);

	public Observable<Photo> renewPhotoSource (Photo photo);

	/**
	 * Emits a NowLimit value built by the impl package's own type rather than a model class.
	 */
	public Observable<NowLimit> getNowLimit ();

	public Observable<Object> deleteMe (String reason);

}
