// Stand-in for Google Play services' GoogleApiClient (play-services-base 10.x): a connection that holds the context the APIs run on.
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

    private final Context mContext;
    private boolean mConnected;

    private GoogleApiClient(Context context) {
        mContext = context;
    }

    /**
     * The APIs are served in this process, so connecting always succeeds.
     */
    public ConnectionResult blockingConnect() {
        mConnected = true;
        return new ConnectionResult(ConnectionResult.SUCCESS);
    }

    public void disconnect() {
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public Context getContext() {
        return mContext;
    }

    public static class Builder {

        private final Context mContext;

        public Builder(Context context) {
            mContext = context.getApplicationContext();
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(mContext);
        }
    }
}
