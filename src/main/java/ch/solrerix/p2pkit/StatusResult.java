/*
 * Immutable holder for one int status code; the constants list the codes it can be compared with,
 * with SUCCESS being 0.
 */
package ch.solrerix.p2pkit;

public class StatusResult {

    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_DISABLED = 2;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 4;
    public static final int LIBRARY_VERSION_UPDATE_REQUIRED = 100;
    public static final int LICENCE_CHECK_FAILED = 110;
    public static final int LICENCE_EXPIRED = 120;
    public static final int INTERNAL_ERROR = 200;
    public static final int SUCCESS = 0;

    /**
     * Set once in the constructor; any int is accepted, not only the listed constants.
     */
    private final int mStatusCode;

    public StatusResult(int statusCode) {
        this.mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
