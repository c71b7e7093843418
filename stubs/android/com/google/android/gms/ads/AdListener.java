// Stand-in for Google Mobile Ads' AdListener (play-services-ads 10.x).
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
