/*
 * Holds either a profile with a null status, or, from emptySwarmItem, the EMPTY status with a null
 * profile.
 */
package ch.norvirix.android.jalnoria.services;

import ch.norvirix.android.jalnoria.services.model.Profile;

public class SwarmItem {

    private Profile mProfile;
    private SwarmInfo mStatus;

    private SwarmItem() {
    }

    public SwarmItem(Profile profile) {
        mProfile = profile;
    }

    public Profile getProfile() {
        return mProfile;
    }

    public SwarmInfo getStatus() {
        return mStatus;
    }

    /**
     * Every placeholder shares the single SwarmInfo.EMPTY instance, so callers can tell it apart
     * by its status instead of a profile.
     */
    public static SwarmItem emptySwarmItem() {
        SwarmItem swarmItem = new SwarmItem();
        swarmItem.mStatus = SwarmInfo.EMPTY;
        return swarmItem;
    }

    @Override
    public String toString() {
        return "SwarmItem{" +
                "mStatus=" + mStatus +
                ", mProfile=" + mProfile +
                '}';
    }
}
