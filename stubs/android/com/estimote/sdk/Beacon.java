// Stand-in for the Estimote SDK's Beacon (com.estimote:sdk): one reading of a beacon, identified by UUID, major and minor.
package com.estimote.sdk;

import java.util.UUID;

public class Beacon {

    private final UUID mProximityUUID;
    private final int mMajor;
    private final int mMinor;
    private final int mMeasuredPower;
    private final int mRssi;

    /**
     * measuredPower is the signal strength (dBm) the beacon gives at one metre, rssi the strength
     * received.
     */
    public Beacon(UUID proximityUUID, int major, int minor, int measuredPower, int rssi) {
        mProximityUUID = proximityUUID;
        mMajor = major;
        mMinor = minor;
        mMeasuredPower = measuredPower;
        mRssi = rssi;
    }

    public UUID getProximityUUID() {
        return mProximityUUID;
    }

    public int getMajor() {
        return mMajor;
    }

    public int getMinor() {
        return mMinor;
    }

    public int getMeasuredPower() {
        return mMeasuredPower;
    }

    public int getRssi() {
        return mRssi;
    }

    /**
     * Two readings of the same beacon are equal, whatever their signal strength.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Beacon)) {
            return false;
        }
        Beacon other = (Beacon) o;
        return mProximityUUID.equals(other.mProximityUUID) && mMajor == other.mMajor && mMinor == other.mMinor;
    }

    @Override
    public int hashCode() {
        return (mProximityUUID.hashCode() * 31 + mMajor) * 31 + mMinor;
    }
}
