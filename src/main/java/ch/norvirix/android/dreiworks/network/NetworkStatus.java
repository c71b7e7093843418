/*
 * Wraps a possibly null NetworkInfo so callers can ask whether a network is connected or
 * available. A null info, as when no network is active, reads as neither.
 */
package ch.norvirix.android.dreiworks.network;

import android.net.NetworkInfo;

public class NetworkStatus {
    private NetworkInfo mNetworkInfo;

    public NetworkStatus(NetworkInfo networkInfo) {
        mNetworkInfo = networkInfo;
    }

    public boolean isConnected() {
        return mNetworkInfo != null && mNetworkInfo.isConnected();
    }

    public boolean isAvailable() {
        return mNetworkInfo != null && mNetworkInfo.isAvailable();
    }

    public NetworkInfo getNetworkInfo() {
        return mNetworkInfo;
    }

    @Override
    public String toString() {
        return "NetworkStatus{" +
                "mNetworkInfo=" + mNetworkInfo +
                '}';
    }
}
