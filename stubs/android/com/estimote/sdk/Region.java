// Stand-in for the Estimote SDK's Region (com.estimote:sdk): the beacons with a UUID, major and minor (null matches any).
package com.estimote.sdk;

import java.util.UUID;

/**
 * A region matches beacons field by field, a null field matching any value.
 */
public class Region {

    private final String mIdentifier;
    private final UUID mProximityUUID;
    private final Integer mMajor;
    private final Integer mMinor;

    public Region(String identifier, UUID proximityUUID, Integer major, Integer minor) {
        mIdentifier = identifier;
        mProximityUUID = proximityUUID;
        mMajor = major;
        mMinor = minor;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    boolean contains(Beacon beacon) {
        return (mProximityUUID == null || mProximityUUID.equals(beacon.getProximityUUID()))
                && (mMajor == null || mMajor == beacon.getMajor())
                && (mMinor == null || mMinor == beacon.getMinor());
    }

    @Override
    public String toString() {
        return mIdentifier + " [" + mProximityUUID + ", " + mMajor + ", " + mMinor + "]";
    }
}
