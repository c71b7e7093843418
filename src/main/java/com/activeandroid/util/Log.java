package com.activeandroid.util;

/**
 * Log calls under the caller's tag.
 */
public final class Log {
    private Log() {
    }

    public static int v(String tag, String msg) {
        return android.util.Log.v(tag, msg);
    }
}
