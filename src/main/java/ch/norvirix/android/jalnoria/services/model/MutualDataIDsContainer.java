package ch.norvirix.android.jalnoria.services.model;

import java.util.List;

/**
 * The Graph ids of the likes, schools and places a profile shares with the user, as the server
 * lists them; FacebookService looks up their names and pictures.
 */
public class MutualDataIDsContainer {
    private List<String> mLikes;
    private List<String> mSchools;
    private List<String> mPlaces;

    public List<String> getLikes() {
        return mLikes;
    }

    public List<String> getSchools() {
        return mSchools;
    }

    public List<String> getPlaces() {
        return mPlaces;
    }

    public int count() {
        return size(mLikes) + size(mSchools) + size(mPlaces);
    }

    public boolean isEmpty() {
        return count() == 0;
    }

    private static int size(List<String> ids) {
        return ids == null ? 0 : ids.size();
    }
}
