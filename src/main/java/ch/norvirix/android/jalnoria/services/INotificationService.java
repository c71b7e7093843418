/*
 * Declares what the app can do with notifications: post, cancel and enable system notifications,
 * vibrate, and pass in-app alerts to the Observable that getAlertObservable returns.
 */
package ch.norvirix.android.jalnoria.services;

import android.app.Activity;

import ch.norvirix.android.jalnoria.services.model.Alert;

import rx.Observable;

/**
 * System notifications and in-app alerts.
 */
public interface INotificationService extends IService {
    public Observable<Alert> getAlertObservable();

    public void showNotification(String chatMessage, Class<? extends Activity> activityClass);

    public void setNotificationsEnabled(boolean enabled);

    public boolean notificationsAreEnabled();

    public void vibrate();

    public void showAlert(Alert alert);

    public void cancelAllNotifications();
}
