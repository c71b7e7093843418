/*
 * Models a photo deserialized from Graph JSON through a Gson built by GsonHelper, and picks from
 * its list of image sources the one whose size best suits a requested side length. The list is
 * sorted largest-first on the first pick and kept in that order for later calls.
 */
package ch.norvirix.android.jalnoria.services.model.facebook;

import ch.norvirix.android.jalnoria.services.model.ILoadable;
import ch.norvirix.android.jalnoria.util.SizeHelper;
import ch.norvirix.android.dreiworks.GsonHelper;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class FacebookPhoto implements ILoadable {
    String mId;
    String mPicture;
    String mIcon;
    List<FacebookPhotoSource> mImages;
    private String mPhoto;

    /**
     * Set after the first sort so later calls skip re-sorting mImages, which is reordered in
     * place.
     */
    private boolean mIsSorted = false;

    public FacebookPhoto(String id) {
        mId = id;
    }

    public static FacebookPhoto createFromGraph(JSONObject jsonObject) {
        Gson gson = GsonHelper
                .getFacebookGSONDeserializationBuilder()
                .create();
        return gson.fromJson(jsonObject.toString(), FacebookPhoto.class);
    }

    public String getPicture() {
        return mPicture;
    }

    public String getId() {
        return mId;
    }

    public FacebookPhotoSource getFittingImage(int neededSideLength) {
        if (mImages != null) {
            if (!mIsSorted) {
                // Sorting by area and then reversing puts the largest source at index 0 and the
                // smallest last, which becomes the default when every source is at least as large
                // as needed.
                Collections.sort(mImages);
                Collections.reverse(mImages);
                mIsSorted = true;
            }
            FacebookPhotoSource defaultSource = mImages.get(mImages.size() - 1);
            for (int i = 0; i < mImages.size(); i++) {
                FacebookPhotoSource photo = mImages.get(i);

                int photoSide = photo.getLargerSide();
                if (photoSide < neededSideLength) {
                    if (i != 0) {
                        FacebookPhotoSource lastPhoto = mImages.get(i - 1);
                        int lastPhotoSide = lastPhoto.getLargerSide();
                        // Example: larger sides 1024, 720 and 480 with 600 needed; the loop stops
                        // at 480 and returns 720 instead if fitsBetter favours it.
                        if (SizeHelper.fitsBetter(lastPhotoSide, photoSide, neededSideLength)) {
                            i--;
                        }
                        if (i < 0) {
                            i = 0;
                        }
                    }
                    return mImages.get(i);
                }
            }
            return defaultSource;
        } else {
            return null;
        }
    }
}
