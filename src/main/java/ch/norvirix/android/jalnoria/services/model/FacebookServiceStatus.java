/*
 * Lists four Facebook connection states, each with a fixed int code from 0 to 3 returned by
 * getValue.
 */
package ch.norvirix.android.jalnoria.services.model;

public enum FacebookServiceStatus {
    LOGGED_OUT(0),
    NO_FB_ID(1),
    LOGGED_IN(2),
    MISSING_PERMISSIONS(3);

    private final int value;

    FacebookServiceStatus(int val) {
        value = val;
    }

    public int getValue() {
        return value;
    }
}
