package ch.solrerix.p2pkit.internal;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import ch.solrerix.p2pkit.AidlWrapper;
import ch.solrerix.p2pkit.IGeoDiscoveryApi;
import ch.solrerix.p2pkit.IP2pDiscoveryApi;
import ch.solrerix.p2pkit.internal.discovery.DiscoveryServices;

/**
 * The P2P Kit implementation of the {@link DiscoveryServices}. It forwards the discovery api relevant calls to the
 * proxy of the P2P services.
 */
final class KitDiscoveryServices extends DiscoveryServices {
    // The enclosing KitClient
    final KitClient client;
    
    /**
     * Creates the {@link KitDiscoveryServices} with the {@link KitClient} that uses it
     * 
     * @param client
     *            The client that initialized it
     * @param context
     *            A context
     */
    KitDiscoveryServices(KitClient client, Context context) {
        super(context);
        
        this.client = client;
    }

    @Override
    public final void enableApi(IBinder callbackBinder) {
        if (client.isConnected()) {
            IBinder binder = null;

            // Call the proxy if it requires a new api.
            try {
                // If this throws, binder stays null and the descriptor call below raises a
                // NullPointerException, caught and logged.
                binder = KitClient.proxy.enable(new AidlWrapper(callbackBinder)).getAidlBinder();
            } catch (RemoteException e) {
                Log.wtf(KitClient.logTag, "Failed to retrieve Api binding for callback: "
                        + callbackBinder.getClass().getName(), e);
            }

            try {
                String interfaceDescriptor = binder.getInterfaceDescriptor();
                
                // One proxy call serves both discovery kinds; the descriptor of the returned
                // binder decides which API field is filled.
                if (IGeoDiscoveryApi.class.getName().equals(interfaceDescriptor)) {
                    mGeoDiscoveryApi.api = IGeoDiscoveryApi.Stub.asInterface(binder);

                    // Notify all listeners about the working state of the new api.
                    if (mGeoDiscoveryApi.listeners.size() != 0) {
                        mGeoDiscoveryApi.setWorkingState(mGeoDiscoveryApi.api.getWorkingState());
                    }
                } else if (IP2pDiscoveryApi.class.getName().equals(interfaceDescriptor)) {
                    mP2pDiscoveryApi.api = IP2pDiscoveryApi.Stub.asInterface(binder);

                    // Notify all listeners about the working state of the new api.
                    if (mP2pDiscoveryApi.listeners.size() != 0) {
                        mP2pDiscoveryApi.setWorkingState(mP2pDiscoveryApi.api.getWorkingState());
                    }
                } else {
                    Log.wtf(TAG, "Unknown api returned: " + interfaceDescriptor);
                }
            } catch (NullPointerException | RemoteException e) {
                // The api stub binder was null therefore we are not connected
                Log.wtf(TAG, "Unable to call api binder", e);
            }
        } else {
            Log.w(KitClient.logTag, "Not connected, not possible to enable API");
        }
    }
    
    @Override
    public final void disableApi(String serviceDescriptor)  {
        // When not connected the request is dropped without logging, unlike enableApi.
        if (client.isConnected()) {
            try {
                KitClient.proxy.disable(serviceDescriptor);
            } catch (RemoteException e) {
                Log.wtf(KitClient.logTag, "Failed to disable api: " + serviceDescriptor, e);
            }
        }
    }

    @Override
    public final void setDiscoveryInfo(byte[] info) {
        // The info is not queued while disconnected; P2pDiscoveryApi.setEnabled sends the stored
        // copy again on the next enable.
        if (client.isConnected()) {
            try {
                KitClient.proxy.setDiscoveryInfo(info);
            } catch (RemoteException e) {
                Log.wtf(KitClient.logTag, "Failed to set the discovery data", e);
            }
        }
    }
}
