/*
 * Groups matches under a string id, a label and a banner string, holding the InstaconnectUser
 * entries in a list.
 */
package ch.norvirix.android.jalnoria.services.model;

import java.util.List;

public class InstaconnectUserGroup {
    private String mId;
    private String mLabel;
    private String mBanner;
    private List<InstaconnectUser> mMatches;

    public String getID() {
        return mId;
    }

    public void setID(String id) {
        this.mId = id;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        this.mLabel = label;
    }

    public String getBanner() {
        return mBanner;
    }

    public void setBanner(String banner) {
        this.mBanner = banner;
    }

    /**
     * Returns the stored list itself, not a copy, so callers that change it change the group. It
     * is null until set.
     */
    public List<InstaconnectUser> getMatches() {
        return mMatches;
    }

    /**
     * Stores the given reference without copying it.
     */
    public void setMatches(List<InstaconnectUser> matches) {
        this.mMatches = matches;
    }
}
