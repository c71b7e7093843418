package ch.norvirix.android.jalnoria.services.model;

import ch.norvirix.android.jalnoria.ui.profile.ColorPicker;

import java.util.Date;

/**
 * The user's own profile with the settings only the user sees. The pickers start unset, so the
 * colour picker places its defaults until the user has chosen.
 */
public class SettingsProfile extends Profile {
    private Date mBirthday;
    private float mHotness;
    private boolean mUnderage;
    private GenderInterests mInterestedIn;
    private ColorPicker mPickerTop = ColorPicker.createInitial(ColorPicker.Position.TOP, 0);
    private ColorPicker mPickerBottom = ColorPicker.createInitial(ColorPicker.Position.BOTTOM, 0);
    private boolean mLoginCompleted;
    private boolean mInstaconnectEnabled;
    private boolean mNowFeatureStatus;
    private boolean mNowNotificationsStatus;
    /**
     * As the server last stored them; saved through the account service.
     */
    private SearchSettings mSearchSettings;

    public SearchSettings getSearchSettings() {
        return mSearchSettings;
    }

    public Date getBirthday() {
        return mBirthday;
    }

    public float getHotness() {
        return mHotness;
    }

    public boolean isUnderage() {
        return mUnderage;
    }

    public GenderInterests getInterestedIn() {
        return mInterestedIn;
    }

    public void setInterestedIn(GenderInterests interestedIn) {
        mInterestedIn = interestedIn;
    }

    public ColorPicker getPickerTop() {
        return mPickerTop;
    }

    public ColorPicker getPickerBottom() {
        return mPickerBottom;
    }

    /**
     * Keeps the picker at its position and takes its colour as the profile's colour there.
     */
    public void setPicker(ColorPicker picker) {
        if (picker.getPosition() == ColorPicker.Position.TOP) {
            mPickerTop = picker;
            setColorTop(picker.getColorHexString());
        } else {
            mPickerBottom = picker;
            setColorBottom(picker.getColorHexString());
        }
    }

    public boolean isLoginCompleted() {
        return mLoginCompleted;
    }

    public void setLoginCompleted(boolean loginCompleted) {
        mLoginCompleted = loginCompleted;
    }

    public void setInstaconnectEnabled(boolean instaconnectEnabled) {
        mInstaconnectEnabled = instaconnectEnabled;
    }

    public boolean isNowNotificationsStatusEnabled() {
        return mNowNotificationsStatus;
    }

    public void setNowNotificationsStatus(boolean nowNotificationsStatus) {
        mNowNotificationsStatus = nowNotificationsStatus;
    }
}
