/*
 * Carries discovery events from one process to another over Binder: a state change as an int, and
 * a peer found or lost as a nullable ParcelUuid. The client wrapper returned by asInterface writes
 * the token and the arguments, then transacts with FLAG_ONEWAY and no reply parcel, so the caller
 * neither waits nor sees exceptions thrown by the receiver. Stub.onTransact reads the same fields
 * in the same order and calls the implementation's matching method. Codes 1 to 3 and the field
 * order are the contract that both sides share.
 */
package ch.solrerix.p2pkit;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.RemoteException;

/**
 * Binder contract for geo discovery events, which name peers by node id only; every call is
 * one-way.
 */
public interface IGeoDiscoveryCallback extends IInterface {

    abstract class Stub extends Binder implements IGeoDiscoveryCallback {

        private static final String DESCRIPTOR = "ch.solrerix.p2pkit.IGeoDiscoveryCallback";
        static final int TRANSACTION_workingStateChanged = 1;
        static final int TRANSACTION_onPeerDiscovered = 2;
        static final int TRANSACTION_onPeerLost = 3;

        private static final class GeoDiscoveryCallbackBinderClient implements IGeoDiscoveryCallback {
            private IBinder remote;

            GeoDiscoveryCallbackBinderClient(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void workingStateChanged(int status) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(status);
                    // One-way: no reply parcel is obtained, and transact returns without waiting
                    // for the receiver's method to run.
                    this.remote.transact(TRANSACTION_workingStateChanged, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void onPeerDiscovered(ParcelUuid nodeId) throws RemoteException {
                // Both peer events share one marshalling path and differ only in the transaction
                // code, 2 here and 3 for onPeerLost.
                transactNodeId(TRANSACTION_onPeerDiscovered, nodeId);
            }

            @Override
            public final void onPeerLost(ParcelUuid nodeId) throws RemoteException {
                transactNodeId(TRANSACTION_onPeerLost, nodeId);
            }

            /**
             * Writes the token and then the flagged id. A null id travels as a lone 0, which
             * onTransact turns back into null.
             */
            private void transactNodeId(int code, ParcelUuid nodeId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Presence flag 1 or 0 before the node id, as with every Parcelable argument.
                    if (nodeId != null) {
                        data.writeInt(1);
                        nodeId.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IGeoDiscoveryCallback asInterface(IBinder binder) {
            IGeoDiscoveryCallback object;
            if (binder == null) {
                object = null;
            } else {
                IInterface local = binder.queryLocalInterface(DESCRIPTOR);
                // Same resolution as the other stubs: the local object if it implements this
                // interface, otherwise a one-way client over the binder.
                object = (local == null || !(local instanceof IGeoDiscoveryCallback)) ? new GeoDiscoveryCallbackBinderClient(binder) : (IGeoDiscoveryCallback) local;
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
                case TRANSACTION_workingStateChanged:
                    data.enforceInterface(DESCRIPTOR);
                    // Nothing is written to reply, because the client sends these calls without a
                    // reply parcel.
                    workingStateChanged(data.readInt());
                    return true;
                case TRANSACTION_onPeerDiscovered:
                    data.enforceInterface(DESCRIPTOR);
                    // A flag of 0 yields a null node id, without reading any ParcelUuid bytes.
                    onPeerDiscovered(data.readInt() != 0 ? ParcelUuid.CREATOR.createFromParcel(data) : null);
                    return true;
                case TRANSACTION_onPeerLost:
                    data.enforceInterface(DESCRIPTOR);
                    onPeerLost(data.readInt() != 0 ? ParcelUuid.CREATOR.createFromParcel(data) : null);
                    return true;
                default:
                    // Codes other than 1 to 3 and the interface query go to Binder's default
                    // handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void workingStateChanged(int status) throws RemoteException;

    void onPeerDiscovered(ParcelUuid nodeId) throws RemoteException;

    void onPeerLost(ParcelUuid nodeId) throws RemoteException;
}
