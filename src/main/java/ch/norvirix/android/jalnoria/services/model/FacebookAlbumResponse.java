/*
 * Holds one page of Facebook photos and its paging cursors. createFromGraph turns a JSONObject
 * into text and parses it with the Facebook Gson builder. Paging nests Cursors, which hold the
 * before and after strings.
 */
package ch.norvirix.android.jalnoria.services.model;

import ch.norvirix.android.jalnoria.services.model.facebook.FacebookPhoto;
import ch.norvirix.android.dreiworks.GsonHelper;

import com.google.gson.Gson;

import java.util.Collection;

import org.json.JSONObject;

public class FacebookAlbumResponse {
    private Collection<FacebookPhoto> mData;
    private Paging mPaging;

    public Collection<FacebookPhoto> getData(){
        return mData;
    }

    public Paging getPaging(){
        return mPaging;
    }

    /**
     * Builds a fresh Gson on every call. mData or mPaging stays null when Gson finds nothing to
     * fill it, so callers must check before iterating or reading cursors.
     */
    public static FacebookAlbumResponse createFromGraph(JSONObject response){
        Gson gson = GsonHelper.getFacebookGSONDeserializationBuilder().create();
        return gson.fromJson(response.toString(), FacebookAlbumResponse.class);
    }

    public static class Paging{
        private Cursors mCursors;

        public Cursors getCursors(){
            return mCursors;
        }

        /**
         * The before and after strings are kept exactly as parsed; nothing here interprets them.
         */
        public static class Cursors{
            private String mBefore;
            private String mAfter;

            public String getBefore(){
                return mBefore;
            }

            public String getAfter(){
                return mAfter;
            }
        }
    }

}
