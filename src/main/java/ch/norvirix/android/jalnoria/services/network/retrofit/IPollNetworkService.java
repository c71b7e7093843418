/*
 * The poll endpoint is the only one among these interfaces whose Observable emits a List of
 * TaskStatus, so one response carries several results.
 */
package ch.norvirix.android.jalnoria.services.network.retrofit;

import ch.norvirix.android.jalnoria.services.network.TaskStatus;

import com.google.gson.JsonElement;

import java.util.List;
import java.util.Map;

import retrofit.http.Body;
import retrofit.http.POST;

import rx.Observable;

/**
 * Interface for polling management
 */
public interface IPollNetworkService {

    @POST("/poll/")
    Observable<List<TaskStatus<JsonElement>>> poll(@Body Map request);

}
