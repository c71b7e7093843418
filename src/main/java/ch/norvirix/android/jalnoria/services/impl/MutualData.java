/*
 * Immutable value holding a name, a picture URL and a flag marking the picture as a dummy; values
 * are set once in the constructor.
 */
package ch.norvirix.android.jalnoria.services.impl;

public class MutualData {
    private String mName;
    private String mPictureURL;
    private boolean mIsDummyPicture;

    public MutualData(String name, String pictureURL, boolean isDummyPicture) {
        mName = name;
        mPictureURL = pictureURL;
        mIsDummyPicture = isDummyPicture;
    }

    public String getName() {
        return mName;
    }

    public String getPictureURL() {
        return mPictureURL;
    }

    public boolean isDummyPicture() {
        return mIsDummyPicture;
    }
}
