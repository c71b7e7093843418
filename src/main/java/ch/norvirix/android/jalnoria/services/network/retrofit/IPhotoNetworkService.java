/*
 * Retrofit interface with three POST calls that update a photo, remove a photo and renew the photo
 * source. Each takes an untyped Map body and emits a TaskStatus carrying a JsonElement.
 */
package ch.norvirix.android.jalnoria.services.network.retrofit;

import ch.norvirix.android.jalnoria.services.network.TaskStatus;

import com.google.gson.JsonElement;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.POST;

import rx.Observable;

/**
 * Interface for photo management
 */
public interface IPhotoNetworkService {

    @POST("/update_photo/")
    Observable<TaskStatus<JsonElement>> updatePhoto(@Body Map request);

    @POST("/remove_photo/")
    Observable<TaskStatus<JsonElement>> removePhoto(@Body Map request);

    @POST("/renew_photosource/")
    Observable<TaskStatus<JsonElement>> renewPhotoSource(@Body Map request);

}
