/*
 * Writes an object to the debug log as the JSON that Gson makes from its fields.
 */
package ch.norvirix.android.jalnoria.util.gson;

import ch.norvirix.android.jalnoria.services.impl.MutualDataContainer;
import ch.norvirix.android.jalnoria.util.Bog;

import com.google.gson.Gson;

/**
 * Logs objects as JSON.
 */
public class LogHelper {
    public static void logMutualData(String tag, MutualDataContainer mutualData) {
        // A new Gson is built on each call.
        Bog.d(tag, new Gson().toJson(mutualData));
    }
}
