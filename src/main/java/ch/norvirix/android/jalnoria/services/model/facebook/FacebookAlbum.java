package ch.norvirix.android.jalnoria.services.model.facebook;

/**
 * Holds an album's id, name and the id of its cover photo; getCoverId returns that id, not an
 * image.
 */
public class FacebookAlbum {

    String mId;
    String mName;
    String mCoverPhoto;

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getCoverId() {
        return mCoverPhoto;
    }
}
