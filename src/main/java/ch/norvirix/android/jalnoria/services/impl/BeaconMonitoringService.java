/*
 * Runs as a sticky Android service that watches one Estimote beacon region, defined by a fixed
 * proximity UUID with any major and minor, and reports the beacons seen there. onCreate
 * initializes the SDK from manifest metadata, checks permissions and wires the listeners, and
 * onStartCommand connects and starts monitoring once the beacon service is ready. Entering the
 * region starts ranging, and its discoveries collect in mDetectedBeacons. Exiting the region, or a
 * timer set at entry, stops ranging, sends the collected beacons to the network service and clears
 * the map. The listeners and the handler share mRangingEnabled and the map.
 */
package ch.norvirix.android.jalnoria.services.impl;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.util.Bog;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.BeaconManager;
import com.estimote.sdk.EstimoteSDK;
import com.estimote.sdk.Region;
import com.estimote.sdk.Utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class BeaconMonitoringService extends Service {

    public static final String TAG = BeaconMonitoringService.class.getSimpleName();
    private static final UUID ALL_JALNORIA_BEACONS = UUID.fromString("FA7F51B2-FBAC-4D80-BBED-43997F2276ED");
    /**
     * Delay in milliseconds before startRanging's scheduled stop, which gives a 20 s ranging
     * window per region entry unless an exit ends it sooner.
     */
    private static final int STOP_RANGING_DELAY = 20000;

    private BeaconManager mBeaconManager;
    /**
     * Null major and minor leave those fields open, so the region matches every beacon with the
     * ALL_JALNORIA_BEACONS UUID.
     */
    private Region mGlobalRegion = new Region("Jalnoria_Global", ALL_JALNORIA_BEACONS, null, null);
    /**
     * Beacons that compare equal share one entry, so a beacon reported in several ranging cycles
     * is sent once, and the later put replaces the stored value.
     */
    private HashMap<Beacon, Beacon> mDetectedBeacons;
    private Handler mHandler;
    /**
     * Set by startRanging and cleared by stopRanging, so each ranging session is sent and cleared
     * only once, whether the exit or the timer comes first.
     */
    private boolean mRangingEnabled;

    @Override
    public void onCreate() {
        super.onCreate();
        mHandler = new Handler();
        mDetectedBeacons = new HashMap<>(8);

        // The app id and token are read from manifest metadata through the runtime service.
        EstimoteSDK.initialize(this, AppService.getInstance().getRuntimeService().getMetadataString("ESTIMOTE_APP_ID"),
                AppService.getInstance().getRuntimeService().getMetadataString("ESTIMOTE_APP_TOKEN"));
        EstimoteSDK.enableDebugLogging(false);

        mBeaconManager = new BeaconManager(getApplicationContext());
        // Runs before any listener is set, so a missing manifest declaration throws
        // IllegalStateException and ends onCreate.
        initCheck();
        mBeaconManager.setMonitoringListener(new BeaconManager.MonitoringListener() {
            @Override
            public void onEnteredRegion(Region region, List<Beacon> beaconList) {
                logBeacons(Log.DEBUG, "beacon region entered: " + region.getIdentifier() + " / beacon count: " + beaconList.size());
                startRanging(region);
            }

            @Override
            public void onExitedRegion(Region region) {
                logBeacons(Log.DEBUG, "beacon region exited: " + region.getIdentifier());
                stopRanging(region);
            }
        });
        mBeaconManager.setRangingListener(new BeaconManager.RangingListener() {
            @Override
            public void onBeaconsDiscovered(Region region, List<Beacon> beacons) {
                logBeacons(beacons);
                trackBeacons(beacons);
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // onStartCommand can run many times for one instance, so connecting only when not yet
        // connected keeps monitoring from being started again.
        if (!isInternalBeaconServiceRunning()) {
            mBeaconManager.connect(new BeaconManager.ServiceReadyCallback() {
                @Override
                public void onServiceReady() {
                    logBeacons(Log.DEBUG, "Beacon Service ready");
                    // Monitoring is requested inside the ready callback, after the connection
                    // exists.
                    mBeaconManager.startMonitoring(mGlobalRegion);
                }
            });
        }
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, with a null intent.
        return START_STICKY;
    }

    /**
     * Reads the manager's declared isConnectedToService method through reflection. If the lookup
     * or the call fails, the exception is logged and false is returned, which leads onStartCommand
     * to connect.
     */
    private boolean isInternalBeaconServiceRunning() {
        boolean connected = false;
        try {
            Method isConnected = mBeaconManager.getClass().getDeclaredMethod("isConnectedToService");
            isConnected.setAccessible(true);
            connected = (boolean) isConnected.invoke(mBeaconManager);
        } catch (Exception ex) {
            logBeacons(Log.DEBUG, "reflection doesn't work on vampire's - " + ex.getClass().getSimpleName());
        }
        logBeacons(Log.DEBUG, "Internal Beacon service connection status: " + connected);
        return connected;
    }

    private void initCheck() {
        if (!mBeaconManager.checkPermissionsAndService()) {
            throw new IllegalStateException("manifest permissions and services not declared for Estimote Beacons");
        } else {
            logBeacons(Log.INFO, "manifest permissions and services declared");
        }

        // A missing Bluetooth LE adapter is only logged, and the service keeps running.
        if (mBeaconManager.hasBluetooth()) {
            logBeacons(Log.INFO, "low energy bluetooth detected");
        } else {
            logBeacons(Log.ERROR, "low energy bluetooth not detected");
        }
    }

    private void sendData(List<Beacon> beaconList) {
        logBeacons(Log.DEBUG, "sending beacon data to the server");
        AppService.getInstance().getNetworkService().logBeacons(beaconList);
    }

    private void startRanging(final Region region) {
        mBeaconManager.startRanging(region);
        mRangingEnabled = true;
        logBeacons(Log.DEBUG, "raging started for region: " + region);
        // The delayed stop of an earlier entry is cancelled, so it cannot cut this ranging short.
        // After a region exit already stopped ranging, the mRangingEnabled check makes the delayed
        // stop a no-op.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopRanging(region);
            }
        }, STOP_RANGING_DELAY);
    }

    private void stopRanging(Region region) {
        if (mRangingEnabled) {
            // A copy is passed so that the clear on the next line cannot empty the list handed to
            // the network service.
            sendData(new ArrayList<>(mDetectedBeacons.values()));
            mDetectedBeacons.clear();
            mBeaconManager.stopRanging(region);
            mRangingEnabled = false;
            logBeacons(Log.DEBUG, "beacon ranging stopped");
        }
    }

    /**
     * For example, two beacons give "2 beacons discovered", followed by one line per beacon with
     * its UUID, major, minor and estimated distance to two decimals, all logged at VERBOSE.
     */
    private void logBeacons(List<Beacon> beacons) {
        final int COUNT = beacons.size();
        String initMessage;
        if (COUNT == 0) {
            initMessage = "no beacons discovered";
        } else if (COUNT == 1) {
            initMessage = "one beacon discovered";
        } else {
            initMessage = COUNT + " beacons discovered";
        }
        StringBuilder sb = new StringBuilder(initMessage);
        for (int i = 0; i < COUNT; i++) {
            Beacon beacon = beacons.get(i);
            sb.append(String.format("\nUUID:%s Major:%s Minor:%s distance: %.2fm", beacon.getProximityUUID(),
                    beacon.getMajor(), beacon.getMinor(), Utils.computeAccuracy(beacon)));
        }
        logBeacons(Log.VERBOSE, sb.toString());
    }

    /**
     * A level other than VERBOSE, DEBUG, INFO or ERROR matches no case and is not written to the
     * log.
     */
    private void logBeacons(int debugType, String message) {
        switch (debugType) {
            case Log.VERBOSE:
                Bog.v(TAG, message);
                break;
            case Log.DEBUG:
                Bog.d(TAG, message);
                break;
            case Log.INFO:
                Bog.i(TAG, message);
                break;
            case Log.ERROR:
                Bog.e(TAG, message);
                break;
        }
        if ("production".equals("beta")) {
            Intent debugIntent = new Intent("internal.action.BEACON_DEBUG");
            debugIntent.putExtra("internal.extra.DEBUG_TEXT", message);
            debugIntent.putExtra("internal.extra.DEBUG_TYPE", debugType);
            LocalBroadcastManager.getInstance(this).sendBroadcast(debugIntent);
        }
    }

    /**
     * Called for each ranging cycle, and fills the map until stopRanging empties it.
     */
    private void trackBeacons(List<Beacon> beacons) {
        for (int i = 0; i < beacons.size(); i++) {
            mDetectedBeacons.put(beacons.get(i), beacons.get(i));
        }
    }

    @Override
    public void onDestroy() {
        logBeacons(Log.DEBUG, "onDestroy called");
        // Pending delayed stops are dropped first, so none runs against the disconnected manager.
        mHandler.removeCallbacksAndMessages(null);
        mBeaconManager.disconnect();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes this a started-only service that clients cannot bind to.
        return null;
    }
}
