/*
 * Wraps a single integer status code, one of the constants below, as a value object whose equality
 * and hash depend only on that code; KitClient builds these to report whether the P2P Service is
 * usable and why a connection failed.
 */
package ch.solrerix.p2pkit.internal;

public class StatusResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_DISABLED = 2;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 4;

    public static final int LIBRARY_VERSION_UPDATE_REQUIRED = 100;

    public static final int LICENCE_CHECK_FAILED = 110;
    public static final int LICENCE_EXPIRED = 120;

    public static final int INTERNAL_ERROR = 200;


    private final int statusCode;

    public StatusResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StatusResult that = (StatusResult) o;

        return statusCode == that.statusCode;

    }

    @Override
    public int hashCode() {
        // The code itself serves as the hash, so two results with code 4 are equal and both hash
        // to 4.
        return statusCode;
    }
}
