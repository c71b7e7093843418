/*
 * Defines a two-way Binder interface for querying a status code, node ID and app ID, setting
 * discovery info bytes, and enabling or disabling with a callback. Stub receives calls and
 * dispatches them in onTransact. asInterface returns either the local Stub or a ProxyBinderClient
 * that marshals each call and blocks for the reply. Unlike the discovery callback, every call here
 * waits for an answer: the receiver writes a no-exception marker and then any result, and the
 * proxy reads them in that same order. Nullable objects travel behind a 1 or 0 presence flag.
 */
package ch.solrerix.p2pkit;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.RemoteException;
import static android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE;

public interface IProxy extends IInterface {

    /**
     * Receiving side; subclasses implement the six methods, and onTransact writes their results
     * back into reply.
     */
    abstract class Stub extends Binder implements IProxy {

        private static final String DESCRIPTOR = "ch.solrerix.p2pkit.IProxy";
        /**
         * Codes 1 to 6 must match between proxy and Stub; a mismatched code reaches the wrong case
         * or the default branch.
         */
        static final int TRANSACTION_getStatusCode = 1;
        static final int TRANSACTION_getNodeID = 2;
        static final int TRANSACTION_getAppId = 3;
        static final int TRANSACTION_setDiscoveryInfo = 4;
        static final int TRANSACTION_enable = 5;
        static final int TRANSACTION_disable = 6;

        /**
         * Proxy used when the binder lives in another process; each method blocks in transact with
         * flags 0 until the far side replies.
         */
        private static final class ProxyBinderClient implements IProxy {
            private IBinder remote;

            ProxyBinderClient(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final int getStatusCode() throws RemoteException {
                int result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a synchronous call that fills reply before returning.
                    this.remote.transact(TRANSACTION_getStatusCode, data, reply, 0);
                    // Rethrows an exception the far side reported instead of reading its marker as
                    // the result, so it must come before readInt.
                    reply.readException();
                    // Result stays unassigned only if an earlier step throws, and then the method
                    // exits with that exception after the finally block runs.
                    result = reply.readInt();
                } finally {
                    // Both parcels go back to the pool whether or not the transaction succeeded.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public final ParcelUuid getNodeID() throws RemoteException {
                ParcelUuid result = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getNodeID, data, reply, 0);
                    reply.readException();
                    // A 0 flag means the remote returned null, so result keeps its null default.
                    if (reply.readInt() != 0) {
                        result = ParcelUuid.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public final int getAppId() throws RemoteException {
                int result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getAppId, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public final void setDiscoveryInfo(byte[] discoveryInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null array is sent as length -1 and comes back from createByteArray as
                    // null, so null is passed through rather than turned into an empty array.
                    data.writeByteArray(discoveryInfo);
                    this.remote.transact(TRANSACTION_setDiscoveryInfo, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final AidlWrapper enable(AidlWrapper callback) throws RemoteException {
                AidlWrapper result = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Presence flag, then the wrapper contents; the Stub reads the flag before
                    // building an AidlWrapper, so null here arrives as null on the far side.
                    if (callback != null) {
                        data.writeInt(1);
                        callback.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(TRANSACTION_enable, data, reply, 0);
                    reply.readException();
                    // The returned wrapper is rebuilt from reply only when the remote wrote a 1.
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
            public final void disable(String callbackDescriptor) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeString accepts null, and readString on the Stub side returns it as
                    // null.
                    data.writeString(callbackDescriptor);
                    this.remote.transact(TRANSACTION_disable, data, reply, 0);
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
         * Same resolution as the other stubs: null for null, the local Stub when one is attached
         * under DESCRIPTOR, otherwise a new proxy around the binder.
         */
        public static IProxy asInterface(IBinder binder) {
            IProxy object;
            if (binder == null) {
                object = null;
            } else {
                IInterface local = binder.queryLocalInterface(DESCRIPTOR);
                object = (local == null || !(local instanceof IProxy)) ? new ProxyBinderClient(binder) : (IProxy) local;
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
                case TRANSACTION_getStatusCode:
                    data.enforceInterface(DESCRIPTOR);
                    int statusCode = getStatusCode();
                    reply.writeNoException();
                    reply.writeInt(statusCode);
                    return true;
                case TRANSACTION_getNodeID:
                    data.enforceInterface(DESCRIPTOR);
                    ParcelUuid nodeId = getNodeID();
                    reply.writeNoException();
                    if (nodeId != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells the object it is being flattened as
                        // a return value rather than as an argument.
                        nodeId.writeToParcel(reply, PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_getAppId:
                    data.enforceInterface(DESCRIPTOR);
                    int appId = this.getAppId();
                    reply.writeNoException();
                    reply.writeInt(appId);
                    return true;
                case TRANSACTION_setDiscoveryInfo:
                    data.enforceInterface(DESCRIPTOR);
                    setDiscoveryInfo(data.createByteArray());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_enable:
                    data.enforceInterface(DESCRIPTOR);
                    AidlWrapper callback = null;
                    // Mirrors the proxy's presence flag; 0 passes a null callback to enable.
                    if (data.readInt() != 0) {
                        callback = AidlWrapper.CREATOR.createFromParcel(data);
                    }
                    AidlWrapper aidlWrapper = enable(callback);
                    reply.writeNoException();
                    // A null return becomes a 0 flag, which the proxy turns back into null.
                    if (aidlWrapper != null) {
                        reply.writeInt(1);
                        aidlWrapper.writeToParcel(reply, PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_disable:
                    data.enforceInterface(DESCRIPTOR);
                    disable(data.readString());
                    reply.writeNoException();
                    return true;
                // Codes not listed here go to Binder's own handling.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    public int getStatusCode() throws RemoteException;

    public ParcelUuid getNodeID() throws RemoteException;

    public int getAppId() throws RemoteException;

    public void setDiscoveryInfo(byte[] discoveryInfo) throws RemoteException;

    public AidlWrapper enable(AidlWrapper callback) throws RemoteException;

    public void disable(String callbackDescriptor) throws RemoteException;

}
