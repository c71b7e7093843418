/*
 * Defines a Binder callback through which a remote side reports a working-state int and peers
 * being discovered, lost or having updated discovery info. Stub is the receiving end: a subclass
 * implements the four methods, and onTransact unpacks each incoming parcel and dispatches to them
 * by transaction code. asInterface turns an IBinder into a caller. It returns the local Stub when
 * one is found in this process, and otherwise a DiscoveryCallbackBinderClient that packs the
 * arguments and sends them one-way. Both sides must agree on the descriptor, the codes and the
 * order of fields.
 */
package ch.solrerix.p2pkit;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import ch.solrerix.p2pkit.discovery.Peer;

public interface IP2pDiscoveryCallback extends IInterface {

    /**
     * Base class for the receiving side; subclasses supply the four callback methods and inherit
     * the unmarshalling in onTransact.
     */
    abstract class Stub extends Binder implements IP2pDiscoveryCallback {

        /**
         * Interface token written first into each request and checked by enforceInterface on
         * receipt; it is also the key attachInterface registers under and queryLocalInterface
         * looks up.
         */
        private static final String DESCRIPTOR = "ch.solrerix.p2pkit.IP2pDiscoveryCallback";
        /**
         * Transaction codes shared by sender and receiver; changing one on only one side would
         * route a call to the wrong case or to the default branch.
         */
        static final int TRANSACTION_workingStateChanged = 1;
        static final int TRANSACTION_onPeerDiscovered = 2;
        static final int TRANSACTION_onPeerLost = 3;
        static final int TRANSACTION_onPeerUpdatedDiscoveryInfo = 4;

        /**
         * Sending proxy for a binder outside this process; every method writes the token and its
         * arguments and fires a one-way transaction without waiting for a reply.
         */
        private static final class DiscoveryCallbackBinderClient implements IP2pDiscoveryCallback {
            private IBinder remote;

            DiscoveryCallbackBinderClient(IBinder remote) {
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
                    // FLAG_ONEWAY with a null reply lets the call return once the data is queued;
                    // the receiver's result or exception never comes back to this caller.
                    this.remote.transact(TRANSACTION_workingStateChanged, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the pooled parcel is returned even if transact
                    // throws.
                    data.recycle();
                }
            }

            @Override
            public final void onPeerDiscovered(Peer peer) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A leading 1 or 0 marks whether a Peer follows, so null can be sent;
                    // onTransact reads this flag before deciding whether to parse a Peer.
                    if (peer != null) {
                        data.writeInt(1);
                        peer.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(TRANSACTION_onPeerDiscovered, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void onPeerLost(Peer peer) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (peer != null) {
                        data.writeInt(1);
                        peer.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(TRANSACTION_onPeerLost, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void onPeerUpdatedDiscoveryInfo(Peer peer) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (peer != null) {
                        data.writeInt(1);
                        peer.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(TRANSACTION_onPeerUpdatedDiscoveryInfo, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }

        /**
         * Registers this object under DESCRIPTOR so queryLocalInterface in asInterface finds it
         * when caller and receiver share a process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the Stub itself when the binder is local and of this
         * type, and otherwise a proxy; for example, a binder from another process yields a new
         * DiscoveryCallbackBinderClient.
         */
        public static IP2pDiscoveryCallback asInterface(IBinder binder) {
            IP2pDiscoveryCallback object;
            if (binder == null) {
                object = null;
            } else {
                IInterface local = binder.queryLocalInterface(DESCRIPTOR);
                object = (local == null || !(local instanceof IP2pDiscoveryCallback)) ? new DiscoveryCallbackBinderClient(binder) : (IP2pDiscoveryCallback) local;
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
                // Answers the standard descriptor query with this interface's token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_workingStateChanged:
                    data.enforceInterface(DESCRIPTOR);
                    workingStateChanged(data.readInt());
                    return true;
                case TRANSACTION_onPeerDiscovered: {
                    data.enforceInterface(DESCRIPTOR);
                    Peer peer = null;
                    // Mirrors the sender's presence flag: 0 gives a null Peer, and any other value
                    // means Peer fields follow and are read with Peer.CREATOR.
                    if (data.readInt() != 0) {
                        peer = Peer.CREATOR.createFromParcel(data);
                    }
                    onPeerDiscovered(peer);
                    return true;
                }
                case TRANSACTION_onPeerLost: {
                    data.enforceInterface(DESCRIPTOR);
                    Peer peer = null;
                    if (data.readInt() != 0) {
                        peer = Peer.CREATOR.createFromParcel(data);
                    }
                    onPeerLost(peer);
                    return true;
                }
                case TRANSACTION_onPeerUpdatedDiscoveryInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    Peer peer = null;
                    if (data.readInt() != 0) {
                        peer = Peer.CREATOR.createFromParcel(data);
                    }
                    onPeerUpdatedDiscoveryInfo(peer);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void workingStateChanged(int status) throws RemoteException;

    void onPeerDiscovered(Peer peer) throws RemoteException;

    void onPeerLost(Peer peer) throws RemoteException;

    void onPeerUpdatedDiscoveryInfo(Peer peer) throws RemoteException;
}
