/*
 * Creates receivers seeded with the network that is active at build time, so observers get a
 * status at once, and can also register them for connectivity broadcasts.
 */
package ch.norvirix.android.dreiworks.network;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public abstract class ReachabilityReceiverBuilder {

    public static ReachabilityReceiver buildWithCurrentStatus(Context context, long timeBuffer) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return new ReachabilityReceiver(timeBuffer, new NetworkStatus(activeNetwork));
    }

    public static ReachabilityReceiver buildWithCurrentStatusAndRegister(Context context, long timeBuffer) {
        ReachabilityReceiver receiver = ReachabilityReceiverBuilder.buildWithCurrentStatus(context, timeBuffer);
        // Registered on the given context; a SubscriptionWrapper from subscribe unregisters it, so
        // pass the same context there.
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        return receiver;
    }
}
