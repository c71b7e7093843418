/*
 * Gson deserializer that builds a MutualData from a JSON object. It reads name at the top level,
 * then picture.data.url and picture.data.is_silhouette.
 */
package ch.norvirix.android.jalnoria.services.model;

import ch.norvirix.android.jalnoria.services.impl.MutualData;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class MutualDataDeserializer implements JsonDeserializer<MutualData> {
    @Override
    public MutualData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject json_obj = json.getAsJsonObject();
        String name = json_obj.getAsJsonPrimitive("name").getAsString();
        // Expects {"name":...,"picture":{"data":{"url":...,"is_silhouette":...}}}. If picture or
        // data is absent, getAsJsonObject returns null and the next call throws
        // NullPointerException. A missing name, url or is_silhouette fails the same way.
        JsonObject data_picture = json_obj.getAsJsonObject("picture").getAsJsonObject("data");
        String picture_url = data_picture.getAsJsonPrimitive("url").getAsString();
        boolean is_dummy = data_picture.getAsJsonPrimitive("is_silhouette").getAsBoolean();
        return new MutualData(name, picture_url, is_dummy);
    }
}
