/*
 * Posts system notifications, vibrates and publishes in-app alerts on behalf of the app's service
 * layer. A Strategy chosen from the stored notifications setting decides whether chat messages
 * become real notifications (DefaultStrategy) or only log lines (LogStrategy). Changing the
 * setting swaps the strategy and saves the flag. Alerts go through a ReplaySubject that reset()
 * completes and replaces. setup must run before any other method because it creates the strategy
 * and the subject.
 */
package ch.norvirix.android.jalnoria.services.impl;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.INotificationService;
import ch.norvirix.android.jalnoria.services.model.Alert;
import ch.norvirix.android.jalnoria.util.Bog;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;

public class NotificationService extends BaseService implements INotificationService {

    /**
     * Replays every alert pushed since creation or the last reset() to each new subscriber.
     */
    private ReplaySubject<Alert> mAlertSubject;
    private Strategy mNotificationStrategy;

    @Override
    public void setup(AppService appService) {
        super.setup(appService);
        setStrategy(notificationsAreEnabled());
        mAlertSubject = ReplaySubject.create();
    }

    @Override
    public void reset() {
        NotificationManager notificationManager = (NotificationManager) getService().getContext().getSystemService(Context
                .NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        // Completing the old subject ends current subscriptions and drops its replay history;
        // subscribers must call getAlertObservable again to see alerts sent after the reset.
        mAlertSubject.onCompleted();
        mAlertSubject = ReplaySubject.create();
    }

    @Override
    public void dispose() {
        mAlertSubject.onCompleted();
        super.dispose();
    }

    @Override
    public Observable<Alert> getAlertObservable() {
        // Replayed alerts are checked at delivery time, so alerts already marked shown are skipped
        // when a late subscriber attaches; delivery happens on the main thread.
        return mAlertSubject.filter(new Func1<Alert, Boolean>() {
            @Override
            public Boolean call(Alert alert) {
                return !alert.isShown();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void showNotification(String chatMessage, Class<? extends Activity> activityClass) {
        // While the app is in the foreground nothing is posted or logged.
        if (!getService().getRuntimeService().isInForeground()) {
            mNotificationStrategy.processNotification(chatMessage, activityClass);
        }
    }

    @Override
    public void setNotificationsEnabled(boolean enabled) {
        setStrategy(enabled);
        // The flag is stored inverted, and notificationsAreEnabled negates it back.
        getService().getValueStore().put(ValueStoreKey.NOTIFICATIONS_DISABLED.getValue(), !enabled);
    }

    private void setStrategy(boolean enabled) {
        if (enabled) {
            mNotificationStrategy = new DefaultStrategy();
        } else {
            // A temporary DefaultStrategy clears existing notifications, because LogStrategy's
            // cancelAllNotifications does nothing.
            new DefaultStrategy().cancelAllNotifications();
            mNotificationStrategy = new LogStrategy();
        }
    }

    @Override
    public boolean notificationsAreEnabled() {
        return !getService().getValueStore().getBoolean(ValueStoreKey.NOTIFICATIONS_DISABLED.getValue());
    }

    @Override
    public void vibrate() {
        mNotificationStrategy.vibrate();
    }

    @Override
    public void showAlert(Alert alert) {
        mAlertSubject.onNext(alert);
    }

    @Override
    public void cancelAllNotifications() {
        mNotificationStrategy.cancelAllNotifications();
    }

    private interface Strategy {
        void processNotification(String msg, Class<? extends Activity> activityClass);

        void vibrate();

        void cancelAllNotifications();
    }

    /**
     * Logs the message instead of notifying; vibrate and cancel are no-ops.
     */
    private class LogStrategy implements Strategy {


        @Override
        public void processNotification(String msg, Class<? extends Activity> activityClazz) {
            Bog.d(Bog.Category.NOTIFICATIONS, msg);
        }

        @Override
        public void vibrate() {

        }

        @Override
        public void cancelAllNotifications() {

        }
    }

    private class DefaultStrategy implements Strategy {

        /**
         * Read when the strategy is constructed, so each strategy keeps the context it was created
         * with.
         */
        private Context mContext = getService().getContext();
        /**
         * Vibrator pattern: wait 0 ms, vibrate 200 ms, pause 100 ms, vibrate 500 ms.
         */
        private long[] mVibratePattern = new long[]{0, 200, 100, 500};
        private Vibrator mVibrator;

        DefaultStrategy() {
            mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        }

        @Override
        public void processNotification(String msg, Class<? extends Activity> activityClazz) {
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context
                    .NOTIFICATION_SERVICE);
            PendingIntent contentIntent = PendingIntent.getActivity(
                    mContext,
                    0,
                    new Intent(mContext, activityClazz),
                    0);

            // Lights blink in the configured colour for 2000 ms on and 3000 ms off, and the
            // vibration reuses the same pattern.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setContentTitle("JALNORIA")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                    .setPriority(Notification.PRIORITY_LOW)
                    .setContentText(msg)
                    .setLights(getService().getContext().getResources().getColor(R.color.jalnoria_chat_notification),
                            2000, 3000)
                    .setVibrate(mVibratePattern);

            builder.setContentIntent(contentIntent);
            // The id comes from the message text, so posting the same text again replaces the
            // existing notification rather than adding a second one.
            notificationManager.notify(msg.hashCode(), builder.build());
        }

        @Override
        public void vibrate() {

            // This is the reverse of showNotification's check: in the foreground the phone
            // vibrates directly, while in the background the notification carries the vibration.
            // The -1 argument plays the pattern once.
            if (getService().getRuntimeService().isInForeground()) {
                mVibrator.vibrate(mVibratePattern, -1);
            }
        }

        @Override
        public void cancelAllNotifications() {

            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context
                    .NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }
    }

}
