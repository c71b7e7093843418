/*
 * Defines a two-way Binder interface for registering an AidlWrapper together with a Bundle, which
 * returns another AidlWrapper, and for unregistering a wrapper. Stub decodes calls in onTransact
 * and dispatches them to a subclass's register and unregister. asInterface gives callers either
 * that local Stub or a ServicesBindingBinderClient, which packs the arguments, blocks for the
 * reply and rethrows remote exceptions. Each nullable argument or result travels behind a 1 or 0
 * presence flag, in a fixed order both sides share.
 */
package ch.solrerix.p2pkit;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import static android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE;

public interface IServicesBinding extends IInterface {

    /**
     * Receiving side; subclasses implement register and unregister.
     */
    public abstract static class Stub extends Binder implements IServicesBinding {

        private static final String DESCRIPTOR = "ch.solrerix.p2pkit.IServicesBinding";
        /**
         * Codes must be identical in proxy and Stub, or a call lands in the wrong case.
         */
        static final int TRANSACTION_register = 1;
        static final int TRANSACTION_unregister = 2;

        /**
         * Proxy for a binder in another process; both calls are synchronous and read the reply's
         * exception marker before any result.
         */
        private static final class ServicesBindingBinderClient implements IServicesBinding {
            private IBinder remote;

            ServicesBindingBinderClient(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final AidlWrapper register(AidlWrapper wrapper, Bundle bundle) throws RemoteException {
                AidlWrapper result = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The wrapper is written before the bundle, each behind its own flag; for
                    // example, a null wrapper with a bundle sends 0, then 1 and the bundle
                    // contents.
                    if (wrapper != null) {
                        data.writeInt(1);
                        wrapper.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(TRANSACTION_register, data, reply, 0);
                    // Surfaces an exception reported by the receiver before the result flag is
                    // read.
                    reply.readException();
                    // A 0 flag leaves result null.
                    if (reply.readInt() != 0) {
                        result = AidlWrapper.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public final void unregister(AidlWrapper wrapper) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (wrapper != null) {
                        data.writeInt(1);
                        wrapper.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(TRANSACTION_unregister, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local Stub when it is registered under DESCRIPTOR in
         * this process, and otherwise a new proxy.
         */
        public static IServicesBinding asInterface(IBinder binder) {
            IServicesBinding object;
            if (binder == null) {
                object = null;
            } else {
                IInterface local = binder.queryLocalInterface(DESCRIPTOR);
                object = (local == null || !(local instanceof IServicesBinding)) ? new ServicesBindingBinderClient(binder) : (IServicesBinding) local;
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
                case TRANSACTION_register:
                    data.enforceInterface(DESCRIPTOR);
                    AidlWrapper wrapper;
                    // Reads the two flags in the order the proxy wrote them; reading the bundle
                    // first would consume the wrapper's flag and misparse the rest.
                    if (data.readInt() != 0) {
                        wrapper = AidlWrapper.CREATOR.createFromParcel(data);
                    } else {
                        wrapper = null;
                    }
                    Bundle bundle;
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    AidlWrapper aidlWrapper = register(wrapper, bundle);
                    // The no-exception marker goes before the result flag, matching the proxy's
                    // readException followed by readInt.
                    reply.writeNoException();
                    if (aidlWrapper != null) {
                        reply.writeInt(1);
                        aidlWrapper.writeToParcel(reply, PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_unregister:
                    data.enforceInterface(DESCRIPTOR);
                    // Inline form of the same presence-flag decode: 0 passes null to unregister.
                    unregister(data.readInt() != 0 ? AidlWrapper.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    AidlWrapper register(AidlWrapper wrapper, Bundle bundle) throws RemoteException;

    void unregister(AidlWrapper wrapper) throws RemoteException;
}
