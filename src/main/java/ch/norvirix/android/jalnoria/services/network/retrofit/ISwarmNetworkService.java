/*
 * Retrofit interface that posts request maps as JSON bodies to three swarm endpoints. Each answer
 * comes back wrapped in TaskStatus, with a raw JsonElement result for the caller to parse.
 */
package ch.norvirix.android.jalnoria.services.network.retrofit;

import ch.norvirix.android.jalnoria.services.network.TaskStatus;

import com.google.gson.JsonElement;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.POST;

import rx.Observable;

/**
 * Interface for swarm management
 */
public interface ISwarmNetworkService {

    /**
     * Takes the search settings in the request map.
     */
    @POST("/swarm/")
    Observable<TaskStatus<JsonElement>> getSwarm(@Body Map request);

    /**
     * Posts its request map to "/hi/".
     */
    @POST("/hi/")
    Observable<TaskStatus<JsonElement>> hi(@Body Map request);

    /**
     * Posts its request map to "/bye/".
     */
    @POST("/bye/")
    Observable<TaskStatus<JsonElement>> bye(@Body Map request);

}
