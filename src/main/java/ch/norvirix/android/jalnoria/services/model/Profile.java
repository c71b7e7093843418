/*
 * Holds one user's data as the server sends it. Fields that can be missing are boxed types or
 * nulls. Photos and mutual data start as empty objects, so a newly made profile returns no null
 * lists from them. getMainPhoto picks the photo with the lowest sorting, and only subclasses can
 * set the two colours.
 */
package ch.norvirix.android.jalnoria.services.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A user as the server describes them: in the swarm, in a match or (as SettingsProfile) the user
 * themselves. Colours are hex strings such as "#112233"; sex is "m" or "f".
 */
public class Profile {
    private long mId;
    /**
     * Boxed so it can be null, unlike mId.
     */
    private Long mFbId;
    private String mFirstName;
    /**
     * May be null; unboxing it into an int would throw.
     */
    private Integer mAge;
    private String mSex;
    private String mDescriptionText;
    private String mDistance;
    private String mLastActive;
    private String mColorTop;
    private String mColorBottom;
    private boolean mApproved;
    private boolean mLikedMe;
    /**
     * Starts empty, so getMainPhoto returns null rather than failing.
     */
    private List<Photo> mPhotos = new ArrayList<>();
    private MutualDataIDsContainer mMutualData = new MutualDataIDsContainer();

    public long getId() {
        return mId;
    }

    public Long getFbId() {
        return mFbId;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public Integer getAge() {
        return mAge;
    }

    public String getSex() {
        return mSex;
    }

    public void setSex(String sex) {
        mSex = sex;
    }

    public String getDescriptionText() {
        return mDescriptionText;
    }

    public void setDescriptionText(String descriptionText) {
        mDescriptionText = descriptionText;
    }

    public String getDistance() {
        return mDistance;
    }

    public String getLastActive() {
        return mLastActive;
    }

    public String getColorTop() {
        return mColorTop;
    }

    /**
     * Protected so that only subclasses set colours; SettingsProfile does it through setPicker.
     */
    protected void setColorTop(String colorTop) {
        mColorTop = colorTop;
    }

    public String getColorBottom() {
        return mColorBottom;
    }

    protected void setColorBottom(String colorBottom) {
        mColorBottom = colorBottom;
    }

    public boolean isApproved() {
        return mApproved;
    }

    public boolean getLikedMe() {
        return mLikedMe;
    }

    public List<Photo> getPhotos() {
        return mPhotos;
    }

    /**
     * The photo sorted first, or null for a profile without photos.
     */
    public Photo getMainPhoto() {
        Photo main = null;
        for (Photo photo : mPhotos) {
            // The comparison is strict, so on a tie the earlier photo wins. For sortings [2, 0,
            // 0], the photo at index 1 is chosen.
            if (main == null || photo.getSorting() < main.getSorting()) {
                main = photo;
            }
        }
        return main;
    }

    public MutualDataIDsContainer getMutualData() {
        return mMutualData;
    }

    @Override
    public String toString() {
        // Shows only the Facebook id and first name, for example "Profile{42, null}" when no first
        // name is set.
        return "Profile{" + mFbId + ", " + mFirstName + '}';
    }
}
