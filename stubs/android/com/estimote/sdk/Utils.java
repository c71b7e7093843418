// Stand-in for the Estimote SDK's Utils (com.estimote:sdk).
package com.estimote.sdk;

public class Utils {

    /**
     * Distance in metres from the signal loss against the one-metre power, for free space
     * (the signal falls with the square of the distance).
     */
    public static double computeAccuracy(Beacon beacon) {
        return Math.pow(10, (beacon.getMeasuredPower() - beacon.getRssi()) / 20.0);
    }
}
