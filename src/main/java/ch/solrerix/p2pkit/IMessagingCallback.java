/*
 * Delivers messaging events from one process to another over Binder: an int state change, and a
 * received message with a timestamp, a nullable sender id, a type and a payload. Calls through the
 * client wrapper from asInterface are one-way, so transact returns without waiting and no reply is
 * read. Stub.onTransact reads each event's fields in the order the client wrote them and hands
 * them to the implementation. Codes 1 and 2, together with the field order, form the contract both
 * sides share.
 */
package ch.solrerix.p2pkit;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.RemoteException;

/**
 * Binder contract for messaging events: state changes and messages received; every call is
 * one-way.
 */
public interface IMessagingCallback extends IInterface {

    abstract class Stub extends Binder implements IMessagingCallback {

        private static final String DESCRIPTOR = "ch.solrerix.p2pkit.IMessagingCallback";
        static final int TRANSACTION_workingStateChanged = 1;
        static final int TRANSACTION_onMessageReceived = 2;

        private static final class MessagingCallbackBinderClient implements IMessagingCallback {
            private IBinder remote;

            MessagingCallbackBinderClient(IBinder remote) {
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
                    // One-way with no reply parcel, so the caller learns nothing about whether the
                    // receiver handled the state.
                    this.remote.transact(TRANSACTION_workingStateChanged, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void onMessageReceived(long timestamp, ParcelUuid senderUuid, String messageType, byte[] message) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The timestamp goes first as a long, and the receiver reads it first.
                    data.writeLong(timestamp);
                    // A flag of 1 precedes a present sender id; a lone 0 stands for null.
                    if (senderUuid != null) {
                        data.writeInt(1);
                        senderUuid.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(messageType);
                    // The payload is written with its length. A null array is written as a marker
                    // that the receiver turns back into null.
                    data.writeByteArray(message);
                    this.remote.transact(TRANSACTION_onMessageReceived, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IMessagingCallback asInterface(IBinder binder) {
            IMessagingCallback object;
            if (binder == null) {
                object = null;
            } else {
                IInterface local = binder.queryLocalInterface(DESCRIPTOR);
                // The local object is returned when it implements this interface; otherwise a
                // one-way client wraps the binder.
                object = (local == null || !(local instanceof IMessagingCallback)) ? new MessagingCallbackBinderClient(binder) : (IMessagingCallback) local;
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
                    // No reply is written, because the call arrives one-way.
                    workingStateChanged(data.readInt());
                    return true;
                case TRANSACTION_onMessageReceived: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads mirror the writes: timestamp, flagged sender, message type, payload.
                    long timestamp = data.readLong();
                    ParcelUuid senderUuid = data.readInt() != 0 ? ParcelUuid.CREATOR.createFromParcel(data) : null;
                    String messageType = data.readString();
                    // The payload is read last, after the type, matching the client's write order.
                    onMessageReceived(timestamp, senderUuid, messageType, data.createByteArray());
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void workingStateChanged(int status) throws RemoteException;

    void onMessageReceived(long timestamp, ParcelUuid senderUuid, String messageType, byte[] data) throws RemoteException;
}
