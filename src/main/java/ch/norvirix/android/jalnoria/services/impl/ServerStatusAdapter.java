/*
 * Gson deserializer that turns a JSON string value into a ServerStatus.
 */
package ch.norvirix.android.jalnoria.services.impl;

import ch.norvirix.android.jalnoria.services.ServerStatus;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Deserializes a ServerStatus from its string value.
 */
public class ServerStatusAdapter implements JsonDeserializer<ServerStatus> {

    @Override
    public ServerStatus deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Objects and arrays make getAsString throw; ServerStatus.fromString decides how each
        // string maps to a status.
        return ServerStatus.fromString(json.getAsString());
    }
}
