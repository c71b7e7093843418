// Stand-in for Google Maps' MapsInitializer (play-services-maps 10.x): the stand-in maps need no setup.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {

    public static int initialize(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
