package ch.norvirix.android.jalnoria.services.network;

import android.location.Location;

import ch.norvirix.android.jalnoria.services.ICredentials;
import ch.norvirix.android.jalnoria.services.model.SearchSettings;
import ch.norvirix.android.jalnoria.services.model.SettingsProfile;

/**
 * The body of an update: the user's profile, search settings and position, with the credentials
 * the network service adds. A part left null stays as the server has it.
 */
public class UploadProfile {
    private String mUserId;
    private String mToken;
    private SettingsProfile mProfile;
    private SearchSettings mSearchSettings;
    private Double mLatitude;
    private Double mLongitude;

    public UploadProfile(SettingsProfile profile, SearchSettings searchSettings, Location location) {
        mProfile = profile;
        mSearchSettings = searchSettings;
        if (location != null) {
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();
        }
    }

    public void setCredentials(ICredentials credentials) {
        mUserId = credentials.getUserID();
        mToken = credentials.getToken();
    }
}
