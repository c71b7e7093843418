package ch.solrerix.p2pkit.internal;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import ch.solrerix.p2pkit.IServicesBinding;

/**
 * A {@link IBinder.DeathRecipient} for the P2P services. When the services die, the recipient tries to bind to them
 * again.
 */
final class ServiceDeathRecipient implements IBinder.DeathRecipient {
    // The KitClient that uses this DeathRecipient
    final KitClient client;
    
    /**
     * Creates the service death recipient with the {@link KitClient} that is using this instance
     * 
     * @param client
     *            The KitClient that uses this instance
     */
    ServiceDeathRecipient(KitClient client) {
        this.client = client;
    }

    @Override
    public final void binderDied() {
        // The binder died. Try to reconnect.

        // Reset the servicesBinding and proxy
        KitClient.servicesBinding = null;
        // The static binding and proxy are cleared first so isConnected-style checks fail while
        // the rebind is pending, and no call goes to the dead binder.
        KitClient.proxy = null;

        // Try to bind the to the p2p services.
        Intent serviceIntent = new Intent(IServicesBinding.class.getName());
        // Limiting the intent to one package makes it explicit, so only that package's service can
        // answer the bind.
        serviceIntent.setPackage("ch.solrerix.p2pservices");

        if (!client.context.bindService(serviceIntent, client.serviceConnection, Context.BIND_AUTO_CREATE)) {
            // The binding failed therefore notify the connection failed.
            Log.w(KitClient.logTag, "Unable to re-bind");
            
            // Error code 2 is reported when the rebind cannot even be started; onServiceConnected
            // reports its own codes.
            KitClient.notifyConnectionFailed(StatusResult.SERVICE_DISABLED);
        }
    }
}
