// Stand-in for Google Mobile Ads' PublisherAdRequest (play-services-ads 10.x): no ad is served, so the targeting is not kept.
package com.google.android.gms.ads.doubleclick;

import android.location.Location;

import java.util.Date;

public final class PublisherAdRequest {

    /**
     * The request went through but there was no ad to fill it.
     */
    public static final int ERROR_CODE_NO_FILL = 3;

    private PublisherAdRequest() {
    }

    public static final class Builder {

        public Builder setLocation(Location location) {
            return this;
        }

        public Builder setBirthday(Date birthday) {
            return this;
        }

        public Builder setGender(int gender) {
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
