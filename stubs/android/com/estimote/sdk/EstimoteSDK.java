// Stand-in for the Estimote SDK's EstimoteSDK (com.estimote:sdk): there is no cloud to sign in to and no SDK log to switch.
package com.estimote.sdk;

import android.content.Context;

public class EstimoteSDK {

    public static void initialize(Context context, String appId, String appToken) {
    }

    public static void enableDebugLogging(boolean enabled) {
    }
}
