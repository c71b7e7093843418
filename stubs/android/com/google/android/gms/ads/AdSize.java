// Stand-in for Google Mobile Ads' AdSize (play-services-ads 10.x).
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Only BANNER is defined here; the SDK declares more sizes.
 */
public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    private final int mWidth;
    private final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidthInPixels(Context context) {
        return Math.round(mWidth * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(mHeight * context.getResources().getDisplayMetrics().density);
    }
}
