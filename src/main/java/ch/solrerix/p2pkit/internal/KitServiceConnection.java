package ch.solrerix.p2pkit.internal;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import ch.solrerix.p2pkit.AidlWrapper;
import ch.solrerix.p2pkit.IProxy;
import ch.solrerix.p2pkit.IServicesBinding;

/**
 * A {@link ServiceConnection} for the P2P services. It is responsible for initializing the kit proxy after sucessfully
 * connecting to the P2P services.
 */
final class KitServiceConnection implements ServiceConnection {
    // The KitClient that uses this ServiceConnection
    final KitClient client;
    
    /**
     * Creates the service connection with the {@link KitClient} that is using this instance
     * 
     * @param client
     *            The KitClient that uses this instance
     */
    KitServiceConnection(KitClient client) {
        this.client = client;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // Stays null if the descriptor query throws, which then falls into the
        // unexpected-descriptor branch below.
        String interfaceDescriptor = null;

        try {
            interfaceDescriptor = service.getInterfaceDescriptor();
        } catch (RemoteException e) {
            Log.wtf(KitClient.logTag, "Failed to retrieve interface descriptor");
        }

        // Default error reported for every failure path that does not read a status code from the
        // proxy.
        int errorCode = StatusResult.INTERNAL_ERROR;

        if (IServicesBinding.class.getName().equals(interfaceDescriptor)) {
            // The connected service is the service binding.
            KitClient.servicesBinding = IServicesBinding.Stub.asInterface(service);

            try {
                // Register the client callback with the P2P services
                IBinder clientBinder = KitClient.servicesBinding.register(new AidlWrapper(client.appCallback.asBinder()),
                        client.extras).getAidlBinder();

                // The returned binder is checked by descriptor before casting, so a proxy of
                // another type or version is rejected rather than misused.
                if (IProxy.class.getName().equals(clientBinder.getInterfaceDescriptor())) {
                    KitClient.proxy = IProxy.Stub.asInterface(clientBinder);

                    errorCode = KitClient.proxy.getStatusCode();

                    // Only status 0 counts as success; only then is the death recipient linked and
                    // the connection kept.
                    if (errorCode == StatusResult.SUCCESS) {
                        KitClient.proxy.asBinder().linkToDeath(client.deathRecipient, 0);
                        
                        // Returning here skips the unbind and failure notice below, which run for
                        // every other outcome.
                        return;
                    } else {
                        Log.e(KitClient.logTag, "Got an error code when connecting: " + errorCode);
                    }
                } else {
                    Log.e(KitClient.logTag, "Unexpected Proxytype/version.");
                }
            } catch (RemoteException e) {
                Log.e(KitClient.logTag, "Failed to register callback", e);
                // A remote failure may occur after getStatusCode returned a nonzero code, so the
                // code is reset to 200 here.
                errorCode = StatusResult.INTERNAL_ERROR;
            }
        } else {
            Log.wtf(KitClient.logTag, "Unexpected interface descriptor returned: " + interfaceDescriptor);
        }

        // Unbind the service as something went wrong during connecting
        client.context.unbindService(this);

        // Reset the proxy and notify the failed connection
        KitClient.proxy = null;

        KitClient.notifyConnectionFailed(errorCode);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        if (KitClient.proxy != null) {
            // Unlinking before clearing the proxy keeps binderDied from firing later for a
            // connection already reported as lost.
            KitClient.proxy.asBinder().unlinkToDeath(client.deathRecipient, 0);
            KitClient.proxy = null;
        }

        KitClient.notifyConnectionChanged(false);
    }
}
