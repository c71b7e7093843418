/*
 * Built only through build, which stores the activity, caches the app version in a static field
 * and then runs setup. setup first checks Google Play Services. If they are missing, it shows an
 * alert at most once per error code and switches match polling to NO_PUSH. Otherwise it reuses a
 * stored registration ID when it was saved under the current app version, and in either case the
 * token goes to the backend through the network service. With no usable ID it registers in the
 * background, then sends the new token and stores it.
 */
package ch.norvirix.android.jalnoria.services;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.ui.alerts.DefaultAlert;
import ch.norvirix.android.jalnoria.util.Bog;
import ch.norvirix.android.dreiworks.rx.PollingStrategy;
import ch.norvirix.android.dreiworks.ui.activities.BaseActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Handles the registration of this device with GCM and forwards the push token to the backend.
 */
public class CloudMessagingManager {

    private static final String PROPERTY_APP_VERSION = "appVersion";
    /**
     * Request code passed to the Play Services error dialog so the result of that dialog can be
     * told apart.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static final String GCM_ERROR_PREFIX = "GCMError";
    public static final String PROPERTY_REG_ID = "registration_id";
    public static final String GCM_SENDER_ID = "795721314340";
    /**
     * Static, so every instance shares it; each constructor overwrites it with the current
     * activity's app version.
     */
    private static int sAppVersion;

    private BaseActivity mActivity;
    private GoogleCloudMessaging mGCM;

    private CloudMessagingManager(BaseActivity activity) {
        mActivity = activity;
        sAppVersion = BaseActivity.getAppVersion(mActivity);
    }

    private void setup() {
        if (checkPlayServices()) {
            mGCM = GoogleCloudMessaging.getInstance(mActivity);
            String registrationId = getRegistrationId();

            // An empty ID means either nothing is stored or the app version changed since it was
            // stored, and both cases need a fresh registration.
            if (registrationId.isEmpty()) {
                registerInBackground();
            } else {
                sendRegistrationIdToBackend(registrationId);
            }
        } else {
            // Without push, the matches service is told to fall back to its no-push polling
            // strategy.
            AppService.getInstance().getMatchesService().setPollingStrategy(PollingStrategy.NO_PUSH);
            Bog.e(Bog.Category.NOTIFICATIONS, "No valid GCM found");
        }
    }

    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity);
        if (resultCode != ConnectionResult.SUCCESS) {
            DefaultAlert defaultAlert = new DefaultAlert();
            // Only recoverable errors get Play Services' own error dialog as a follow-up; both
            // branches show the same message.
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                defaultAlert.setMessage(mActivity.getString(R.string.missing_google_play_alert));
                Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode, mActivity, PLAY_SERVICES_RESOLUTION_REQUEST);
                defaultAlert.setFollowUpDialog(errorDialog);
                Bog.d(Bog.Category.NOTIFICATIONS, "This device is not supported. Error is recoverable");
            } else {
                defaultAlert.setMessage(mActivity.getString(R.string.missing_google_play_alert));
                Bog.d(Bog.Category.NOTIFICATIONS, "This device is not supported.");
            }
            // Only the first failure for a given result code shows the alert; later launches stay
            // silent.
            if (errorHasToBeShown(resultCode)) {
                defaultAlert.show(mActivity.getSupportFragmentManager(), "ALERT");
            }
            return false;
        }
        return true;
    }

    private boolean errorHasToBeShown(int resultCode) {
        // The flag is read and then set to true in every case, so the first call for a code
        // returns true and every later call returns false.
        boolean hasErrorBeenShown = AppService.getInstance().getValueStore().getBoolean(getKey(resultCode));
        AppService.getInstance().getValueStore().put(getKey(resultCode), true);
        return !hasErrorBeenShown;
    }

    private static String getKey(int errorNr) {
        // For example, result code 2 gives the key "GCMError2".
        return GCM_ERROR_PREFIX + errorNr;
    }

    /**
     * A stored ID is only used when it was saved under the current app version; for example,
     * stored version 5 with current version 6 returns "" and forces a new registration.
     */
    private String getRegistrationId() {
        String registrationId = AppService.getInstance().getValueStore().get(PROPERTY_REG_ID);
        if (registrationId == null || registrationId.isEmpty()) {
            Bog.d(Bog.Category.NETWORKING, "Registration not found.");
            return "";
        }
        int registeredVersion = AppService.getInstance().getValueStore().getInt(PROPERTY_APP_VERSION);

        if (registeredVersion != sAppVersion) {
            Bog.d(Bog.Category.NETWORKING, "App version changed.");
            return "";
        }
        return registrationId;
    }

    private void registerInBackground() {
        // GoogleCloudMessaging.register blocks on the network, so it runs off the main thread in
        // an AsyncTask.
        new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {

                    String regid = mGCM.register(GCM_SENDER_ID);
                    // If register throws IOException, neither the backend call nor the store runs,
                    // so the next setup tries again.
                    sendRegistrationIdToBackend(regid);
                    storeRegistrationId(regid);
                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

        }.execute(null, null, null);
    }


    private void sendRegistrationIdToBackend(String pushToken) {
        Bog.d(Bog.Category.NETWORKING, "PUSH TOKEN", pushToken);
        AppService.getInstance().getNetworkService().registerForPush(pushToken);
    }

    private void storeRegistrationId(String regid) {
        AppService.getInstance().getValueStore().put(PROPERTY_REG_ID, regid);
        // The version is stored next to the ID so getRegistrationId can tell when the app was
        // updated.
        AppService.getInstance().getValueStore().put(PROPERTY_APP_VERSION, sAppVersion);
    }

    /**
     * The only way to get an instance, because the constructor is private; setup runs before the
     * instance is returned.
     */
    public static CloudMessagingManager build(BaseActivity activity) {
        CloudMessagingManager gcmManager = new CloudMessagingManager(activity);
        gcmManager.setup();
        return gcmManager;
    }

    /**
     * A failure is logged and not rethrown, so the caller goes on either way.
     */
    public static void unregister(Context context) {
        try {
            GoogleCloudMessaging.getInstance(context).unregister();
        } catch (IOException e) {
            Bog.e(Bog.Category.NETWORKING, "Unsubscribing from GCM failed.", e.toString());
        }
    }
}
