// Stand-in for the app's backend server (not available): every endpoint the app calls, on
// localhost, keeping its data in memory and answering from it. Other users come from seed.json.
// Also the few Facebook Graph paths the app's FacebookService reads, the photo files in photos/,
// and the map server's hot list page and heat-map points under /map/.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.imageio.ImageIO;

/**
 * Answers every POST with the app's TaskStatus: {"status":"ok","result":...} or
 * {"status":"error","error_code":n} (1 no such user, 2 database error). Each call names its user
 * with user_id and token; sign_up sets the token. Field names are those of the app's network Gson
 * (mFirstName is first_name).
 */
public class BackendServer {
    static final int NO_SUCH_USER = 1;
    static final int DATABASE_ERROR = 2;
    /** Now requests a user may start per day. */
    static final int NOW_LIMIT = 3;
    /** Access codes a new user gets to invite friends with. */
    static final int CODES_PER_USER = 3;
    /** Fields of the profile that the user changes through /update/. */
    static final String[] EDITABLE = {"description_text", "sex", "interested_in", "color_top", "color_bottom",
            "picker_top", "picker_bottom", "login_completed", "instaconnect_enabled", "now_feature_status",
            "now_notifications_status"};

    static class User {
        long id;
        String fbId;
        String token;
        /** The profile fields as they are sent, plus birthday as yyyy-MM-dd. */
        JsonObject profile = new JsonObject();
        boolean approved;
        JsonObject searchSettings;
        Double latitude;
        Double longitude;
        Date lastActive = new Date();
        List<JsonObject> photos = new ArrayList<>();
        Set<String> hi = new HashSet<>();
        Set<String> bye = new HashSet<>();
        /** Graph ids of likes, schools and places, for the mutual data of two users. */
        JsonObject interests = new JsonObject();
        /** Facebook ids of the user's friends. */
        JsonArray friends = new JsonArray();
        String pushToken;
    }

    static class Match {
        long id;
        String a;
        String b;
        Date createdAt = new Date();
        boolean blocked;
        Set<String> received = new HashSet<>();
        List<Message> messages = new ArrayList<>();

        String other(String fbId) {
            return a.equals(fbId) ? b : a;
        }
    }

    static class Message {
        String uuid;
        String sender;
        String text;
        long sequence;
        Date sentDate = new Date();
        Set<String> received = new HashSet<>();
    }

    static class AccessCode {
        String code;
        String owner;
        String invitee;
        boolean sent;
    }

    static class Alert {
        long id;
        String fbId;
        int type;
        String message;
        boolean read;
    }

    static class NowRequest {
        long id;
        String from;
        String to;
        String message;
        Date createdAt = new Date();
        Double latitude;
        Double longitude;
        /** Null until the peer answers: true for hi, false for bye. */
        Boolean accepted;
    }

    private final Gson mGson = new Gson();
    private final Map<String, User> mUsers = new LinkedHashMap<>();
    /** Facebook accounts that have not signed up yet, by id. */
    private final Map<String, JsonObject> mFacebookAccounts = new HashMap<>();
    private final List<Match> mMatches = new ArrayList<>();
    private final Map<String, AccessCode> mCodes = new LinkedHashMap<>();
    private final List<Alert> mAlerts = new ArrayList<>();
    private final List<NowRequest> mNowRequests = new ArrayList<>();
    private final List<JsonElement> mBeaconLogs = new ArrayList<>();
    private final List<String> mReports = new ArrayList<>();
    /** Pushes sent to registered apps: push_token, context and message. */
    private final List<JsonObject> mPushes = new ArrayList<>();
    private long mNextId = 1;
    private HttpServer mHttpServer;
    /** Photo files, served under /photos/; a user's photos on Facebook are the files fbId-n.png. */
    private final File mPhotoDir;
    /** Names of the Graph pages (likes, schools, places) by id; a page's picture is the file id.png. */
    private final JsonObject mPages;

    public BackendServer(File seed) throws IOException {
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        mPhotoDir = new File(seed.getAbsoluteFile().getParentFile(), "photos");
        mPages = data.getAsJsonObject("pages");
        for (JsonElement account : data.getAsJsonArray("facebook")) {
            mFacebookAccounts.put(account.getAsJsonObject().get("fb_id").getAsString(), account.getAsJsonObject());
        }
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject seedUser = element.getAsJsonObject();
            User user = createUser(seedUser);
            user.token = seedUser.get("token").getAsString();
            user.approved = seedUser.get("approved").getAsBoolean();
            user.latitude = seedUser.get("latitude").getAsDouble();
            user.longitude = seedUser.get("longitude").getAsDouble();
            for (String key : EDITABLE) {
                if (seedUser.has(key)) {
                    user.profile.add(key, seedUser.get(key));
                }
            }
            for (JsonElement liked : seedUser.getAsJsonArray("hi")) {
                user.hi.add(liked.getAsString());
            }
            for (JsonElement photo : seedUser.getAsJsonArray("photos")) {
                addPhoto(user, photo.getAsString(), user.photos.size());
            }
        }
    }

    /**
     * Starts on the given port of localhost (0: a free one).
     */
    public BackendServer start(int port) throws IOException {
        mHttpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mHttpServer.createContext("/", this::handle);
        mHttpServer.createContext("/graph/", this::graph);
        mHttpServer.createContext("/photos/", this::photoFile);
        mHttpServer.createContext("/map/", this::map);
        mHttpServer.start();
        return this;
    }

    public void stop() {
        mHttpServer.stop(0);
    }

    public String getUrl() {
        return "http://localhost:" + mHttpServer.getAddress().getPort();
    }

    /**
     * The beacon lists logged so far, one per /log_beacons/ call.
     */
    public synchronized List<JsonElement> getBeaconLogs() {
        return new ArrayList<>(mBeaconLogs);
    }

    /**
     * The paths of the reports received so far.
     */
    public synchronized List<String> getReports() {
        return new ArrayList<>(mReports);
    }

    /**
     * The pushes sent so far; a run delivers one to the app as the GCM broadcast.
     */
    public synchronized List<JsonObject> getPushes() {
        return new ArrayList<>(mPushes);
    }

    /**
     * The push registration id the user's app sent, or null.
     */
    public synchronized String getPushToken(String fbId) {
        User user = mUsers.get(fbId);
        return user == null ? null : user.pushToken;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File seed = new File(args.length > 1 ? args[1] : "stubs/server/seed.json");
        BackendServer server = new BackendServer(seed).start(port);
        System.out.println("Backend stand-in on " + server.getUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String answer;
        synchronized (this) {
            if (path.startsWith("/api/report/")) {
                mReports.add(path);
                answer = "ok";
            } else {
                JsonObject body = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
                answer = mGson.toJson(answer(path, body));
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String path, JsonObject body) {
        String userId = string(body, "user_id");
        String token = string(body, "token");
        User user = mUsers.get(userId);
        if (path.equals("/sign_up/")) {
            return signUp(userId, token);
        }
        if (path.equals("/authorized/")) {
            return ok(new JsonPrimitive(user != null && user.token.equals(token)));
        }
        if (user == null || !user.token.equals(token)) {
            return error(NO_SUCH_USER);
        }
        user.lastActive = new Date();
        JsonElement result = call(path, body, user);
        return result == null ? error(DATABASE_ERROR) : ok(result);
    }

    /**
     * The result of the call, or null when the call names something that does not exist.
     */
    private JsonElement call(String path, JsonObject body, User me) {
        switch (path) {
            case "/me/":
                return settingsProfile(me);
            case "/update/":
                return update(me, body);
            case "/register_push/":
                me.pushToken = string(body, "push_token");
                return new JsonPrimitive(true);
            case "/delete_user/":
                mUsers.remove(me.fbId);
                mMatches.removeIf(match -> match.a.equals(me.fbId) || match.b.equals(me.fbId));
                return new JsonPrimitive(true);
            case "/update_photo/":
                return updatePhoto(me, string(body, "source"), body.get("sorting").getAsInt());
            case "/remove_photo/":
                return me.photos.remove(photo(me, body.get("photo_id").getAsLong())) ? new JsonPrimitive(true) : null;
            case "/renew_photosource/":
                return photo(me, body.get("photo_id").getAsLong());
            case "/swarm/":
                return swarm(me, string(body, "interested_in"));
            case "/hi/":
                return hi(me, string(body, "fb_id"));
            case "/bye/":
                me.bye.add(string(body, "fb_id"));
                return new JsonPrimitive(true);
            case "/matches/":
                return matches(me);
            case "/mark_matches_as_received/":
                for (JsonElement id : body.getAsJsonArray("match_ids")) {
                    Match match = match(me, id.getAsLong());
                    if (match != null) {
                        match.received.add(me.fbId);
                    }
                }
                return new JsonPrimitive(true);
            case "/block/":
                Match blocked = match(me, body.get("match_id").getAsLong());
                if (blocked != null) {
                    blocked.blocked = true;
                }
                return blocked == null ? null : new JsonPrimitive(true);
            case "/send/":
                return send(me, body);
            case "/poll_messages/":
                return poll(me);
            case "/mark_messages_as_received/":
                return markMessages(me, body.getAsJsonArray("message_ids"));
            case "/instaconnect/segments/":
                return instaconnect(me);
            case "/access_codes/":
                return accessCodes(me);
            case "/check_access_code/":
                return checkAccessCode(me, string(body, "code"));
            case "/sent_access_code/":
                AccessCode code = mCodes.get(string(body, "code"));
                if (code == null || !code.owner.equals(me.fbId)) {
                    return null;
                }
                code.sent = true;
                return new JsonPrimitive(true);
            case "/alerts/":
                return alerts(me, body.get("type").getAsInt());
            case "/mark_alert/":
                for (Alert alert : mAlerts) {
                    if (alert.id == body.get("alert_id").getAsLong() && alert.fbId.equals(me.fbId)) {
                        alert.read = true;
                    }
                }
                return new JsonPrimitive(true);
            case "/now/limit/":
                JsonObject limit = new JsonObject();
                limit.addProperty("remainingMessages", String.valueOf(remainingNowRequests(me)));
                return limit;
            case "/now/create_request/":
                return createNowRequest(me, string(body, "peer_id"), string(body, "message"));
            case "/now/requests/":
                return pendingRequests(me);
            case "/now/response/":
                return respond(me, string(body, "now_id"), body.get("accept").getAsBoolean());
            case "/now/validate/":
                User peer = mUsers.get(string(body, "peer_id"));
                JsonArray peers = new JsonArray();
                if (peer != null) {
                    peers.add(profile(peer, me));
                }
                return peers;
            case "/log_beacons/":
                mBeaconLogs.add(body.get("beacons"));
                return new JsonPrimitive(true);
            default:
                return null;
        }
    }

    // ---- users and profiles

    private User createUser(JsonObject account) {
        User user = new User();
        user.id = mNextId++;
        user.fbId = account.get("fb_id").getAsString();
        for (String key : new String[]{"first_name", "birthday", "sex"}) {
            user.profile.add(key, account.get(key));
        }
        // Colours until the user picks their own.
        user.profile.addProperty("color_top", "#D8D8D8");
        user.profile.addProperty("color_bottom", "#5A5A5A");
        if (account.has("interests")) {
            user.interests = account.getAsJsonObject("interests");
        }
        if (account.has("friends")) {
            user.friends = account.getAsJsonArray("friends");
        }
        mUsers.put(user.fbId, user);
        for (int i = 1; i <= CODES_PER_USER; i++) {
            AccessCode code = new AccessCode();
            code.code = user.fbId + "-" + i;
            code.owner = user.fbId;
            mCodes.put(code.code, code);
        }
        return user;
    }

    /**
     * A known user gets the new token; a Facebook account new to the server becomes a user, not
     * yet approved.
     */
    private JsonObject signUp(String fbId, String token) {
        User user = mUsers.get(fbId);
        if (user == null) {
            JsonObject account = mFacebookAccounts.get(fbId);
            if (account == null) {
                return error(NO_SUCH_USER);
            }
            user = createUser(account);
        }
        user.token = token;
        return ok(settingsProfile(user));
    }

    private JsonElement update(User me, JsonObject body) {
        if (body.has("profile")) {
            JsonObject profile = body.getAsJsonObject("profile");
            for (String key : EDITABLE) {
                if (profile.has(key)) {
                    me.profile.add(key, profile.get(key));
                }
            }
        }
        if (body.has("search_settings")) {
            me.searchSettings = body.getAsJsonObject("search_settings");
        }
        if (body.has("latitude")) {
            me.latitude = body.get("latitude").getAsDouble();
            me.longitude = body.get("longitude").getAsDouble();
        }
        return new JsonPrimitive(true);
    }

    /**
     * The profile of a user as the viewer sees it.
     */
    private JsonObject profile(User user, User viewer) {
        JsonObject profile = new JsonObject();
        profile.addProperty("id", user.id);
        profile.addProperty("fb_id", Long.parseLong(user.fbId));
        for (String key : new String[]{"first_name", "sex", "description_text", "color_top", "color_bottom"}) {
            if (user.profile.has(key)) {
                profile.add(key, user.profile.get(key));
            }
        }
        profile.addProperty("age", age(user));
        profile.addProperty("approved", user.approved);
        profile.addProperty("liked_me", user.hi.contains(viewer.fbId));
        profile.addProperty("last_active", new SimpleDateFormat("yyyy-MM-dd").format(user.lastActive));
        if (user.latitude != null && viewer.latitude != null && user != viewer) {
            profile.addProperty("distance", Math.round(distanceKm(user, viewer)) + " km");
        }
        JsonArray photos = new JsonArray();
        for (JsonObject photo : user.photos) {
            // Seed photos are files of this server, named by their path.
            JsonObject copy = new JsonParser().parse(photo.toString()).getAsJsonObject();
            for (String key : new String[]{"thumbnail_url", "profile_url"}) {
                if (copy.get(key).getAsString().startsWith("/")) {
                    copy.addProperty(key, getUrl() + copy.get(key).getAsString());
                }
            }
            photos.add(copy);
        }
        profile.add("photos", photos);
        JsonObject mutual = new JsonObject();
        for (String kind : new String[]{"likes", "schools", "places"}) {
            JsonArray shared = new JsonArray();
            if (user != viewer && user.interests.has(kind) && viewer.interests.has(kind)) {
                for (JsonElement id : user.interests.getAsJsonArray(kind)) {
                    if (contains(viewer.interests.getAsJsonArray(kind), id)) {
                        shared.add(id);
                    }
                }
            }
            mutual.add(kind, shared);
        }
        profile.add("mutual_data", mutual);
        return profile;
    }

    private JsonObject settingsProfile(User me) {
        JsonObject profile = profile(me, me);
        for (Map.Entry<String, JsonElement> field : me.profile.entrySet()) {
            if (!field.getKey().equals("birthday")) {
                profile.add(field.getKey(), field.getValue());
            }
        }
        Date birthday = birthday(me);
        if (birthday != null) {
            profile.addProperty("birthday", date(birthday));
        }
        profile.addProperty("underage", age(me) < 18);
        profile.addProperty("hotness", hotness(me));
        if (me.searchSettings != null) {
            profile.add("search_settings", me.searchSettings);
        }
        return profile;
    }

    /**
     * The share of users who said hi among those who answered this user's card.
     */
    private float hotness(User user) {
        int hi = 0;
        int answers = 0;
        for (User other : mUsers.values()) {
            if (other.hi.contains(user.fbId)) {
                hi++;
                answers++;
            } else if (other.bye.contains(user.fbId)) {
                answers++;
            }
        }
        return answers == 0 ? 0f : (float) hi / answers;
    }

    private static Date birthday(User user) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return user.profile.has("birthday") ? format.parse(user.profile.get("birthday").getAsString()) : null;
        } catch (ParseException e) {
            return null;
        }
    }

    private static int age(User user) {
        Date birthday = birthday(user);
        if (birthday == null) {
            return 0;
        }
        Calendar born = Calendar.getInstance();
        born.setTime(birthday);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        return now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR) ? age - 1 : age;
    }

    private static double distanceKm(User a, User b) {
        return distanceKm(a.latitude, a.longitude, b.latitude, b.longitude);
    }

    private static double distanceKm(double latA, double lngA, double latB, double lngB) {
        double lat1 = Math.toRadians(latA);
        double lat2 = Math.toRadians(latB);
        double dLon = Math.toRadians(lngB - lngA);
        double cos = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLon);
        return 6371 * Math.acos(Math.min(1, cos));
    }

    // ---- photos

    private JsonObject addPhoto(User user, String source, int sorting) {
        JsonObject photo = new JsonObject();
        photo.addProperty("id", mNextId++);
        photo.addProperty("sorting", sorting);
        photo.addProperty("thumbnail_url", source);
        photo.addProperty("profile_url", source);
        user.photos.add(photo);
        return photo;
    }

    /**
     * Replaces the photo at the place given, or adds one there.
     */
    private JsonElement updatePhoto(User me, String source, int sorting) {
        for (JsonObject photo : me.photos) {
            if (photo.get("sorting").getAsInt() == sorting) {
                photo.addProperty("thumbnail_url", source);
                photo.addProperty("profile_url", source);
                return settingsProfile(me);
            }
        }
        addPhoto(me, source, sorting);
        return settingsProfile(me);
    }

    private static JsonObject photo(User me, long id) {
        for (JsonObject photo : me.photos) {
            if (photo.get("id").getAsLong() == id) {
                return photo;
            }
        }
        return null;
    }

    // ---- swarm and matches

    /**
     * Approved users of the gender asked for whom the user has not answered yet.
     */
    private JsonElement swarm(User me, String interestedIn) {
        JsonArray swarm = new JsonArray();
        for (User other : mUsers.values()) {
            if (other == me || !other.approved || me.hi.contains(other.fbId) || me.bye.contains(other.fbId)) {
                continue;
            }
            String sex = other.profile.has("sex") ? other.profile.get("sex").getAsString() : "";
            if (("MALE".equals(interestedIn) && !sex.equals("m")) || ("FEMALE".equals(interestedIn) && !sex.equals("f"))) {
                continue;
            }
            swarm.add(profile(other, me));
        }
        return swarm;
    }

    /**
     * A hi back to someone who said hi makes a match.
     */
    private JsonElement hi(User me, String fbId) {
        User other = mUsers.get(fbId);
        if (other == null) {
            return null;
        }
        me.hi.add(fbId);
        if (other.hi.contains(me.fbId) && findMatch(me.fbId, fbId) == null) {
            createMatch(me.fbId, fbId);
        }
        return new JsonPrimitive(true);
    }

    private Match createMatch(String a, String b) {
        Match match = new Match();
        match.id = mNextId++;
        match.a = a;
        match.b = b;
        mMatches.add(match);
        push(a, "match", "You have a new match.");
        push(b, "match", "You have a new match.");
        return match;
    }

    private Match findMatch(String a, String b) {
        for (Match match : mMatches) {
            if ((match.a.equals(a) && match.b.equals(b)) || (match.a.equals(b) && match.b.equals(a))) {
                return match;
            }
        }
        return null;
    }

    /**
     * A match of the user that is not blocked and whose other user still exists.
     */
    private Match match(User me, long id) {
        for (Match match : mMatches) {
            if (match.id == id && (match.a.equals(me.fbId) || match.b.equals(me.fbId)) && !match.blocked
                    && mUsers.containsKey(match.other(me.fbId))) {
                return match;
            }
        }
        return null;
    }

    private List<Match> matchesOf(User me) {
        List<Match> matches = new ArrayList<>();
        for (Match match : mMatches) {
            if (match(me, match.id) != null) {
                matches.add(match);
            }
        }
        return matches;
    }

    private JsonElement matches(User me) {
        JsonArray matches = new JsonArray();
        for (Match match : matchesOf(me)) {
            User other = mUsers.get(match.other(me.fbId));
            JsonObject json = new JsonObject();
            json.addProperty("match_id", match.id);
            json.addProperty("fb_id", Long.parseLong(other.fbId));
            json.add("profile", profile(other, me));
            json.addProperty("created_at", date(match.createdAt));
            json.addProperty("last_active", date(other.lastActive));
            matches.add(json);
        }
        return matches;
    }

    private JsonObject message(Message message, User viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("uuid", message.uuid);
        json.addProperty("message", message.text);
        json.addProperty("sequence", message.sequence);
        json.addProperty("sent_date", date(message.sentDate));
        json.addProperty("mine", message.sender.equals(viewer.fbId));
        return json;
    }

    /**
     * Stores the message once (by its UUID) and answers with the match's messages after the last
     * sequence the client has.
     */
    private JsonElement send(User me, JsonObject body) {
        Match match = match(me, body.get("match_id").getAsLong());
        if (match == null) {
            return null;
        }
        String uuid = string(body, "uuid");
        boolean known = false;
        for (Message message : match.messages) {
            known |= message.uuid.equals(uuid);
        }
        if (!known) {
            Message message = new Message();
            message.uuid = uuid;
            message.sender = me.fbId;
            message.text = string(body, "message");
            message.sequence = match.messages.size() + 1;
            message.received.add(me.fbId);
            match.messages.add(message);
            push(match.other(me.fbId), "chat", me.profile.get("first_name").getAsString() + ": " + message.text);
        }
        long lastSequence = body.get("last_sequence").getAsLong();
        JsonArray messages = new JsonArray();
        for (Message message : match.messages) {
            if (message.sequence > lastSequence) {
                messages.add(message(message, me));
            }
        }
        JsonObject byMatch = new JsonObject();
        byMatch.add(String.valueOf(match.id), messages);
        JsonObject result = new JsonObject();
        result.add("messages", byMatch);
        return result;
    }

    /**
     * The messages the user has not received yet, by match, and whether a match is new to them.
     */
    private JsonElement poll(User me) {
        JsonObject byMatch = new JsonObject();
        boolean hasNewMatch = false;
        for (Match match : matchesOf(me)) {
            hasNewMatch |= !match.received.contains(me.fbId);
            JsonArray messages = new JsonArray();
            for (Message message : match.messages) {
                if (!message.received.contains(me.fbId)) {
                    messages.add(message(message, me));
                }
            }
            if (messages.size() > 0) {
                byMatch.add(String.valueOf(match.id), messages);
            }
        }
        JsonObject result = new JsonObject();
        result.add("messages", byMatch);
        result.addProperty("hasNewMatch", hasNewMatch);
        return result;
    }

    private JsonElement markMessages(User me, JsonArray uuids) {
        for (Match match : matchesOf(me)) {
            for (Message message : match.messages) {
                if (contains(uuids, new JsonPrimitive(message.uuid))) {
                    message.received.add(me.fbId);
                }
            }
        }
        return new JsonPrimitive(true);
    }

    /**
     * One segment: the matches whose other user has InstaConnect on.
     */
    private JsonElement instaconnect(User me) {
        JsonArray users = new JsonArray();
        for (Match match : matchesOf(me)) {
            User other = mUsers.get(match.other(me.fbId));
            if (other.profile.has("instaconnect_enabled") && other.profile.get("instaconnect_enabled").getAsBoolean()) {
                JsonObject user = new JsonObject();
                user.addProperty("match_id", match.id);
                user.add("subtext", other.profile.get("first_name"));
                users.add(user);
            }
        }
        JsonObject segment = new JsonObject();
        segment.addProperty("id", "instaconnect");
        segment.addProperty("label", "InstaConnect");
        segment.add("matches", users);
        JsonArray segments = new JsonArray();
        segments.add(segment);
        return segments;
    }

    // ---- access codes and alerts

    private JsonElement accessCodes(User me) {
        JsonArray codes = new JsonArray();
        for (AccessCode code : mCodes.values()) {
            if (code.owner.equals(me.fbId)) {
                JsonObject json = new JsonObject();
                json.addProperty("code", code.code);
                json.addProperty("sent", code.sent);
                if (code.invitee != null && mUsers.containsKey(code.invitee)) {
                    json.add("invitee__first_name", mUsers.get(code.invitee).profile.get("first_name"));
                }
                codes.add(json);
            }
        }
        return codes;
    }

    /**
     * An unused code of another user approves the user; its owner hears of it.
     */
    private JsonElement checkAccessCode(User me, String value) {
        AccessCode code = mCodes.get(value);
        if (code == null || code.invitee != null || code.owner.equals(me.fbId)) {
            return new JsonPrimitive(false);
        }
        code.invitee = me.fbId;
        me.approved = true;
        addAlert(me.fbId, 2, "You are in.");
        addAlert(code.owner, 4, me.profile.get("first_name").getAsString() + " used your access code.");
        return new JsonPrimitive(true);
    }

    /**
     * An alert for the user, as the backend's operators send them, with its push.
     */
    public synchronized void addAlert(String fbId, int type, String message) {
        Alert alert = new Alert();
        alert.id = mNextId++;
        alert.fbId = fbId;
        alert.type = type;
        alert.message = message;
        mAlerts.add(alert);
        String[] contexts = {"alert_regular", "access_code_invitation", "alert_approval", null, null, "alert_url"};
        if (type < contexts.length && contexts[type] != null) {
            push(fbId, contexts[type], message);
        }
    }

    private void push(String fbId, String context, String message) {
        User user = mUsers.get(fbId);
        if (user != null && user.pushToken != null) {
            JsonObject push = new JsonObject();
            push.addProperty("push_token", user.pushToken);
            push.addProperty("context", context);
            push.addProperty("message", message);
            mPushes.add(push);
        }
    }

    private JsonElement alerts(User me, int type) {
        JsonArray alerts = new JsonArray();
        for (Alert alert : mAlerts) {
            if (alert.fbId.equals(me.fbId) && alert.type == type && !alert.read) {
                JsonObject json = new JsonObject();
                json.addProperty("alertId", alert.id);
                json.addProperty("alertType", alert.type);
                json.addProperty("message", alert.message);
                alerts.add(json);
            }
        }
        return alerts;
    }

    // ---- now requests

    private int remainingNowRequests(User me) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int sent = 0;
        for (NowRequest request : mNowRequests) {
            if (request.from.equals(me.fbId) && new SimpleDateFormat("yyyy-MM-dd").format(request.createdAt).equals(today)) {
                sent++;
            }
        }
        return Math.max(0, NOW_LIMIT - sent);
    }

    private JsonElement createNowRequest(User me, String peerId, String text) {
        if (!mUsers.containsKey(peerId) || remainingNowRequests(me) == 0) {
            return null;
        }
        NowRequest request = new NowRequest();
        request.id = mNextId++;
        request.from = me.fbId;
        request.to = peerId;
        request.message = text;
        request.latitude = me.latitude;
        request.longitude = me.longitude;
        mNowRequests.add(request);
        JsonObject result = new JsonObject();
        result.addProperty("now_id", request.id);
        result.addProperty("remainingMessages", String.valueOf(remainingNowRequests(me)));
        return result;
    }

    private JsonElement pendingRequests(User me) {
        JsonArray pending = new JsonArray();
        for (NowRequest request : mNowRequests) {
            User from = mUsers.get(request.from);
            if (!request.to.equals(me.fbId) || request.accepted != null || from == null) {
                continue;
            }
            JsonObject location = new JsonObject();
            location.addProperty("latitude", String.valueOf(request.latitude));
            location.addProperty("longitude", String.valueOf(request.longitude));
            JsonObject message = new JsonObject();
            message.addProperty("message", request.message);
            message.addProperty("id", String.valueOf(request.id));
            message.addProperty("created_at", date(request.createdAt));
            message.add("location", location);
            JsonObject profile = profile(from, me);
            JsonObject json = new JsonObject();
            json.add("open_message", message);
            json.addProperty("fb_id", from.fbId);
            json.addProperty("age", String.valueOf(age(from)));
            json.add("last_active", profile.get("last_active"));
            json.add("photos", profile.get("photos"));
            json.add("first_name", from.profile.get("first_name"));
            pending.add(json);
        }
        return pending;
    }

    /**
     * The request is named by its sender's Facebook id, the one the pending dialog has. The answer
     * is kept on the request (which still counts against the sender's limit) and as the user's hi
     * or bye to the sender; a hi makes a match. Either way it is no longer pending.
     */
    private JsonElement respond(User me, String senderId, boolean accept) {
        NowRequest answered = null;
        for (NowRequest request : mNowRequests) {
            if (request.from.equals(senderId) && request.to.equals(me.fbId) && request.accepted == null) {
                answered = request;
            }
        }
        if (answered == null) {
            return null;
        }
        answered.accepted = accept;
        (accept ? me.hi : me.bye).add(answered.from);
        if (accept && findMatch(answered.from, me.fbId) == null) {
            createMatch(answered.from, me.fbId);
        }
        return pendingRequests(me);
    }

    // ---- Facebook Graph (GET; "me" is the user whose token is the access_token)

    /** Graph's default page size. */
    static final int GRAPH_PAGE_SIZE = 25;

    private void graph(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/graph/".length());
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(URLDecoder.decode(keyValue[0], "UTF-8"), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
        }
        JsonElement answer;
        synchronized (this) {
            // Graph accepts only access tokens that Facebook issued. Here, "me" is whichever user
            // holds the matching backend token, which comes from seed.json or from the user's last
            // sign_up.
            User me = null;
            for (User user : mUsers.values()) {
                if (user.token != null && user.token.equals(query.get("access_token"))) {
                    me = user;
                }
            }
            if (me == null) {
                answer = graphError(190, "Invalid OAuth access token.");
            } else if (path.equals("me/photos")) {
                answer = photosOfMe(me, query.get("after"));
            } else if (path.isEmpty() && query.containsKey("ids")) {
                answer = pages(query.get("ids").split(","));
            } else {
                // Any other path is read as the id of a user or account and answered with id and
                // context.mutual_friends, whatever fields the query names. Graph answers a node
                // with the fields requested.
                answer = mutualFriends(me, path);
            }
        }
        reply(exchange, answer.getAsJsonObject().has("error") ? 400 : 200, "application/json; charset=utf-8",
                mGson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * One page of the user's photos, after the photo with the id given.
     */
    private JsonObject photosOfMe(User me, String after) throws IOException {
        File[] files = mPhotoDir.listFiles((dir, name) -> name.startsWith(me.fbId + "-"));
        Arrays.sort(files);
        JsonArray data = new JsonArray();
        boolean started = after == null;
        for (File file : files) {
            String id = file.getName().replace(".png", "");
            if (started && data.size() < GRAPH_PAGE_SIZE) {
                BufferedImage image = ImageIO.read(file);
                JsonObject source = new JsonObject();
                source.addProperty("width", image.getWidth());
                source.addProperty("height", image.getHeight());
                source.addProperty("source", photoUrl(file.getName()));
                JsonArray images = new JsonArray();
                images.add(source);
                JsonObject photo = new JsonObject();
                photo.addProperty("id", id);
                photo.addProperty("picture", photoUrl(file.getName()));
                photo.add("images", images);
                data.add(photo);
            }
            started |= id.equals(after);
        }
        JsonObject page = new JsonObject();
        page.add("data", data);
        // The limit parameter is ignored, and the paging holds cursors but never a next link.
        // Graph honours limit and adds paging.next while more photos follow.
        if (data.size() > 0) {
            JsonObject cursors = new JsonObject();
            cursors.add("before", data.get(0).getAsJsonObject().get("id"));
            cursors.add("after", data.get(data.size() - 1).getAsJsonObject().get("id"));
            JsonObject paging = new JsonObject();
            paging.add("cursors", cursors);
            page.add("paging", paging);
        }
        return page;
    }

    /**
     * The friends the user has in common with the user or Facebook account of the id given.
     */
    private JsonObject mutualFriends(User me, String fbId) {
        JsonArray theirs;
        if (mUsers.containsKey(fbId)) {
            theirs = mUsers.get(fbId).friends;
        } else if (mFacebookAccounts.containsKey(fbId)) {
            JsonObject account = mFacebookAccounts.get(fbId);
            theirs = account.has("friends") ? account.getAsJsonArray("friends") : new JsonArray();
        } else {
            return graphError(100, "Unknown object " + fbId);
        }
        JsonArray data = new JsonArray();
        for (JsonElement friend : me.friends) {
            if (contains(theirs, friend)) {
                JsonObject entry = new JsonObject();
                entry.add("id", friend);
                data.add(entry);
            }
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("total_count", data.size());
        JsonObject mutual = new JsonObject();
        mutual.add("data", data);
        mutual.add("summary", summary);
        JsonObject context = new JsonObject();
        context.add("mutual_friends", mutual);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", fbId);
        answer.add("context", context);
        return answer;
    }

    /**
     * Name and picture of each page, by id; ids of no page are left out.
     */
    private JsonObject pages(String[] ids) {
        JsonObject answer = new JsonObject();
        for (String id : ids) {
            if (mPages.has(id)) {
                JsonObject picture = new JsonObject();
                picture.addProperty("url", photoUrl(id + ".png"));
                picture.addProperty("is_silhouette", !new File(mPhotoDir, id + ".png").exists());
                JsonObject pictureData = new JsonObject();
                pictureData.add("data", picture);
                JsonObject page = new JsonObject();
                page.addProperty("id", id);
                page.add("name", mPages.get(id));
                page.add("picture", pictureData);
                answer.add(id, page);
            }
        }
        return answer;
    }

    private static JsonObject graphError(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        error.addProperty("type", "OAuthException");
        error.addProperty("code", code);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        return answer;
    }

    private String photoUrl(String fileName) {
        return getUrl() + "/photos/" + fileName;
    }

    private void photoFile(HttpExchange exchange) throws IOException {
        File file = new File(mPhotoDir, new File(exchange.getRequestURI().getPath()).getName());
        if (file.isFile()) {
            reply(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
        } else {
            reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange exchange, int code, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- map server (GET rating/hotlist/lat/<lat>/long/<long> and rating/map/lat/<lat>/long/<long>)

    /** Users' last locations within this distance of the one asked about make its hot spots. */
    static final double HOT_SPOT_RADIUS_KM = 10;

    private void map(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        if (parts.length != 8 || !parts[2].equals("rating")) {
            reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        double lat = Double.parseDouble(parts[5]);
        double lng = Double.parseDouble(parts[7]);
        JsonArray spots;
        synchronized (this) {
            spots = hotSpots(lat, lng);
        }
        if (parts[3].equals("map")) {
            reply(exchange, 200, "application/json; charset=utf-8", mGson.toJson(spots).getBytes(StandardCharsets.UTF_8));
            return;
        }
        StringBuilder page = new StringBuilder("<html><body><h1>Hot spots near you</h1><ol>");
        for (JsonElement element : spots) {
            JsonObject spot = element.getAsJsonObject();
            double spotLat = spot.get("location_lat").getAsDouble();
            double spotLng = spot.get("location_lng").getAsDouble();
            page.append(String.format(Locale.US, "<li>%.2f, %.2f: %d here, %.1f km away</li>", spotLat, spotLng,
                    spot.get("relevance").getAsInt(), distanceKm(lat, lng, spotLat, spotLng)));
        }
        page.append(spots.size() == 0 ? "</ol><p>No hot spots near you.</p>" : "</ol>").append("</body></html>");
        reply(exchange, 200, "text/html; charset=utf-8", page.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The users' last locations near the one given, gathered in squares of a hundredth of a degree:
     * each square's centre with the number of users in it as relevance, the most relevant first and
     * the nearest of equal ones.
     */
    private JsonArray hotSpots(double lat, double lng) {
        Map<String, JsonObject> squares = new LinkedHashMap<>();
        for (User user : mUsers.values()) {
            if (user.latitude == null || distanceKm(lat, lng, user.latitude, user.longitude) > HOT_SPOT_RADIUS_KM) {
                continue;
            }
            double squareLat = Math.round(user.latitude * 100) / 100.0;
            double squareLng = Math.round(user.longitude * 100) / 100.0;
            JsonObject spot = squares.get(squareLat + "/" + squareLng);
            if (spot == null) {
                spot = new JsonObject();
                spot.addProperty("location_lat", squareLat);
                spot.addProperty("location_lng", squareLng);
                spot.addProperty("relevance", 0);
                squares.put(squareLat + "/" + squareLng, spot);
            }
            spot.addProperty("relevance", spot.get("relevance").getAsInt() + 1);
        }
        List<JsonObject> sorted = new ArrayList<>(squares.values());
        sorted.sort(Comparator.comparing((JsonObject spot) -> -spot.get("relevance").getAsInt())
                .thenComparing(spot -> distanceKm(lat, lng, spot.get("location_lat").getAsDouble(), spot.get("location_lng").getAsDouble())));
        JsonArray spots = new JsonArray();
        sorted.forEach(spots::add);
        return spots;
    }

    // ---- helpers

    private static JsonObject ok(JsonElement result) {
        JsonObject status = new JsonObject();
        status.addProperty("status", "ok");
        status.add("result", result == null ? JsonNull.INSTANCE : result);
        return status;
    }

    private static JsonObject error(int code) {
        JsonObject status = new JsonObject();
        status.addProperty("status", "error");
        status.addProperty("error_code", code);
        return status;
    }

    private static String string(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : null;
    }

    private static boolean contains(JsonArray array, JsonElement element) {
        for (JsonElement item : array) {
            if (item.getAsString().equals(element.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dates as the app's database and network Gson write them.
     */
    private static String date(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
