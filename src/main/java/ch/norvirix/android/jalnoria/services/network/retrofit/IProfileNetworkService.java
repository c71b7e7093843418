/*
 * Retrofit interface for account calls: fetching the current profile, updating it, signing up,
 * registering for push, deleting the user and checking authorization. Each returns an Observable
 * emitting a TaskStatus with a JsonElement payload.
 */
package ch.norvirix.android.jalnoria.services.network.retrofit;

import ch.norvirix.android.jalnoria.services.network.TaskStatus;
import ch.norvirix.android.jalnoria.services.network.UploadProfile;

import com.google.gson.JsonElement;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.POST;

import rx.Observable;

/**
 * Interface for profile management
 */
public interface IProfileNetworkService {

    @POST("/me/")
    Observable<TaskStatus<JsonElement>> getMe(@Body Map request);

    /**
     * This is the one call here with a typed UploadProfile body; every other method sends a raw
     * Map.
     */
    @POST("/update/")
    Observable<TaskStatus<JsonElement>> update(@Body UploadProfile request);

    @POST("/sign_up/")
    Observable<TaskStatus<JsonElement>> signup(@Body Map request);

    @POST("/register_push/")
    Observable<TaskStatus<JsonElement>> registerPush(@Body Map request);

    @POST("/delete_user/")
    Observable<TaskStatus<JsonElement>> deleteUser(@Body Map request);

    @POST("/authorized/")
    Observable<TaskStatus<JsonElement>> authorized(@Body Map request);

}
