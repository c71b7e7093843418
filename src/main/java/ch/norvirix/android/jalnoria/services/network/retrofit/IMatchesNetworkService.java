/*
 * Retrofit interface for the match and messaging calls: fetching matches, sending and polling
 * messages, marking matches or messages as received, fetching instaconnect segments and blocking.
 * Every method POSTs an untyped Map, so callers must supply the expected keys themselves, and each
 * returns an Observable emitting one TaskStatus with a raw JsonElement to be parsed later.
 */
package ch.norvirix.android.jalnoria.services.network.retrofit;

import ch.norvirix.android.jalnoria.services.network.TaskStatus;

import com.google.gson.JsonElement;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.POST;

import rx.Observable;

/**
 * Interface for match management
 */
public interface IMatchesNetworkService {

    @POST("/matches/")
    Observable<TaskStatus<JsonElement>> getMatchesTask(@Body Map request);

    @POST("/send/")
    Observable<TaskStatus<JsonElement>> sendMessage(@Body Map request);

    @POST("/mark_matches_as_received/")
    Observable<TaskStatus<JsonElement>> markMatchesAsReceived(@Body Map request);

    @POST("/mark_messages_as_received/")
    Observable<TaskStatus<JsonElement>> markMessagesAsReceived(@Body Map request);

    @POST("/poll_messages/")
    Observable<TaskStatus<JsonElement>> pollMessages(@Body Map request);

    @POST("/instaconnect/segments/")
    Observable<TaskStatus<JsonElement>> getICTask(@Body Map request);

    @POST("/block/")
    Observable<TaskStatus<JsonElement>> block(@Body Map request);

}
