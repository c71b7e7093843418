package ch.solrerix.p2pkit.internal;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import ch.solrerix.p2pkit.AidlWrapper;
import ch.solrerix.p2pkit.IMessagingApi;
import ch.solrerix.p2pkit.internal.messaging.MessageServices;

/**
 * The P2P Kit implementation of the {@link MessageServices}. It forwards the messaging api relevant calls to the
 * proxy of the P2P services.
 */
final class KitMessagingServices extends MessageServices {
    // The enclosing KitClient
    final KitClient client;
    
    /**
     * Creates the {@link KitMessagingServices} with the {@link KitClient} that uses it
     * 
     * @param client
     *            The client that initialized it
     */
    KitMessagingServices(KitClient client) {
        super();
        
        this.client = client;
    }

    @Override
    public final void enableApi(IBinder callbackBinder) {
        if (client.isConnected()) {
            IBinder messagingApiBinder = null;

            // Call the proxy if it requires a new message api.
            try {
                // If the proxy call throws, messagingApiBinder stays null and the next block fails
                // with a NullPointerException that is caught and logged.
                messagingApiBinder = KitClient.proxy.enable(new AidlWrapper(callbackBinder)).getAidlBinder();
            } catch (RemoteException e) {
                Log.wtf(KitClient.logTag, "Failed to retrieve Api binding for callback: "
                        + callbackBinder.getClass().getName(), e);
            }

            // A missing api binder ends up in the NullPointerException handler
            try {
                String interfaceDescriptor = messagingApiBinder.getInterfaceDescriptor();
                
                if (IMessagingApi.class.getName().equals(interfaceDescriptor)) {
                    mMessagingApi.api = IMessagingApi.Stub.asInterface(messagingApiBinder);

                    // Notify all listeners about the working state of the new api.
                    if (mMessageListeners.size() != 0) {
                        forwardWorkingStateToListeners(mMessagingApi.api.getWorkingState());
                    }
                } else {
                    Log.wtf(TAG, "Unknown api returned: " + interfaceDescriptor);
                }
            } catch (NullPointerException | RemoteException e) {
                Log.wtf(TAG, "Unable to call api binder");
            }
        } else {
            Log.w(KitClient.logTag, "Not connected, not possible to enable API");
        }
    }
    
    @Override
    public final void disableApi(String serviceDescriptor)  {
        // Without a connection there is no proxy to tell, so the disable request is dropped
        // silently.
        if (client.isConnected()) {
            try {
                KitClient.proxy.disable(serviceDescriptor);
            } catch (RemoteException e) {
                Log.wtf(KitClient.logTag, "Failed to disable api: " + serviceDescriptor, e);
            }
        }
    }
}
