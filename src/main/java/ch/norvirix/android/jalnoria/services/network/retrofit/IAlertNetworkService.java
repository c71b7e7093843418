/*
 * Retrofit endpoints for alerts: one POST fetches alerts and one marks an alert as read. Each
 * sends an untyped Map body and emits a TaskStatus with a JsonElement payload.
 */
package ch.norvirix.android.jalnoria.services.network.retrofit;

import ch.norvirix.android.jalnoria.services.network.TaskStatus;

import com.google.gson.JsonElement;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.POST;

import rx.Observable;

/**
 * Interface for Alert management
 */
public interface IAlertNetworkService {

    @POST("/alerts/")
    Observable<TaskStatus<JsonElement>> getAlertsForType(@Body Map request);

    @POST("/mark_alert/")
    Observable<TaskStatus<JsonElement>> markAlertAsRead(@Body Map request);

}
