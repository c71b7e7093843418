/*
 * Tracks whether the user is logged in to Facebook with every permission the app needs, and reads
 * Graph data for the rest of the app. updateSessionState turns a login result, or the SDK's
 * current access token, into a FacebookServiceStatus and pushes it to a BehaviorSubject, which
 * hands the latest status to each new subscriber. Graph reads build a URL from the runtime
 * metadata setting and add the current token as a query parameter. They run the request on the io
 * scheduler and deliver on the main thread. setup must run before dispose, which stops the tracker
 * setup made.
 */
package ch.norvirix.android.jalnoria.services.impl;

import android.app.Activity;
import android.text.TextUtils;

import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.ICredentials;
import ch.norvirix.android.jalnoria.services.IFacebookService;
import ch.norvirix.android.jalnoria.services.model.FacebookAlbumResponse;
import ch.norvirix.android.jalnoria.services.model.FacebookServiceInfo;
import ch.norvirix.android.jalnoria.services.model.FacebookServiceStatus;
import ch.norvirix.android.jalnoria.services.model.MutualDataDeserializer;
import ch.norvirix.android.jalnoria.services.model.MutualDataIDsContainer;
import ch.norvirix.android.jalnoria.services.network.LoggerInterceptor;
import ch.norvirix.android.jalnoria.util.Bog;
import ch.norvirix.android.dreiworks.GsonHelper;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * Keeps the Facebook session of the SDK and reads the Graph data with the app's own HTTP client
 * from the Graph base URL setting.
 */
public class FacebookService extends BaseService implements IFacebookService {
    public static final String GRAPH_URL_KEY = "FACEBOOK_GRAPH_URL";

    /**
     * The profile with its birthday, and what photos of me, mutual friends and mutual likes need.
     */
    private static final List<String> PERMISSIONS = Collections.unmodifiableList(Arrays.asList(
            "public_profile", "user_birthday", "user_photos", "user_friends", "user_likes"));

    /**
     * Holds no status until updateSessionState first runs, so earlier subscribers wait.
     */
    private final BehaviorSubject<FacebookServiceInfo> mFacebookSubject = BehaviorSubject.create();
    /**
     * One client for all Graph requests, logging through the app's interceptor.
     */
    private final OkHttpClient mClient = new OkHttpClient();
    private AccessTokenTracker mTokenTracker;

    public FacebookService() {
        mClient.interceptors().add(new LoggerInterceptor());
    }

    @Override
    public void setup(AppService appService) {
        super.setup(appService);
        // A logout anywhere (LoginManager.logOut) clears the token; the state follows it, so a
        // screen subscribing later does not see the old login again.
        mTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                // Only a cleared token is handled here; a new login reaches the state through
                // updateSessionState.
                if (currentAccessToken == null) {
                    updateSessionState(null, false);
                }
            }
        };
    }

    @Override
    public void dispose() {
        mTokenTracker.stopTracking();
        super.dispose();
    }

    @Override
    public void autoLogin(Activity activity) {
        // The activity is not used; the status comes from the SDK's current token.
        updateSessionState(null, true);
    }

    @Override
    public void updateSessionState(LoginResult loginResult, boolean autoLogin) {
        AccessToken token = loginResult != null ? loginResult.getAccessToken() : AccessToken.getCurrentAccessToken();
        FacebookServiceStatus status;
        // Checked in this order, so an expired token counts as logged out even when it holds every
        // permission. A valid token granting only public_profile, user_birthday and user_photos
        // leaves user_friends and user_likes missing, which gives MISSING_PERMISSIONS.
        if (token == null || token.isExpired()) {
            status = FacebookServiceStatus.LOGGED_OUT;
        } else if (!missingPermissions(token).isEmpty()) {
            status = FacebookServiceStatus.MISSING_PERMISSIONS;
        } else {
            status = FacebookServiceStatus.LOGGED_IN;
        }
        Bog.d(Bog.Category.FACEBOOK, (autoLogin ? "auto login: " : "login: ") + status);
        mFacebookSubject.onNext(new FacebookServiceInfo(status));
    }

    @Override
    public Observable<FacebookServiceInfo> getFacebookObservable() {
        return mFacebookSubject.asObservable();
    }

    @Override
    public List<String> getPermissions() {
        return PERMISSIONS;
    }

    @Override
    public List<String> getMissingPermissions() {
        return missingPermissions(AccessToken.getCurrentAccessToken());
    }

    private static List<String> missingPermissions(AccessToken token) {
        // A copy of PERMISSIONS minus those granted, in the same order; with no token all five are
        // missing.
        List<String> missing = new ArrayList<>(PERMISSIONS);
        if (token != null) {
            missing.removeAll(token.getPermissions());
        }
        return missing;
    }

    @Override
    public String getFacebookId() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        return token == null ? null : token.getUserId();
    }

    @Override
    public ICredentials getCredentials() {
        // The token is read once, and the object keeps returning it even if the SDK's token
        // changes later, so callers should fetch credentials per request.
        final AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) {
            return null;
        }
        return new ICredentials() {
            @Override
            public String getToken() {
                return token.getToken();
            }

            @Override
            public String getUserID() {
                return token.getUserId();
            }
        };
    }

    @Override
    public Observable<FacebookAlbumResponse> getPhotosOfMe(final String after) {
        return graph(new Callable<FacebookAlbumResponse>() {
            @Override
            public FacebookAlbumResponse call() throws Exception {
                // A null cursor leaves after out and asks for the first page.
                String body = get(graphUrl("me/photos").addQueryParameter("fields", "id,picture,images"), "after", after);
                return FacebookAlbumResponse.createFromGraph(new JSONObject(body));
            }
        });
    }

    @Override
    public Observable<Integer> getMutualFriendCount(final String facebookId) {
        return graph(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                String body = get(graphUrl(facebookId).addQueryParameter("fields", "context.fields(mutual_friends)"), null, null);
                // An answer without the context.mutual_friends.summary.total_count path throws
                // inside the callable and reaches the subscriber as an error.
                JsonObject mutualFriends = new JsonParser().parse(body).getAsJsonObject()
                        .getAsJsonObject("context").getAsJsonObject("mutual_friends");
                return mutualFriends.getAsJsonObject("summary").get("total_count").getAsInt();
            }
        });
    }

    @Override
    public Observable<MutualDataContainer> getMutualData(final MutualDataIDsContainer mutualDataIDs) {
        return graph(new Callable<MutualDataContainer>() {
            @Override
            public MutualDataContainer call() throws Exception {
                // The three lookups run one after another in this one background call, each as its
                // own request.
                return new MutualDataContainer(lookUp(mutualDataIDs.getLikes()),
                        lookUp(mutualDataIDs.getSchools()), lookUp(mutualDataIDs.getPlaces()));
            }
        });
    }

    /**
     * Name and picture of each Graph object, in the order of the ids.
     */
    private List<MutualData> lookUp(List<String> ids) throws IOException {
        List<MutualData> result = new ArrayList<>();
        // No request is made for a null or empty list.
        if (ids == null || ids.isEmpty()) {
            return result;
        }
        // The empty path resolves to the base itself. The ids are joined with commas, so [a, b]
        // becomes ids=a,b, and the Graph answers with one object keyed by each id.
        String body = get(graphUrl("").addQueryParameter("fields", "name,picture"), "ids", TextUtils.join(",", ids));
        Gson gson = GsonHelper.getFacebookGSONDeserializationBuilder()
                .registerTypeAdapter(MutualData.class, new MutualDataDeserializer())
                .create();
        Map<String, MutualData> byId = gson.fromJson(body, new TypeToken<Map<String, MutualData>>() {}.getType());
        // Walking ids rather than the map keeps the caller's order and skips ids the answer lacks;
        // an id given twice appears twice.
        for (String id : ids) {
            if (byId.containsKey(id)) {
                result.add(byId.get(id));
            }
        }
        return result;
    }

    private HttpUrl.Builder graphUrl(String path) {
        String base = getService().getRuntimeService().getMetadataString(GRAPH_URL_KEY);
        // resolve follows relative URL rules. A base ending in a slash keeps its last segment,
        // while one without a slash loses it, because me/photos then replaces that segment.
        return HttpUrl.parse(base).resolve(path).newBuilder();
    }

    /**
     * GET with the current token; the extra parameter is left out when its value is null.
     */
    private String get(HttpUrl.Builder url, String key, String value) throws IOException {
        if (value != null) {
            url.addQueryParameter(key, value);
        }
        AccessToken token = AccessToken.getCurrentAccessToken();
        // With no current token the request goes out without access_token.
        if (token != null) {
            url.addQueryParameter("access_token", token.getToken());
        }
        Response response = mClient.newCall(new Request.Builder().url(url.build()).get().build()).execute();
        // The body is read before the status check so the error message can carry it.
        String body = response.body().string();
        if (!response.isSuccessful()) {
            throw new IOException("Graph " + response.code() + ": " + body);
        }
        return body;
    }

    /**
     * Graph calls run off the main thread and report on it, since callers update views directly.
     */
    private static <T> Observable<T> graph(Callable<T> call) {
        // fromCallable passes any exception of the call to onError.
        return Observable.fromCallable(call).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
