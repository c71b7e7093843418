package ch.norvirix.android.dreiworks;

import static org.junit.Assert.assertEquals;

import ch.norvirix.android.jalnoria.services.model.facebook.FacebookAlbum;
import ch.norvirix.android.jalnoria.services.model.facebook.FacebookPhoto;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GsonHelperTest {

    @Test
    public void graphNamesFillTheModelsFields() throws Exception {
        FacebookAlbum album = GsonHelper.getFacebookGSONDeserializationBuilder().create()
                .fromJson("{\"id\":\"1\",\"name\":\"Summer\",\"cover_photo\":\"99\"}", FacebookAlbum.class);
        assertEquals("99", album.getCoverId());

        FacebookPhoto photo = FacebookPhoto.createFromGraph(new JSONObject("{\"id\":\"7\",\"images\":["
                + "{\"width\":800,\"height\":600,\"source\":\"http://localhost/big.jpg\"},"
                + "{\"width\":200,\"height\":150,\"source\":\"http://localhost/small.jpg\"}]}"));
        assertEquals("7", photo.getId());
        assertEquals("http://localhost/small.jpg", photo.getFittingImage(150).getSource());
    }
}
