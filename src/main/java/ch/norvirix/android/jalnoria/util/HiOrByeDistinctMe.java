/*
 * Snapshot of hotness, approval flag and search settings taken from a profile/settings pair. Its
 * equals and hashCode cover exactly these three fields, so two snapshots built from the same
 * values compare equal.
 */
package ch.norvirix.android.jalnoria.util;

import android.util.Pair;

import ch.norvirix.android.jalnoria.services.model.SearchSettings;
import ch.norvirix.android.jalnoria.services.model.SettingsProfile;

/**
 * a simple util-class to cache the {@link ch.norvirix.android.jalnoria.services.model.SettingsProfile} and the {@link
 * ch.norvirix.android.jalnoria.services.model.SearchSettings}
 */
public class HiOrByeDistinctMe {
    private float mHotness = 0.0f;
    private boolean mApproved = false;
    /**
     * Keeps the default settings only when the profile is null; a present profile overwrites this
     * field, even with null.
     */
    private SearchSettings mSearchSettings = SearchSettings.defaultSettings();

    private HiOrByeDistinctMe() {

    }

    /**
     * settingsPair itself must be non-null. Its first element decides whether any field is filled.
     */
    public static HiOrByeDistinctMe create(Pair<SettingsProfile, SearchSettings> settingsPair) {
        SettingsProfile settingsProfile = settingsPair.first;
        HiOrByeDistinctMe distinctMe = new HiOrByeDistinctMe();
        SearchSettings searchSettings = settingsPair.second != null ? settingsPair.second.copy() : null;
        // With a null profile, all three fields keep their defaults (0, false, default settings)
        // and any search settings in the pair are ignored. With a profile and a null second
        // element, mSearchSettings becomes null.
        if (settingsProfile != null) {
            distinctMe.mHotness = settingsProfile.getHotness();
            distinctMe.mApproved = settingsProfile.isApproved();
            distinctMe.mSearchSettings = searchSettings;
        }
        return distinctMe;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HiOrByeDistinctMe that = (HiOrByeDistinctMe) o;

        if (mApproved != that.mApproved) return false;
        // Float.compare treats NaN as equal to NaN and -0.0 as different from 0.0, unlike ==.
        if (Float.compare(that.mHotness, mHotness) != 0) return false;
        if (mSearchSettings != null ? !mSearchSettings.equals(that.mSearchSettings) : that.mSearchSettings != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Both +0.0 and -0.0 compare equal to +0.0f here and hash to 0; every other value hashes
        // to its bit pattern.
        int result = (mHotness != +0.0f ? Float.floatToIntBits(mHotness) : 0);
        result = 31 * result + (mApproved ? 1 : 0);
        result = 31 * result + (mSearchSettings != null ? mSearchSettings.hashCode() : 0);
        return result;
    }
}
