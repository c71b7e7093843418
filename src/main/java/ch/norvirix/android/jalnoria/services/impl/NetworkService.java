/*
 * Turns each backend operation into a Retrofit call through one shared RestAdapter, built on first
 * use from the server URL setting. Most calls go through call, which adds the user id and token
 * from the Facebook credentials to the request body at subscription time. update instead sets the
 * credentials on the upload object. unwrap maps a transport failure to a NetworkException naming
 * the method. For an answer with an ok status, it converts the result element to the asked type
 * with the same Gson the converter uses. Methods returning nothing hand their call to send, which
 * subscribes at once.
 */
package ch.norvirix.android.jalnoria.services.impl;

import ch.norvirix.android.dreiworks.GsonHelper;
import ch.norvirix.android.jalnoria.services.ICredentials;
import ch.norvirix.android.jalnoria.services.INetworkMethods;
import ch.norvirix.android.jalnoria.services.PollMessageResponse;
import ch.norvirix.android.jalnoria.services.ServerStatus;
import ch.norvirix.android.jalnoria.services.model.Alert;
import ch.norvirix.android.jalnoria.services.model.AlertType;
import ch.norvirix.android.jalnoria.services.model.ChatMessage;
import ch.norvirix.android.jalnoria.services.model.InstaconnectUserGroup;
import ch.norvirix.android.jalnoria.services.model.Match;
import ch.norvirix.android.jalnoria.services.model.NowPendingRequests;
import ch.norvirix.android.jalnoria.services.model.Photo;
import ch.norvirix.android.jalnoria.services.model.Profile;
import ch.norvirix.android.jalnoria.services.model.SettingsProfile;
import ch.norvirix.android.jalnoria.services.network.LoggerInterceptor;
import ch.norvirix.android.jalnoria.services.network.NetworkException;
import ch.norvirix.android.jalnoria.services.network.ServerBodyCreator;
import ch.norvirix.android.jalnoria.services.network.ServerException;
import ch.norvirix.android.jalnoria.services.network.TaskStatus;
import ch.norvirix.android.jalnoria.services.network.UploadProfile;
import ch.norvirix.android.jalnoria.services.network.retrofit.IAccessCodeNetworkService;
import ch.norvirix.android.jalnoria.services.network.retrofit.IAlertNetworkService;
import ch.norvirix.android.jalnoria.services.network.retrofit.IBeaconNetworkService;
import ch.norvirix.android.jalnoria.services.network.retrofit.IMatchesNetworkService;
import ch.norvirix.android.jalnoria.services.network.retrofit.INowNetworkService;
import ch.norvirix.android.jalnoria.services.network.retrofit.IPhotoNetworkService;
import ch.norvirix.android.jalnoria.services.network.retrofit.IProfileNetworkService;
import ch.norvirix.android.jalnoria.services.network.retrofit.ISwarmNetworkService;
import ch.norvirix.android.jalnoria.util.Bog;

import com.estimote.sdk.Beacon;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.OkHttpClient;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;
import rx.Observable;
import rx.functions.Func1;

/**
 * The backend calls over Retrofit. Every call sends the Facebook credentials of the user and
 * unwraps the server's TaskStatus: a failed request reaches the subscriber as NetworkException, an
 * answer with an error status as ServerException. Calls without a result are sent at once.
 */
public class NetworkService extends BaseService implements INetworkMethods {
    public static final String TAG = "NetworkService";
    public static final String SERVER_URL_KEY = "JALNORIA_SERVER_URL";
    public static final String MAP_SERVER_URL_KEY = "JALNORIA_MAP_SERVER_URL";

    /**
     * The server names fields as the Graph does (mFirstName is first_name) and writes dates as
     * the database does.
     */
    private final Gson mGson = GsonHelper.getFacebookGSONDeserializationBuilder()
            .registerTypeAdapter(ServerStatus.class, new ServerStatusAdapter())
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
            .create();

    /**
     * Shared by every service interface; create builds it once.
     */
    private RestAdapter mRestAdapter;

    /**
     * Built on first use, so the server setting is read once the app runs.
     */
    private synchronized <S> S create(Class<S> service) {
        // Synchronized so two threads asking at once still build a single adapter. The regex
        // strips every trailing slash, so a setting ending in /api// becomes /api before Retrofit
        // appends paths.
        if (mRestAdapter == null) {
            OkHttpClient client = new OkHttpClient();
            client.interceptors().add(new LoggerInterceptor());
            // Retrofit appends the paths, which begin with a slash, to the endpoint.
            mRestAdapter = new RestAdapter.Builder()
                    .setEndpoint(getServerUrl().replaceAll("/+$", ""))
                    .setClient(new OkClient(client))
                    .setConverter(new GsonConverter(mGson))
                    .build();
        }
        // Each call makes a new proxy from the shared adapter.
        return mRestAdapter.create(service);
    }

    private <T> Observable<T> call(final String method, final Map<String, Object> body, final Func1<Map, Observable<TaskStatus<JsonElement>>> request, final Type resultType) {
        // Deferred so the credentials are read when subscribed. When logged out, no request is
        // made and the subscriber gets a NetworkException naming the method.
        return Observable.defer(() -> {
            ICredentials credentials = getService().getFacebookService().getCredentials();
            if (credentials == null) {
                return Observable.error(named(NetworkException.createFacebookNotLoggedIn(), method));
            }
            // The caller's map receives the two keys; subscribing twice sets them again and
            // repeats the request.
            body.put("user_id", credentials.getUserID());
            body.put("token", credentials.getToken());
            return unwrap(method, request.call(body), resultType);
        });
    }

    private <T> Observable<T> unwrap(final String method, Observable<TaskStatus<JsonElement>> request, final Type resultType) {
        // Only errors of the request itself become NetworkException; the ServerException raised
        // below for an error status passes through unwrapped.
        return request
                .onErrorResumeNext(throwable -> Observable.error(named(new NetworkException(throwable), method)))
                .flatMap(status -> status.isOk()
                        ? Observable.just(mGson.<T>fromJson(status.getResult(), resultType))
                        : Observable.<T>error(new ServerException(status.getErrorCode())));
    }

    private static NetworkException named(NetworkException e, String method) {
        // Returns the same instance, so it can be used inline.
        e.setNetworkMethod(method);
        return e;
    }

    /**
     * For the calls whose result nobody waits for: failures are only logged.
     */
    private void send(Observable<?> call) {
        // Subscribing here starts the request now; its result is dropped.
        call.subscribe(result -> {
        }, throwable -> Bog.e(TAG, "request failed: " + throwable));
    }

    private static HashMap<String, Object> body(String key, Object value) {
        return ServerBodyCreator.create(key, value);
    }

    @Override
    public String getServerUrl() {
        // Read on each call, but create only uses it when the adapter is first built, so a later
        // change does not reach requests.
        return getService().getRuntimeService().getMetadataString(SERVER_URL_KEY);
    }

    @Override
    public String getMapServerUrl() {
        return getService().getRuntimeService().getMetadataString(MAP_SERVER_URL_KEY);
    }

    /**
     * False while logged out of Facebook or when the server no longer knows the credentials.
     */
    @Override
    public Observable<Boolean> isAuthorizedObservable() {
        if (getService().getFacebookService().getCredentials() == null) {
            // When logged out, no request is made and false comes at once, instead of the
            // NetworkException call would give.
            return Observable.just(false);
        }
        // The method reference evaluates create(...) right away, so the adapter is built when a
        // method here is called, not when its observable is subscribed; the same holds for each
        // call below.
        return call("authorized", ServerBodyCreator.empty(), create(IProfileNetworkService.class)::authorized, Boolean.class);
    }

    @Override
    public Observable<SettingsProfile> getMe() {
        return call("getMe", ServerBodyCreator.empty(), create(IProfileNetworkService.class)::getMe, SettingsProfile.class);
    }

    @Override
    public Observable<SettingsProfile> signup() {
        return call("signup", ServerBodyCreator.empty(), create(IProfileNetworkService.class)::signup, SettingsProfile.class);
    }

    /**
     * Blocks until the server has stored the profile and throws when it has not.
     */
    @Override
    public void update(final UploadProfile uploadProfile) {
        // Makes the same credential check as call, but the credentials go on the upload object,
        // which is changed in place. This blocks the calling thread, so callers run it off the
        // main thread, as AccountService.save does on the io scheduler.
        Observable.defer(() -> {
            ICredentials credentials = getService().getFacebookService().getCredentials();
            if (credentials == null) {
                return Observable.error(named(NetworkException.createFacebookNotLoggedIn(), "update"));
            }
            uploadProfile.setCredentials(credentials);
            return unwrap("update", create(IProfileNetworkService.class).update(uploadProfile), Object.class);
        }).toBlocking().firstOrDefault(null);
    }

    @Override
    public void registerForPush(String pushToken) {
        send(call("registerForPush", body("push_token", pushToken), create(IProfileNetworkService.class)::registerPush, Object.class));
    }

    @Override
    public Observable<Object> deleteMe(String reason) {
        return call("deleteMe", body("reason", reason), create(IProfileNetworkService.class)::deleteUser, Object.class);
    }

    @Override
    public Observable<LinkedHashSet<Profile>> getSwarm(Map<String, Object> searchSettings) {
        // The settings map is copied, so the user_id and token that call adds stay out of the
        // caller's map. The LinkedHashSet keeps the server's order and drops profiles equal to an
        // earlier one.
        return this.<List<Profile>>call("getSwarm", new HashMap<>(searchSettings), create(ISwarmNetworkService.class)::getSwarm, new TypeToken<List<Profile>>() {}.getType())
                .map(LinkedHashSet::new);
    }

    @Override
    public void hi(Profile profile) {
        send(call("hi", body("fb_id", profile.getFbId()), create(ISwarmNetworkService.class)::hi, Object.class));
    }

    @Override
    public void bye(Profile profile) {
        send(call("bye", body("fb_id", profile.getFbId()), create(ISwarmNetworkService.class)::bye, Object.class));
    }

    @Override
    public Observable<List<Profile>> getPeerDetails(String userId, final String token) {
        HashMap<String, Object> body = body("peer_id", userId);
        body.put("peer_token", token);
        return call("getPeerDetails", body, create(INowNetworkService.class)::getPeerDetailsRequest, new TypeToken<List<Profile>>() {}.getType());
    }

    @Override
    public Observable<JSONObject> sendMessageToPeer(String userID, final String token, String messageText) {
        HashMap<String, Object> body = body("peer_id", userID);
        body.put("peer_token", token);
        body.put("message", messageText);
        return this.<JsonElement>call("sendMessageToPeer", body, create(INowNetworkService.class)::sendPeerMessageRequest, JsonElement.class)
                .map(result -> {
                    try {
                        // The result comes as a Gson element and is reparsed with org.json; a
                        // parse failure becomes an IllegalStateException, which reaches the
                        // subscriber as an error.
                        return new JSONObject(result.toString());
                    } catch (org.json.JSONException e) {
                        throw new IllegalStateException(e);
                    }
                });
    }

    @Override
    public Observable<List<NowPendingRequests>> getPendingRequests() {
        return call("getPendingRequests", ServerBodyCreator.empty(), create(INowNetworkService.class)::getPendingNowRequests, new TypeToken<List<NowPendingRequests>>() {}.getType());
    }

    @Override
    public Observable<List<NowPendingRequests>> sendRespond(String nowId, boolean accept) {
        HashMap<String, Object> body = body("now_id", nowId);
        body.put("accept", accept);
        return call("sendRespond", body, create(INowNetworkService.class)::sendResponse, new TypeToken<List<NowPendingRequests>>() {}.getType());
    }

    @Override
    public Observable<NowLimit> getNowLimit() {
        return call("getNowLimit", ServerBodyCreator.empty(), create(INowNetworkService.class)::getLimitRequest, NowLimit.class);
    }

    @Override
    public void logBeacons(List<Beacon> beaconList) {
        // Each beacon becomes a map of uuid, major, minor and rssi; an empty list still sends one
        // request with an empty beacons list.
        List<Map<String, Object>> beacons = new ArrayList<>();
        for (Beacon beacon : beaconList) {
            HashMap<String, Object> entry = body("uuid", beacon.getProximityUUID().toString());
            entry.put("major", beacon.getMajor());
            entry.put("minor", beacon.getMinor());
            entry.put("rssi", beacon.getRssi());
            beacons.add(entry);
        }
        send(call("logBeacons", body("beacons", beacons), create(IBeaconNetworkService.class)::log, Object.class));
    }

    @Override
    public Observable<SettingsProfile> createOrUpdatePhoto(String fileLocation, int sorting) {
        HashMap<String, Object> body = body("source", fileLocation);
        body.put("sorting", sorting);
        // The server answers with the whole profile, converted to SettingsProfile.
        return call("createOrUpdatePhoto", body, create(IPhotoNetworkService.class)::updatePhoto, SettingsProfile.class);
    }

    @Override
    public void removePhoto(Photo photo) {
        send(call("removePhoto", body("photo_id", photo.getId()), create(IPhotoNetworkService.class)::removePhoto, Object.class));
    }

    @Override
    public Observable<Photo> renewPhotoSource(Photo photo) {
        return call("renewPhotoSource", body("photo_id", photo.getId()), create(IPhotoNetworkService.class)::renewPhotoSource, Photo.class);
    }

    @Override
    public Observable<Alert> getAlertsForType(AlertType type) {
        // Emits each alert on its own; an empty list completes with no items.
        return this.<List<Alert>>call("getAlertsForType", body("type", type.getValue()), create(IAlertNetworkService.class)::getAlertsForType, new TypeToken<List<Alert>>() {}.getType())
                .flatMapIterable(alerts -> alerts);
    }

    @Override
    public void markAlertAsRead(Alert alert) {
        send(call("markAlertAsRead", body("alert_id", alert.getAlertID()), create(IAlertNetworkService.class)::markAlertAsRead, Object.class));
    }

    @Override
    public Observable<List<Match>> loadMatches() {
        return call("loadMatches", ServerBodyCreator.empty(), create(IMatchesNetworkService.class)::getMatchesTask, new TypeToken<List<Match>>() {}.getType());
    }

    /**
     * The server answers with the messages of the match that this client has not received yet;
     * those the function picks are then marked as received.
     */
    @Override
    public Observable<Object> sendMessage(ChatMessage message, Func1<Map<Long, List<ChatMessage>>, Observable<List<String>>> messagesToReadObservableFunc) {
        // Three requests in a row: first the send, then the function picks ids from the returned
        // messages, then one markMessagesAsReceived for each id list it emits. If it emits none,
        // nothing is marked.
        return this.<PollMessageResponse>call("sendMessage", ServerBodyCreator.create(message), create(IMatchesNetworkService.class)::sendMessage, PollMessageResponse.class)
                .flatMap(response -> messagesToReadObservableFunc.call(response.getMessages()))
                .flatMap(ids -> markMessagesAsReceivedFunction().call(ids));
    }

    @Override
    public Observable<PollMessageResponse> pollMessages() {
        return call("pollMessages", ServerBodyCreator.empty(), create(IMatchesNetworkService.class)::pollMessages, PollMessageResponse.class);
    }

    @Override
    public Func1<List<String>, Observable<?>> markMessagesAsReceivedFunction() {
        // Each call of the function builds a new request that goes out only when subscribed,
        // unlike the methods that use send.
        return ids -> call("markMessagesAsReceived", body("message_ids", ids), create(IMatchesNetworkService.class)::markMessagesAsReceived, Object.class);
    }

    @Override
    public void markMatchesAsReceived(Collection<Match> receivedMatches) {
        // An empty collection still sends a request with no ids.
        List<Long> ids = new ArrayList<>();
        for (Match match : receivedMatches) {
            ids.add(match.getMatchId());
        }
        send(call("markMatchesAsReceived", body("match_ids", ids), create(IMatchesNetworkService.class)::markMatchesAsReceived, Object.class));
    }

    @Override
    public void blockMatch(Match match) {
        send(call("blockMatch", body("match_id", match.getMatchId()), create(IMatchesNetworkService.class)::block, Object.class));
    }

    @Override
    public Observable<List<InstaconnectUserGroup>> loadInstaconnect() {
        return call("loadInstaconnect", ServerBodyCreator.empty(), create(IMatchesNetworkService.class)::getICTask, new TypeToken<List<InstaconnectUserGroup>>() {}.getType());
    }

    @Override
    public Observable<List<AccessCode>> getAccessCodes() {
        return call("getAccessCodes", ServerBodyCreator.empty(), create(IAccessCodeNetworkService.class)::getAccessCodes, new TypeToken<List<AccessCode>>() {}.getType());
    }

    @Override
    public Observable<Boolean> checkAccessCode(String accessCodeId) {
        return call("checkAccessCode", body("code", accessCodeId), create(IAccessCodeNetworkService.class)::checkAccessCode, Boolean.class);
    }

    @Override
    public Observable<Boolean> accessCodeWasSent(AccessCode accessCode) {
        return call("accessCodeWasSent", body("code", accessCode.getCode()), create(IAccessCodeNetworkService.class)::sentAccessCode, Boolean.class);
    }
}
