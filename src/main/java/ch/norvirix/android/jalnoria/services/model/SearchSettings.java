package ch.norvirix.android.jalnoria.services.model;

import java.util.HashMap;
import java.util.Map;

/**
 * What the swarm is searched for; sent as the body of the swarm request.
 */
public class SearchSettings {
    private GenderInterests mInterestedIn;

    public static SearchSettings defaultSettings() {
        SearchSettings settings = new SearchSettings();
        settings.mInterestedIn = GenderInterests.BOTH;
        return settings;
    }

    /**
     * Searches for whom the profile is interested in; a profile that has not chosen sees both.
     */
    public static SearchSettings create(SettingsProfile profile) {
        SearchSettings settings = defaultSettings();
        if (profile.getInterestedIn() != null) {
            settings.mInterestedIn = profile.getInterestedIn();
        }
        return settings;
    }

    public SearchSettings copy() {
        SearchSettings settings = new SearchSettings();
        settings.mInterestedIn = mInterestedIn;
        return settings;
    }

    public Map<String, Object> asMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("interested_in", mInterestedIn == null ? null : mInterestedIn.name());
        return map;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SearchSettings && ((SearchSettings) o).mInterestedIn == mInterestedIn;
    }

    @Override
    public int hashCode() {
        return mInterestedIn == null ? 0 : mInterestedIn.hashCode();
    }
}
