package ch.norvirix.android.jalnoria.services.model;

/**
 * A profile photo as the server keeps it: its place among the profile's photos and a URL per size.
 */
public class Photo {
    public enum PhotoSize {
        THUMBNAIL, PROFILE
    }

    private long mId;
    private int mSorting;
    private String mThumbnailUrl;
    private String mProfileUrl;

    public long getId() {
        return mId;
    }

    public int getSorting() {
        return mSorting;
    }

    public String getUrl(PhotoSize size) {
        return size == PhotoSize.THUMBNAIL ? mThumbnailUrl : mProfileUrl;
    }
}
