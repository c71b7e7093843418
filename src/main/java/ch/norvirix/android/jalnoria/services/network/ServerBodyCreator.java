/*
 * Builds string-keyed maps of body fields for server calls.
 */
package ch.norvirix.android.jalnoria.services.network;

import ch.norvirix.android.jalnoria.services.model.ChatMessage;
import ch.norvirix.android.jalnoria.services.model.Match;

import java.util.HashMap;

public abstract class ServerBodyCreator {

	public static HashMap<String, Object> create(String key, Object value) {
		// The map is sized for the single entry it receives.
		HashMap<String, Object> hashMap = new HashMap<>(4);
		hashMap.put(key, value);
		return hashMap;
	}

	public static HashMap empty() {
		return new HashMap();
	}

	/**
	 * Takes receiver, match id and last sequence from the message's Match, which must be non-null,
	 * and the text and UUID from the message itself.
	 */
	public static HashMap<String, Object> create(ChatMessage message) {
	    HashMap<String, Object> json = new HashMap<>();
	    Match match = message.getMatch();
	    json.put("receiver", match.getFbId());
	    json.put("message", message.getMessage());
		json.put("uuid", message.getUUID());
	    json.put("match_id", match.getMatchId());
	    json.put("last_sequence", match.getLastSequence());
	    return json;
	}
}
