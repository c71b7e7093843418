// Stand-in for the Estimote SDK's BeaconManager (com.estimote:sdk): there is no radio; a run reports the beacons in range through reportBeacons.
package com.estimote.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Nothing scans: beacons reach a manager only through the static reportBeacons, which passes them
 * to each connected manager as region entries, exits and ranging results, while connect calls
 * onServiceReady at once on the caller's thread, where the SDK binds its service and answers
 * later.
 */
public class BeaconManager {

    public interface ServiceReadyCallback {
        void onServiceReady();
    }

    public interface MonitoringListener {
        void onEnteredRegion(Region region, List<Beacon> beacons);

        void onExitedRegion(Region region);
    }

    public interface RangingListener {
        void onBeaconsDiscovered(Region region, List<Beacon> beacons);
    }

    private static final List<BeaconManager> sConnected = new ArrayList<>();

    private final Context mContext;
    private MonitoringListener mMonitoringListener;
    private RangingListener mRangingListener;
    private final Set<Region> mMonitored = new HashSet<>();
    private final Set<Region> mEntered = new HashSet<>();
    private final Set<Region> mRanged = new HashSet<>();

    public BeaconManager(Context context) {
        mContext = context;
    }

    /**
     * Beacons need the bluetooth permissions in the app's manifest.
     */
    public boolean checkPermissionsAndService() {
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions != null && Arrays.asList(info.requestedPermissions)
                    .containsAll(Arrays.asList(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean hasBluetooth() {
        return mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public void setMonitoringListener(MonitoringListener listener) {
        mMonitoringListener = listener;
    }

    public void setRangingListener(RangingListener listener) {
        mRangingListener = listener;
    }

    public void connect(ServiceReadyCallback callback) {
        synchronized (sConnected) {
            if (!sConnected.contains(this)) {
                sConnected.add(this);
            }
        }
        callback.onServiceReady();
    }

    public void disconnect() {
        synchronized (sConnected) {
            sConnected.remove(this);
        }
        mMonitored.clear();
        mEntered.clear();
        mRanged.clear();
    }

    private boolean isConnectedToService() {
        synchronized (sConnected) {
            return sConnected.contains(this);
        }
    }

    public void startMonitoring(Region region) {
        mMonitored.add(region);
    }

    public void startRanging(Region region) {
        mRanged.add(region);
    }

    public void stopRanging(Region region) {
        mRanged.remove(region);
    }

    /**
     * Tells every connected manager which beacons are in range now, on the calling thread (the
     * main thread, as with a radio): monitored regions are entered or exited, ranged regions get
     * their beacons.
     */
    public static void reportBeacons(List<Beacon> beaconsInRange) {
        List<BeaconManager> managers;
        synchronized (sConnected) {
            managers = new ArrayList<>(sConnected);
        }
        for (BeaconManager manager : managers) {
            manager.onBeacons(beaconsInRange);
        }
    }

    private void onBeacons(List<Beacon> beaconsInRange) {
        for (Region region : new ArrayList<>(mMonitored)) {
            List<Beacon> inRegion = beaconsIn(region, beaconsInRange);
            if (!inRegion.isEmpty() && mEntered.add(region)) {
                if (mMonitoringListener != null) {
                    mMonitoringListener.onEnteredRegion(region, inRegion);
                }
            } else if (inRegion.isEmpty() && mEntered.remove(region)) {
                if (mMonitoringListener != null) {
                    mMonitoringListener.onExitedRegion(region);
                }
            }
        }
        for (Region region : new ArrayList<>(mRanged)) {
            if (mRangingListener != null) {
                mRangingListener.onBeaconsDiscovered(region, beaconsIn(region, beaconsInRange));
            }
        }
    }

    private static List<Beacon> beaconsIn(Region region, List<Beacon> beacons) {
        List<Beacon> inRegion = new ArrayList<>();
        for (Beacon beacon : beacons) {
            if (region.contains(beacon)) {
                inRegion.add(beacon);
            }
        }
        return inRegion;
    }
}
