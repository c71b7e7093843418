/*
 * Lists server error kinds with their integer codes; forCode maps a code back to its constant.
 */
package ch.norvirix.android.jalnoria.services.network;

enum ServerError {
    UNKNOWN_ERROR(-1),
    NO_SUCH_USER(1),
    DATABASE_ERROR(2),
    POLLING_ERROR(3);

    private int numVal;
    ServerError(int val) {
        this.numVal = val;
    }

    public int getErrorCode() {
        return this.numVal;
    }

    /**
     * Codes with no constant, such as 7, give UNKNOWN_ERROR.
     */
    public static ServerError forCode(int i) {
        for (ServerError e : ServerError.values()) {
            if (e.getErrorCode() == i)
                return e;
        }
        return UNKNOWN_ERROR;
    }
}
