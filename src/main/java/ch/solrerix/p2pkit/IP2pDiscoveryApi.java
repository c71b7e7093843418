/*
 * Lets one process ask another, over Binder, for an integer working state through a single
 * blocking transaction, code 1. The client wrapper that asInterface returns for a foreign binder
 * writes the interface token, waits in transact, rethrows any remote exception and then reads the
 * int. Stub.onTransact checks the token, calls the implementation and writes the exception marker
 * followed by the int, in the order the client expects.
 */
package ch.solrerix.p2pkit;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the P2P discovery api that the proxy hands out for an
 * IP2pDiscoveryCallback: its working state. The call is synchronous.
 */
public interface IP2pDiscoveryApi extends IInterface {

    abstract class Stub extends Binder implements IP2pDiscoveryApi {

        private static final String DESCRIPTOR = "ch.solrerix.p2pkit.IP2pDiscoveryApi";
        /**
         * The only method code. Client and onTransact must use the same value; other codes fall
         * through to Binder.
         */
        static final int TRANSACTION_getWorkingState = 1;

        private static final class P2pDiscoveryApiBinderClient implements IP2pDiscoveryApi {
            private IBinder remote;

            P2pDiscoveryApiBinderClient(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final int getWorkingState() throws RemoteException {
                int result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getWorkingState, data, reply, 0);
                    // A remote exception is rethrown here, before readInt, so the caller never
                    // sees a half-read reply.
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    // Recycled in finally, so the pooled parcels are returned even when the
                    // transaction fails.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }

        public Stub() {
            // Attaching under DESCRIPTOR lets asInterface in the same process return this object
            // instead of a marshalling client.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IP2pDiscoveryApi asInterface(IBinder binder) {
            IP2pDiscoveryApi object;
            if (binder == null) {
                object = null;
            } else {
                IInterface local = binder.queryLocalInterface(DESCRIPTOR);
                // A local object of another interface type is not cast; the binder is wrapped in a
                // client instead.
                object = (local == null || !(local instanceof IP2pDiscoveryApi)) ? new P2pDiscoveryApiBinderClient(binder) : (IP2pDiscoveryApi) local;
            }
            return object;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getWorkingState:
                    // Rejects a transaction whose token is not DESCRIPTOR with SecurityException.
                    data.enforceInterface(DESCRIPTOR);
                    int workingState = getWorkingState();
                    reply.writeNoException();
                    reply.writeInt(workingState);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    int getWorkingState() throws RemoteException;
}
