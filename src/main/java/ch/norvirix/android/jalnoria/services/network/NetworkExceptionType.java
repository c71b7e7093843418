/*
 * Maps kinds of network error to integer codes and back.
 */
package ch.norvirix.android.jalnoria.services.network;

enum NetworkExceptionType {
    UNKNOWN_ERROR(-1),
    FACEBOOK_NOT_LOGGED_IN(0),
    UNKNOWN_HOST(1);

    private int numVal;
    NetworkExceptionType(int val) {
        this.numVal = val;
    }

    public int getErrorCode() {
        return this.numVal;
    }

    /**
     * Scans every constant for a matching code; any unmatched code, for example 5, yields
     * UNKNOWN_ERROR.
     */
    public static NetworkExceptionType forCode(int i) {
        for (NetworkExceptionType e : NetworkExceptionType.values()) {
            if (e.getErrorCode() == i)
                return e;
        }
        return UNKNOWN_ERROR;
    }
}
