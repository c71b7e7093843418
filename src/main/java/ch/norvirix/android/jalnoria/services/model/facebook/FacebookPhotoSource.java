/*
 * Describes one sized image URL of a photo, ordered by pixel area for sorting and able to report
 * orientation and its longer side.
 */
package ch.norvirix.android.jalnoria.services.model.facebook;

import ch.norvirix.android.dreiworks.GsonHelper;

import com.google.gson.Gson;

import org.json.JSONObject;

public class FacebookPhotoSource implements Comparable<FacebookPhotoSource> {

    Integer mHeight;
    Integer mWidth;
    String mSource;

    public static FacebookPhotoSource createFromGraph(JSONObject jsonObject) {
        Gson gson = GsonHelper
                .getFacebookGSONDeserializationBuilder()
                .create();
        return gson.fromJson(jsonObject.toString(), FacebookPhotoSource.class);
    }

    public String getSource() {
        return mSource;
    }

    @Override
    public int compareTo(FacebookPhotoSource another) {
        // A null source counts as smaller, so any real source compares greater.
        if (another == null) {
            return 1;
        } else {
            return size().compareTo(another.size());
        }
    }

    private Integer size() {
        return mWidth * mHeight;
    }

    public boolean isLandscape() {
        // A square image reports false.
        return mWidth > mHeight;
    }

    public int getLargerSide() {
        // On equal sides the height is returned, which has the same value.
        if (mWidth > mHeight) {
            return mWidth;
        } else {
            return mHeight;
        }
    }
}
