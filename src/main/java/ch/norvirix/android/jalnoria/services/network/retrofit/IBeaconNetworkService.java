/*
 * Declares a single Retrofit POST to the beacon log endpoint, sending an untyped Map and emitting
 * the server's TaskStatus wrapping a JsonElement.
 */
package ch.norvirix.android.jalnoria.services.network.retrofit;

import ch.norvirix.android.jalnoria.services.network.TaskStatus;

import com.google.gson.JsonElement;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.POST;

import rx.Observable;

/**
 * Interface for beacon management
 */
public interface IBeaconNetworkService {

    @POST("/log_beacons/")
    Observable<TaskStatus<JsonElement>> log(@Body Map request);

}
