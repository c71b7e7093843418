/*
 * Retrofit interface whose three methods each POST an untyped Map body to an access-code endpoint
 * and return an RxJava Observable that emits the server's TaskStatus wrapping a Gson JsonElement
 * payload.
 */
package ch.norvirix.android.jalnoria.services.network.retrofit;

import ch.norvirix.android.jalnoria.services.network.TaskStatus;

import com.google.gson.JsonElement;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.POST;

import rx.Observable;

/**
 * Interface for accesscode management
 */
public interface IAccessCodeNetworkService {

    @POST("/access_codes/")
    Observable<TaskStatus<JsonElement>> getAccessCodes(@Body Map request);

    @POST("/check_access_code/")
    Observable<TaskStatus<JsonElement>> checkAccessCode(@Body Map request);

    @POST("/sent_access_code/")
    Observable<TaskStatus<JsonElement>> sentAccessCode(@Body Map request);
}
