/*
 * Builds an album list with a next value from a Graph JSONObject. It converts the object back to
 * text and parses that with a Gson made from GsonHelper's Facebook deserialization builder.
 */
package ch.norvirix.android.jalnoria.services.model;

import ch.norvirix.android.jalnoria.services.model.facebook.FacebookAlbum;
import ch.norvirix.android.dreiworks.GsonHelper;

import com.google.gson.Gson;

import java.util.Collection;

import org.json.JSONObject;

public class FacebookAlbumListResponse {
    public String next;
    public Collection<FacebookAlbum> mData;

    /**
     * Each call creates a new Gson. How JSON keys land in the public fields depends on that
     * builder's configuration.
     */
    public static FacebookAlbumListResponse createFromGraph(JSONObject response) {
        Gson gson = GsonHelper.getFacebookGSONDeserializationBuilder().create();
        return gson.fromJson(response.toString(), FacebookAlbumListResponse.class);
    }

}
