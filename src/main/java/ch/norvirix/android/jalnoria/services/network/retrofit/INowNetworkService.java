/*
 * Retrofit interface for the calls under the /now/ path: pending requests, the request limit,
 * creating a request, sending a response and validating to get peer details. Each POSTs an untyped
 * Map body and emits one TaskStatus wrapping a JsonElement through an RxJava Observable.
 */
package ch.norvirix.android.jalnoria.services.network.retrofit;

import ch.norvirix.android.jalnoria.services.network.TaskStatus;

import com.google.gson.JsonElement;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.POST;

import rx.Observable;

/**
 * Interface for now management
 */
public interface INowNetworkService {

    @POST("/now/requests/")
    Observable<TaskStatus<JsonElement>> getPendingNowRequests(@Body Map request);

    @POST("/now/limit/")
    Observable<TaskStatus<JsonElement>> getLimitRequest(@Body Map request);

    @POST("/now/create_request/")
    Observable<TaskStatus<JsonElement>> sendPeerMessageRequest(@Body Map request);

    @POST("/now/response/")
    Observable<TaskStatus<JsonElement>> sendResponse(@Body Map request);

    @POST("/now/validate/")
    Observable<TaskStatus<JsonElement>> getPeerDetailsRequest(@Body Map request);

}
