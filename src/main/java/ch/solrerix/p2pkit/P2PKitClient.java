/*
 * Public entry point that wraps a shared KitClient and converts its internal types into the public
 * ones. A single instance is created on the first getInstance call. The messaging and discovery
 * service wrappers are built on first request and then reused. enableP2PKit adapts the caller's
 * P2PKitStatusCallback to the internal callback, translating each internal status into a public
 * StatusResult with the same code.
 */
package ch.solrerix.p2pkit;

import android.content.Context;
import android.net.Uri;

import ch.solrerix.p2pkit.discovery.DiscoveryServices;
import ch.solrerix.p2pkit.discovery.IDiscoveryServices;
import ch.solrerix.p2pkit.internal.KitClient;
import ch.solrerix.p2pkit.messaging.IMessageServices;
import ch.solrerix.p2pkit.messaging.MessageServices;

import java.util.UUID;

public class P2PKitClient {

    private static P2PKitClient sInstance;
    private final KitClient kitClient;
    private IMessageServices messageServices;
    private IDiscoveryServices discoveryServices;

    private P2PKitClient(Context context) {
        kitClient = KitClient.getInstance(context);
    }

    /**
     * Synchronized so concurrent first calls create one instance; the Context passed on later
     * calls is ignored once the instance exists.
     */
    public static synchronized P2PKitClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new P2PKitClient(context);
        }
        return sInstance;
    }

    /**
     * Static check that needs no instance; it copies the internal result's status code into a
     * public StatusResult.
     */
    public static StatusResult isP2PServicesAvailable(Context context) {
        return new StatusResult(KitClient.isP2PServicesAvailable(context).getStatusCode());
    }

    public boolean isEnabled() {
        return kitClient.isConnected();
    }

    public UUID getNodeId() {
        return kitClient.getNodeId();
    }

    @Deprecated
    public Uri getPeerContentUri() {
        return kitClient.getPeerContentUri();
    }

    public IMessageServices getMessageServices() {
        // Wraps what kitClient returns at the first call; later calls do not ask kitClient again.
        if (messageServices == null) {
            messageServices = new MessageServices(kitClient.getMessageServices());
        }
        return messageServices;
    }

    public IDiscoveryServices getDiscoveryServices() {
        if (discoveryServices == null) {
            discoveryServices = new DiscoveryServices(kitClient.getDiscoveryServices());
        }
        return discoveryServices;
    }

    /**
     * listener must be non-null, because each internal callback forwards to it without a check;
     * appKey is handed to KitClient unchanged.
     */
    public void enableP2PKit(final P2PKitStatusCallback listener, String appKey) {
        ch.solrerix.p2pkit.internal.P2PKitStatusCallback internalListener = new ch.solrerix.p2pkit.internal.P2PKitStatusCallback() {

            @Override
            public void onEnabled() {
                listener.onEnabled();
            }

            @Override
            public void onSuspended() {
                listener.onSuspended();
            }

            @Override
            public void onError(ch.solrerix.p2pkit.internal.StatusResult internalStatusResult) {
                // Only the status code is carried over; for example, an internal result with code
                // 110 becomes a public StatusResult(110), which is LICENCE_CHECK_FAILED.
                listener.onError(new StatusResult(internalStatusResult.getStatusCode()));
            }
        };
        kitClient.enableP2PKit(internalListener, appKey);
    }

    public void disableP2PKit() {
        kitClient.disableP2PKit();
    }
}
