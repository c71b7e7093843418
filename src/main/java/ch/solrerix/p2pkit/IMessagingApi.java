/*
 * Lets one process ask another, over Binder, for its integer working state and to send a typed
 * byte message to a node. Both calls are two-way: the client wrapper from asInterface writes the
 * token and arguments, blocks in transact, rethrows any remote exception and then reads the int
 * result. Stub.onTransact reads the arguments in the order they were written, calls the
 * implementation, and writes the exception marker before the result. A change to argument order or
 * codes must be made on both sides at once.
 */
package ch.solrerix.p2pkit;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.RemoteException;

/**
 * Binder contract of the messaging api that the proxy hands out for an IMessagingCallback: its
 * working state, and sending a message to a node. All calls are synchronous.
 */
public interface IMessagingApi extends IInterface {

    abstract class Stub extends Binder implements IMessagingApi {

        private static final String DESCRIPTOR = "ch.solrerix.p2pkit.IMessagingApi";
        static final int TRANSACTION_getWorkingState = 1;
        /**
         * Code 2. The sendMessage case in onTransact reads the arguments in exactly the order this
         * client writes them.
         */
        static final int TRANSACTION_sendMessage = 2;

        private static final class MessagingApiBinderClient implements IMessagingApi {
            private IBinder remote;

            MessagingApiBinderClient(IBinder remote) {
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
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public final boolean sendMessage(ParcelUuid targetUuid, String messageType, byte[] message) throws RemoteException {
                boolean result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Presence flag before the uuid: 1 followed by its parcel form, or a lone 0
                    // for null, which the receiver turns back into null.
                    if (targetUuid != null) {
                        data.writeInt(1);
                        targetUuid.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(messageType);
                    // writeByteArray records the length, or a null marker, so that createByteArray
                    // on the other side rebuilds the same array, null included.
                    data.writeByteArray(message);
                    this.remote.transact(TRANSACTION_sendMessage, data, reply, 0);
                    reply.readException();
                    // The boolean travels as an int. Any non-zero value is true, which matches the
                    // 1 or 0 that onTransact writes.
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IMessagingApi asInterface(IBinder binder) {
            IMessagingApi object;
            if (binder == null) {
                object = null;
            } else {
                IInterface local = binder.queryLocalInterface(DESCRIPTOR);
                // The same object is returned when the binder is local and implements this
                // interface; otherwise a blocking client wraps the binder.
                object = (local == null || !(local instanceof IMessagingApi)) ? new MessagingApiBinderClient(binder) : (IMessagingApi) local;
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
                    data.enforceInterface(DESCRIPTOR);
                    int workingState = getWorkingState();
                    reply.writeNoException();
                    reply.writeInt(workingState);
                    return true;
                case TRANSACTION_sendMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads must keep the client's order: flag and uuid, then type, then payload.
                    // Reading out of order would misalign every later field.
                    ParcelUuid targetUuid = data.readInt() != 0 ? ParcelUuid.CREATOR.createFromParcel(data) : null;
                    String messageType = data.readString();
                    // If the implementation throws here, the exception leaves onTransact before
                    // writeNoException, so no result int is written.
                    boolean sent = sendMessage(targetUuid, messageType, data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(sent ? 1 : 0);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    int getWorkingState() throws RemoteException;

    boolean sendMessage(ParcelUuid targetUuid, String messageType, byte[] data) throws RemoteException;
}
