package ch.norvirix.android.jalnoria.services;

import ch.norvirix.android.jalnoria.services.model.ChatMessage;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Holds one poll result, with messages grouped by a numeric key and a flag for a new match.
 */
public class PollMessageResponse {

    /**
     * Has no SerializedName: the app's Gson (GsonHelper's naming) maps it under "messages"; if
     * absent in the data it stays null.
     */
    private Map<Long, List<ChatMessage>> mMessages;

    @SerializedName("hasNewMatch")
    private boolean mHasNewMatch;

    public Map<Long, List<ChatMessage>> getMessages() {
        return mMessages;
    }

    public boolean hasNewMatch() {
        return mHasNewMatch;
    }
}
