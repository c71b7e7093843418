/*
 * Binder contract with two one-way calls, onConnected and onStatusChanged(int). Stub is the
 * receiving side: it decodes incoming transactions by code and calls the abstract methods.
 * AppCallbackBinderClient is the sending side: it writes the descriptor and arguments and sends
 * them without waiting. asInterface chooses between the two depending on whether the binder is in
 * the same process. Codes, descriptor and argument order must match on both ends.
 */
package ch.solrerix.p2pkit;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract through which the services tell a registered app that it is connected, or report
 * a status for it; every call is one-way.
 */
public interface IAppCallback extends IInterface {

    abstract class Stub extends Binder implements IAppCallback {

        /**
         * Written at the start of every call and checked on receipt; a mismatch makes
         * enforceInterface throw instead of running the call.
         */
        private static final String DESCRIPTOR = "ch.solrerix.p2pkit.IAppCallback";
        /**
         * Transaction codes that pair each method with its handler in onTransact; the sender and
         * receiver must use the same numbers.
         */
        static final int TRANSACTION_onConnected = 1;
        static final int TRANSACTION_onStatusChanged = 2;

        private static final class AppCallbackBinderClient implements IAppCallback {
            private IBinder remote;

            AppCallbackBinderClient(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onConnected() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // FLAG_ONEWAY with no reply parcel returns without waiting for the receiver,
                    // and the receiver's exceptions do not come back.
                    this.remote.transact(TRANSACTION_onConnected, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the parcel returns to the pool even if transact
                    // throws.
                    data.recycle();
                }
            }

            @Override
            public final void onStatusChanged(int status) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The status int follows the token; onTransact reads it back in the same
                    // order.
                    data.writeInt(status);
                    this.remote.transact(TRANSACTION_onStatusChanged, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }

        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface finds it within
            // the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder whose local interface is an IAppCallback is returned
         * directly, with no parcel. Any other binder is wrapped in a client that sends
         * transactions.
         */
        public static IAppCallback asInterface(IBinder binder) {
            IAppCallback object;
            if (binder == null) {
                object = null;
            } else {
                IInterface local = binder.queryLocalInterface(DESCRIPTOR);
                object = (local == null || !(local instanceof IAppCallback)) ? new AppCallbackBinderClient(binder) : (IAppCallback) local;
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
                // Answers the system's interface query with the descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onConnected:
                    data.enforceInterface(DESCRIPTOR);
                    onConnected();
                    return true;
                case TRANSACTION_onStatusChanged:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the status with readInt, which mirrors the sender's writeInt.
                    onStatusChanged(data.readInt());
                    return true;
                default:
                    // Passes unknown codes to Binder, which handles the codes the system defines.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onConnected() throws RemoteException;

    void onStatusChanged(int status) throws RemoteException;
}
