/*
 * Static logging facade over android.util.Log. Some methods take a free tag, while others take a
 * Category that is prefixed into the message and logged under the fixed JALNORIA tag. The varargs
 * overloads join their arguments and pass them on to the Category/String overload of the same
 * level. Each method first checks shouldLog, which returns false, so no call here reaches Log.
 */
package ch.norvirix.android.jalnoria.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * takes care about all logging in the app
 */
public class Bog {

    private static final String TAG = "JALNORIA";

    public enum Category {

        NETWORKING,
        DATABASE,
        SYSTEM,
        UI,
        FACEBOOK,
        VIEW,
        LOCATION,
        PUSH,
        NOTIFICATIONS,
        RX,
        TOUCH,
        TAG,
        SWARM
    }

    /**
     * Single switch for all output; making it return true turns on every method in this class at
     * once.
     */
    private static boolean shouldLog() {
        return false;
    }

    public static void v(String tag, String msg) {
        if(shouldLog()) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if(shouldLog()) {
            Log.d(tag, msg);
        }
    }

    public static void d(Category category, String msg, Throwable tr) {
        if(shouldLog()) {
            Log.d(TAG, createMessage(category, msg), tr);
        }
    }

    public static void d(Category category, String msg) {
        if(shouldLog()) {
            Log.d(TAG, createMessage(category, msg));
        }
    }

    /**
     * Each argument's toString is joined with ", ", so (UI, 3, "a") logs "3, a". The resulting
     * String picks the Category/String overload instead of recursing into this one.
     */
    public static void d(Category category, Object... msg) {
        if(shouldLog()) {
            d(category, TextUtils.join(", ",msg));
        }
    }

    public static void i(String tag, String msg) {
        if(shouldLog()) {
            Log.i(tag, msg);
        }
    }

    /**
     * Joins the arguments the same way as the varargs d and hands the string to e(Category,
     * String).
     */
    public static void e(Category category, Object... msg) {
        if(shouldLog()) {
            e(category, TextUtils.join(", ", msg));
        }
    }

    public static void e(String tag, String msg) {
        if(shouldLog()) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable e) {
        if(shouldLog()) {
            Log.e(tag, msg, e);
        }
    }

    public static void v(Category category, String msg, Throwable tr) {
        if(shouldLog()) {
            Log.v(TAG, createMessage(category, msg), tr);
        }
    }

    public static void v(Category category, String msg) {
        if(shouldLog()) {
            Log.v(TAG, createMessage(category, msg));
        }
    }

    public static void e(Category category, String msg) {
        if(shouldLog()) {
            Log.e(TAG, createMessage(category, msg));
        }
    }



    public static void e(Category category, String msg, Throwable tr) {
        if(shouldLog()) {
            Log.e(TAG, createMessage(category, msg), tr);
        }
    }

    /**
     * Produces, for example, "||UI: tapped" from the enum constant's name.
     */
    private static String createMessage(Category category, String msg) {
        return "||" + category + ": " + msg;
    }
}
