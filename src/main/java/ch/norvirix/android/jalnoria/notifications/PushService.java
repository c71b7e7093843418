/*
 * Handles one incoming GCM intent on the IntentService worker thread. It gets the message type
 * from GoogleCloudMessaging, only logs send errors, server-side deletions and empty payloads, and
 * turns ordinary messages into work. For ordinary messages, the "context" extra picks a
 * PushContentType, and each type starts a different refresh through the AppService singleton's
 * services and shows a notification that opens MainActivity. The intent is handed back to
 * PushReceiver's completion call at the end of every branch.
 */
package ch.norvirix.android.jalnoria.notifications;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.INotificationService;
import ch.norvirix.android.jalnoria.services.model.Alert;
import ch.norvirix.android.jalnoria.services.model.AlertType;
import ch.norvirix.android.jalnoria.ui.activities.MainActivity;
import ch.norvirix.android.jalnoria.util.Bog;

import com.activeandroid.util.Log;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import rx.functions.Action1;

public class PushService extends IntentService {

    public PushService() {
        super("PushService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        Log.v("Push received: ", extras.toString());

        // An empty bundle skips every type check and falls to the else branch below, which only
        // logs it.
        if (!extras.isEmpty()) {
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                Bog.d(Bog.Category.PUSH, "Send error: " + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                Bog.d(Bog.Category.PUSH, "Deleted messages on server: " + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                // A missing or unknown "context" extra becomes REGULAR, so such messages take the
                // regular-alert path.
                PushContentType contentType = PushContentType.fromString(extras.getString("context"));

                final AppService appService = AppService.getInstance();
                final INotificationService notificationService = appService.getNotificationService();
                // For CHAT and MATCH the matching data is refreshed before the notification shows
                // the pushed "message" text.
                switch (contentType) {
                    case CHAT:
                        appService.getMatchesService().pollMessages();
                        notificationService.showNotification(extras.get("message").toString(), MainActivity.class);
                        break;
                    case MATCH:
                        appService.getMatchesService().loadMatches();
                        notificationService.showNotification(extras.get("message").toString(), MainActivity.class);
                        break;
                    case APPROVE:
                        appService.getAccountService().approve();
                        // Approval shows a local string resource rather than the pushed message
                        // text.
                        String approveMessage = getResources().getString(R.string.approveText);
                        notificationService.showNotification(approveMessage, MainActivity.class);
                        break;
                    case URL:
                        // URL, REGULAR and INVITATION all fetch alerts of their own type, and show
                        // the notification and the alert once for each Alert the observable emits.
                        appService.getNetworkService().getAlertsForType(AlertType.URL).subscribe(new Action1<Alert>() {
                            @Override
                            public void call(Alert alert) {
                                notificationService.showNotification(extras.get("message").toString(), MainActivity.class);
                                notificationService.showAlert(alert);
                            }
                        });
                        break;
                    case REGULAR:
                        appService.getNetworkService().getAlertsForType(AlertType.REGULAR).subscribe(new Action1<Alert>() {
                            @Override
                            public void call(Alert alert) {
                                notificationService.showNotification(extras.get("message").toString(), MainActivity.class);
                                notificationService.showAlert(alert);
                            }
                        });
                        break;
                    case INVITATION:
                        // extras and notificationService are final because the anonymous callbacks
                        // capture them.
                        appService.getNetworkService().getAlertsForType(AlertType.INVITATION).subscribe(new Action1<Alert>() {
                            @Override
                            public void call(Alert alert) {
                                notificationService.showNotification(extras.get("message").toString(), MainActivity.class);

                                String invitationMessage = getResources().getString(R.string.selectFriendsDescription);
                                String invitationTitle = getResources().getString(R.string.selectFriendsTitle);
                                // Invitation alerts get their message and link title replaced with
                                // local friend-selection strings before they are shown.
                                alert.setMessage(invitationMessage);
                                alert.setLinkTitle(invitationTitle);
                                notificationService.showAlert(alert);
                            }
                        });
                        break;
                    // fromString always returns one of the six values handled above, so nothing
                    // reaches this branch.
                    default:
                        break;
                }
            }
        } else {
            Bog.d(Bog.Category.PUSH, "Received empty Push Notification");
        }

        // This runs after every branch above, including error types and empty payloads; the
        // subscribe callbacks above may still be pending when it runs.
        PushReceiver.completeWakefulIntent(intent);
    }
}
