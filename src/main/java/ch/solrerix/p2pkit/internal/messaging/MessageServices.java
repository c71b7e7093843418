/*
 * Keeps a binder link to a remote messaging api alive while at least one listener is registered.
 * Subclasses do the actual binding through enableApi and disableApi, and hand the resulting binder
 * back through onApiEnabled. Incoming messages and working-state changes arrive through the
 * callback stub. They are fanned out to every listener as notifiers posted to the main looper. The
 * listener set drives the link: the first listener added enables the api, and the link is torn
 * down whenever the set is found empty.
 */
package ch.solrerix.p2pkit.internal.messaging;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelUuid;
import android.os.RemoteException;
import android.util.Log;

import ch.solrerix.p2pkit.IMessagingApi;
import ch.solrerix.p2pkit.IMessagingCallback;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public abstract class MessageServices {
    public static final String TAG = MessageServices.class.getSimpleName();
    /**
     * Posting through this handler moves listener callbacks off the binder thread that invokes the
     * stub and onto the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Set<MessageListener> mMessageListeners = new HashSet<>();
    /**
     * Last state forwarded, used to drop repeats. Because it starts at STATE_OFF, an initial
     * STATE_OFF report reaches no listener, while STATE_ON does.
     */
    private int workingState = MessageListener.STATE_OFF;
    public static final class MessagingApiHandle {
        public IMessagingApi api;
        final MessageServices services;
        private MessagingApiHandle(MessageServices services) {
            this.services = services;
        }
        /**
         * Passed to enableApi as the binder the remote side calls back on. Both methods only
         * delegate to the owning MessageServices.
         */
        private final IMessagingCallback.Stub callback = new IMessagingCallback.Stub() {
            @Override
            public void workingStateChanged(int newWorkingState) throws RemoteException {
                services.forwardWorkingStateToListeners(newWorkingState);
            }

            @Override
            public void onMessageReceived(long timestamp, ParcelUuid senderUuid, String messageType, byte[] data) throws RemoteException {
                services.deliverMessage(timestamp, senderUuid.getUuid(), messageType, data);
            }
        };
    }
    public final MessagingApiHandle mMessagingApi = new MessagingApiHandle(this);

    /**
     * The descriptor check ensures the proxy is only built for an IMessagingApi binder. With
     * listeners present, the remote's current working state is pushed at once. An unknown
     * descriptor is logged and leaves api unchanged.
     */
    public final void onApiEnabled(IBinder apiBinder) {
        try {
            String interfaceDescriptor = apiBinder.getInterfaceDescriptor();
            if (IMessagingApi.class.getName().equals(interfaceDescriptor)) {
                mMessagingApi.api = IMessagingApi.Stub.asInterface(apiBinder);
                if (mMessageListeners.size() != 0) {
                    forwardWorkingStateToListeners(mMessagingApi.api.getWorkingState());
                }
                return;
            }
            Log.wtf(TAG, "Unknown api returned: " + interfaceDescriptor);
        } catch (NullPointerException | RemoteException e) {
            Log.wtf(TAG, "Unable to call api binder");
            return;
        }
    }

    /**
     * Enables only when connected and someone is listening. Any other case, including a connection
     * with no listeners, unbinds, clears api and reports STATE_OFF.
     */
    public synchronized void onConnectionChanged(boolean isConnected) {
        if(isConnected && mMessageListeners.size() > 0) {
            enableApi(mMessagingApi.callback);
        } else {
            disableApi(IMessagingCallback.class.getName());
            mMessagingApi.api = null;
            if (mMessageListeners.size() != 0) {
                forwardWorkingStateToListeners(MessageListener.STATE_OFF);
            }
        }
    }

    public abstract void disableApi(String targetClass);

    public abstract void enableApi(IBinder callback);

    public int checkWorkingState() {
        IMessagingApi api = mMessagingApi.api;
        // pingBinder detects a dead remote process, so a stale proxy reads as STATE_OFF instead of
        // failing the call.
        if (api == null || (!api.asBinder().pingBinder())) {
            return MessageListener.STATE_OFF;
        }
        try {
            return api.getWorkingState();
        } catch (RemoteException e) {
            Log.e(TAG, "checkWorkingState threw exception", e);
            return MessageListener.STATE_OFF;
        }
    }

    public boolean sendMessage(UUID targetUuid, String messageType, byte[] data) throws MessageTooLargeException {
        boolean sendingSuccess = false;
        // Null data passes this check. Data over 2097152 bytes throws before the api is touched.
        if (data == null || data.length <= 2097152) {
            IMessagingApi api = mMessagingApi.api;
            if (api == null || (!api.asBinder().pingBinder())) {
                // Returns false both when unbound and when the remote call throws, so false does
                // not tell the caller which happened.
                return false;
            }
            try {
                sendingSuccess = api.sendMessage(new ParcelUuid(targetUuid), messageType, data);
            } catch (NullPointerException | RemoteException e) {
                Log.e(TAG, "sendMessage threw exception", e);
            }
            return sendingSuccess;
        }
        throw new MessageTooLargeException("Message is larger than 2097152 bytes.");
    }

    public synchronized void addMessageListener(MessageListener messageListener) {
        // Only the transition from zero listeners requests binding. A duplicate add leaves the
        // HashSet unchanged and triggers no further enable.
        if (mMessageListeners.size() == 0) {
            enableApi(mMessagingApi.callback);
        }
        mMessageListeners.add(messageListener);
    }

    public synchronized void removeMessageListener(MessageListener messageListener) {
        mMessageListeners.remove(messageListener);
        // The last listener removed unbinds, clears the api and forgets the state, so the next
        // listener hears the state again.
        if (mMessageListeners.size() == 0) {
            disableApi(IMessagingCallback.class.getName());
            mMessagingApi.api = null;
            workingState = MessageListener.STATE_OFF;
            if (mMessageListeners.size() != 0) {
                forwardWorkingStateToListeners(MessageListener.STATE_OFF);
                return;
            }
            return;
        }
    }

    /**
     * Posts one notifier per listener. A message arriving with no listeners is logged and causes
     * the api to be unbound and cleared.
     */
    final synchronized void deliverMessage(long timestamp, UUID fromUuid, String messageType, byte[] data) {
        for (MessageListener messageListener : mMessageListeners) {
            mainHandler.post(new MessageReceivedNotifier(this, messageListener, timestamp, fromUuid, messageType, data));
        }
        if (mMessageListeners.size() == 0) {
            Log.w(TAG, "No receiver to forward message to available");
            disableApi(IMessagingCallback.class.getName());
            mMessagingApi.api = null;
            if (mMessageListeners.size() != 0) {
                forwardWorkingStateToListeners(MessageListener.STATE_OFF);
            }
        }
    }

    public synchronized void forwardWorkingStateToListeners(int state) {
        // Repeats are dropped: ON followed by ON posts notifiers only for the first.
        if (workingState != state) {
            for (MessageListener messageListener : mMessageListeners) {
                mainHandler.post(new MessageStateNotifier(this, messageListener, state));
            }
            // Recorded even with no listeners, so a later identical state is still suppressed
            // until removeMessageListener resets it.
            workingState = state;
            if (mMessageListeners.size() == 0) {
                Log.w(TAG, "No receiver to forward message to available");
                disableApi(IMessagingCallback.class.getName());
                mMessagingApi.api = null;
                if (mMessageListeners.size() != 0) {
                    forwardWorkingStateToListeners(MessageListener.STATE_OFF);
                }
            }
        }
    }
}
