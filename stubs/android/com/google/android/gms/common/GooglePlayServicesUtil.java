// Stand-in for Google Play services' GooglePlayServicesUtil (play-services-base 10.x): the stand-in services are always present.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /**
     * Only SUCCESS is ever reported, so there is no error a user could resolve.
     */
    public static boolean isUserRecoverableError(int errorCode) {
        return false;
    }

    /**
     * There is no services app to install or update, so no dialog is offered.
     */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return null;
    }
}
