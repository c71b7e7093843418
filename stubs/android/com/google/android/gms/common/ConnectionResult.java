// Stand-in for Google Play services' ConnectionResult (com.google.android.gms:play-services-basement 10.x).
package com.google.android.gms.common;

/**
 * No getErrorCode here, unlike the library's.
 */
public class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private final int mErrorCode;

    public ConnectionResult(int errorCode) {
        mErrorCode = errorCode;
    }

    public boolean isSuccess() {
        return mErrorCode == SUCCESS;
    }
}
