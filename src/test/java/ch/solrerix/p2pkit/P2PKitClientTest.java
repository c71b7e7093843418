/*
 * Robolectric tests run the p2pkit client code against ServicesBindingService and PeersProvider,
 * which installServices registers as the services package. Before each test the client singletons
 * held in KitClient and P2PKitClient statics are cleared; after it, the kit is disabled and every
 * OtherNode is unregistered. The first two tests call enableP2PKit and check the error status it
 * reports. The others start from connectedBehindTheLicenceCheck, which injects the binding and an
 * admitted node by reflection, and then exercise discovery, messaging and listener changes racing
 * a second thread. OtherNode acts as a second device that talks to the same service through the
 * AIDL interfaces and records what it discovers, loses and receives.
 */
package ch.solrerix.p2pkit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelUuid;
import android.os.RemoteException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ch.solrerix.p2pkit.discovery.GeoListener;
import ch.solrerix.p2pkit.discovery.IDiscoveryServices;
import ch.solrerix.p2pkit.discovery.InfoTooLongException;
import ch.solrerix.p2pkit.discovery.P2PListener;
import ch.solrerix.p2pkit.discovery.entity.Peer;
import ch.solrerix.p2pkit.internal.KitClient;
import ch.solrerix.p2pkit.internal.discovery.PeersContract;
import ch.solrerix.p2pkit.internal.messaging.MessageTooLargeException;
import ch.solrerix.p2pkit.messaging.IMessageServices;
import ch.solrerix.p2pkit.messaging.MessageListener;
import ch.solrerix.p2pservices.PeersProvider;
import ch.solrerix.p2pservices.ServicesBindingService;

@RunWith(RobolectricTestRunner.class)
public class P2PKitClientTest {
    private static final String SERVICES = "ch.solrerix.p2pservices";
    private static final String APP_KEY = "jalnoria-app-key";

    /**
     * Robolectric gives each test its own application, which is why the statics are cleared before
     * every test.
     */
    private final Application mContext = RuntimeEnvironment.getApplication();
    private final List<OtherNode> mOtherNodes = new ArrayList<>();
    /**
     * Set only by installServices. It stays null in tests without it, where mOtherNodes is empty
     * and the unregister loop never reads it.
     */
    private IServicesBinding mServicesBinding;
    /**
     * Written by mStatus from the client's callbacks, so each test reads them after idling the
     * main looper.
     */
    private boolean mEnabled;
    private StatusResult mError;

    private final P2PKitStatusCallback mStatus = new P2PKitStatusCallback() {
        @Override
        public void onEnabled() {
            mEnabled = true;
        }

        @Override
        public void onSuspended() {
            mEnabled = false;
        }

        @Override
        public void onError(StatusResult status) {
            mError = status;
        }
    };

    @Before
    public void forgetClients() throws Exception {
        // p2pkit keeps its client in statics, which would outlive the application of one test.
        setStatic(KitClient.class, "instance", null);
        setStatic(KitClient.class, "messageServices", null);
        setStatic(KitClient.class, "discoveryServices", null);
        setStatic(P2PKitClient.class, "sInstance", null);
    }

    @After
    public void disable() throws RemoteException {
        // Runs even in tests that never enabled the kit, and fetches the client from the same
        // context the test used.
        P2PKitClient.getInstance(mContext).disableP2PKit();
        for (OtherNode node : mOtherNodes) {
            mServicesBinding.unregister(new AidlWrapper(node.proxy.asBinder()));
        }
    }

    @Test
    public void enableP2PKitReportsTheLicenceRefusedWithTheServicesInstalled() {
        // With the package installed, the services refuse this app key at the licence check, so
        // enabling ends in LICENCE_CHECK_FAILED and the kit never reports itself enabled.
        installServices();
        P2PKitClient client = P2PKitClient.getInstance(mContext);

        client.enableP2PKit(mStatus, APP_KEY);
        // The bind and the status callbacks are posted to the main looper, so nothing reaches
        // mStatus until it is idled.
        idle();

        assertEquals(StatusResult.LICENCE_CHECK_FAILED, mError.getStatusCode());
        assertFalse(mEnabled);
        assertFalse(client.isEnabled());
    }

    @Test
    public void enableP2PKitReportsTheServicesMissingWhenNotInstalled() {
        // No package is installed here, so the client reports SERVICE_MISSING.
        P2PKitClient client = P2PKitClient.getInstance(mContext);

        client.enableP2PKit(mStatus, APP_KEY);
        idle();

        assertEquals(StatusResult.SERVICE_MISSING, mError.getStatusCode());
        assertFalse(client.isEnabled());
    }

    @Test
    public void peersSeeEachOthersDiscoveryInfoUntilOneDisables() throws Exception {
        P2PKitClient client = connectedBehindTheLicenceCheck();
        IDiscoveryServices discovery = client.getDiscoveryServices();
        // The discovery info is set before any peer exists; bob must still receive it when he
        // appears.
        discovery.setP2pDiscoveryInfo("alice".getBytes());
        List<Peer> peers = new ArrayList<>();
        discovery.addP2pListener(new PeerRecorder(peers));

        OtherNode bob = new OtherNode("bob".getBytes());
        // Bob's arrival reaches this client's listener only after the main looper is idled.
        idle();

        assertEquals(bob.proxy.getNodeID().getUuid(), peers.get(0).getNodeId());
        assertArrayEquals("bob".getBytes(), peers.get(0).getDiscoveryInfo());
        UUID alice = client.getNodeId();
        assertEquals(alice, bob.discovered.get(0).getNodeId());
        assertArrayEquals("alice".getBytes(), bob.discovered.get(0).getDiscoveryInfo());
        try {
            // One byte over MAX_LENGTH_DISCOVERY_INFORMATION is refused with InfoTooLongException.
            discovery.setP2pDiscoveryInfo(new byte[IDiscoveryServices.MAX_LENGTH_DISCOVERY_INFORMATION + 1]);
            fail();
        } catch (InfoTooLongException expected) {
        }

        // Disabling the kit makes bob's callback report this client's node as lost.
        client.disableP2PKit();
        assertEquals(alice, bob.lost.get(0).getNodeId());
    }

    @Test
    public void messageSentToAPeerArrivesWithItsTypeAndData() throws Exception {
        P2PKitClient client = connectedBehindTheLicenceCheck();
        // Bob gets no discovery info, since this test only uses his messaging.
        OtherNode bob = new OtherNode(null);
        final List<String> received = new ArrayList<>();
        IMessageServices messaging = client.getMessageServices();
        messaging.addMessageListener(new MessageListener() {
            @Override
            public void onMessageStateChanged(int state) {
            }

            @Override
            public void onMessageReceived(long timestamp, UUID origin, String messageType, byte[] data) {
                received.add(messageType + ": " + new String(data));
            }
        });
        UUID peer = bob.proxy.getNodeID().getUuid();

        // sendMessage returns true, and bob's callback has the message when the call returns.
        assertTrue(messaging.sendMessage(peer, "greeting", "hi".getBytes()));
        assertEquals("greeting: hi", bob.received.get(0));
        // Bob answers through his own IMessagingApi, addressing this client's node id; the
        // listener gets it only after the idle.
        bob.messaging.sendMessage(new ParcelUuid(client.getNodeId()), "answer", "hello".getBytes());
        idle();
        assertEquals("answer: hello", received.get(0));
        try {
            // A payload of 2 * 1024 * 1024 + 1 = 2,097,153 bytes is refused with
            // MessageTooLargeException.
            messaging.sendMessage(peer, "photo", new byte[2 * 1024 * 1024 + 1]);
            fail();
        } catch (MessageTooLargeException expected) {
        }
    }

    @Test
    public void aMessageListenerAddedAfterTheLastOneLeftHearsMessagingIsOn() throws Exception {
        P2PKitClient client = connectedBehindTheLicenceCheck();
        IMessageServices messaging = client.getMessageServices();
        List<Integer> firstStates = new ArrayList<>();
        List<Integer> secondStates = new ArrayList<>();
        MessageListener first = new StateRecorder(firstStates);
        messaging.addMessageListener(first);
        // Enabling while a listener is registered gives it exactly one STATE_ON.
        client.enableP2PKit(mStatus, APP_KEY);
        idle();
        assertEquals(Arrays.asList(MessageListener.STATE_ON), firstStates);

        messaging.removeMessageListener(first);
        // Once the only listener is removed and a new one added, enabling again must give the
        // newcomer a single STATE_ON of its own.
        messaging.addMessageListener(new StateRecorder(secondStates));
        client.enableP2PKit(mStatus, APP_KEY);
        idle();
        assertEquals(Arrays.asList(MessageListener.STATE_ON), secondStates);
    }

    @Test
    public void listenersComeAndGoWhileAPeerComesAndGoes() throws Exception {
        P2PKitClient client = connectedBehindTheLicenceCheck();
        IDiscoveryServices discovery = client.getDiscoveryServices();
        PeerRecorder staying = new PeerRecorder(new ArrayList<Peer>());
        discovery.addP2pListener(staying);
        discovery.addGeoListener(staying);
        final OtherNode bob = new OtherNode(null);
        // A one-element array lets the lambda hand back the first throwable, since local variables
        // it captures have to be effectively final.
        final Throwable[] failure = new Throwable[1];
        Thread peerEvents = new Thread(() -> {
            try {
                // Thread.interrupted() checks and clears the flag, so the loop keeps toggling
                // bob's geo discovery until interrupt() is called below.
                while (!Thread.interrupted()) {
                    bob.proxy.setDiscoveryInfo("bob".getBytes());
                    bob.proxy.enable(new AidlWrapper(bob.geo));
                    bob.proxy.disable(IGeoDiscoveryCallback.class.getName());
                }
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        peerEvents.start();
        // Up to 200 rounds of adding and removing listeners race the peer events; the loop stops
        // early once the thread has failed.
        for (int i = 0; i < 200 && failure[0] == null; i++) {
            PeerRecorder coming = new PeerRecorder(new ArrayList<Peer>());
            discovery.addP2pListener(coming);
            discovery.addGeoListener(coming);
            discovery.removeP2pListener(coming);
            discovery.removeGeoListener(coming);
        }
        peerEvents.interrupt();
        // join() waits for the thread to finish, so failure[0] has its final value when it is
        // checked.
        peerEvents.join();
        assertNull(failure[0]);
    }

    /**
     * Begins behind the licence check, which the stand-in refuses: a node of this app held among the
     * stand-in's nodes is handed to KitClient as KitServiceConnection hands it after a successful
     * connection, so that p2pkit's own discovery and messaging code runs against the stand-in.
     */
    private P2PKitClient connectedBehindTheLicenceCheck() throws Exception {
        // The statics are set before getInstance, so the client it returns already holds the
        // binding and the admitted node.
        installServices();
        setStatic(KitClient.class, "servicesBinding", mServicesBinding);
        setStatic(KitClient.class, "proxy", admittedNode());
        return P2PKitClient.getInstance(mContext);
    }

    /**
     * A node that the stand-in registers for the app key, held among its nodes past the licence check.
     */
    @SuppressWarnings("unchecked")
    private IProxy admittedNode() throws Exception {
        // The node is registered under the same app key as this client, and adding it to the
        // service's static sNodes list puts it among the nodes past the licence check.
        Bundle extras = new Bundle();
        extras.putString(KitClient.EXTRA_APP_KEY, APP_KEY);
        // register returns an AidlWrapper whose binder is turned back into an IProxy.
        IProxy node = IProxy.Stub.asInterface(mServicesBinding.register(new AidlWrapper(null), extras).getAidlBinder());
        Field nodes = ServicesBindingService.class.getDeclaredField("sNodes");
        nodes.setAccessible(true);
        ((List<Object>) nodes.get(null)).add(node);
        return node;
    }

    /**
     * Installs the P2P services stand-in: its package, the service that the client's intent binds
     * and the peers provider.
     */
    private void installServices() {
        PackageInfo info = new PackageInfo();
        info.packageName = SERVICES;
        // The version code is taken from the client's own minimum-compatible resource, so the
        // version check passes.
        info.versionCode = mContext.getResources().getInteger(R.integer.p2pservices_min_compatible_version);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = SERVICES;
        info.applicationInfo.metaData = new Bundle();
        shadowOf(mContext.getPackageManager()).installPackage(info);
        Intent intent = new Intent(IServicesBinding.class.getName()).setPackage(SERVICES);
        // The service is created and bound once. Its binder is returned for any bindService call
        // with this intent, and it is also kept in mServicesBinding for direct calls.
        IBinder binding = Robolectric.setupService(ServicesBindingService.class).onBind(intent);
        shadowOf(mContext).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(SERVICES, ServicesBindingService.class.getName()), binding);
        mServicesBinding = IServicesBinding.Stub.asInterface(binding);
        // The peers provider is registered under PeersContract.AUTHORITY.
        Robolectric.setupContentProvider(PeersProvider.class, PeersContract.AUTHORITY);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets a static field, which is why the receiver is null; setAccessible lets it reach private
     * fields.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Only the P2P discovery callbacks change the list. Lost peers are removed by equals, and the
     * geo and state callbacks do nothing.
     */
    private static final class PeerRecorder implements P2PListener, GeoListener {
        final List<Peer> mPeers;

        PeerRecorder(List<Peer> peers) {
            mPeers = peers;
        }

        @Override
        public void onP2PStateChanged(int p2pState) {
        }

        @Override
        public void onPeerDiscovered(Peer peer) {
            mPeers.add(peer);
        }

        @Override
        public void onPeerLost(Peer peer) {
            mPeers.remove(peer);
        }

        @Override
        public void onPeerUpdatedDiscoveryInfo(Peer peer) {
        }

        @Override
        public void onGeoStateChanged(int newState) {
        }

        @Override
        public void onPeerDiscovered(UUID nodeId) {
        }

        @Override
        public void onPeerLost(UUID nodeId) {
        }
    }

    /**
     * Records each messaging state in the order it arrives; received messages are ignored.
     */
    private static final class StateRecorder implements MessageListener {
        final List<Integer> mStates;

        StateRecorder(List<Integer> states) {
            mStates = states;
        }

        @Override
        public void onMessageStateChanged(int state) {
            mStates.add(state);
        }

        @Override
        public void onMessageReceived(long timestamp, UUID origin, String messageType, byte[] data) {
        }
    }

    /**
     * Another device's app of the same key, past the licence check, which speaks to the stand-in
     * through the binder contracts as p2pkit does.
     */
    private final class OtherNode {
        final List<ch.solrerix.p2pkit.discovery.Peer> discovered = new ArrayList<>();
        final List<ch.solrerix.p2pkit.discovery.Peer> lost = new ArrayList<>();
        final List<String> received = new ArrayList<>();
        final IProxy proxy;
        final IMessagingApi messaging;
        final IGeoDiscoveryCallback.Stub geo = new IGeoDiscoveryCallback.Stub() {
            @Override
            public void workingStateChanged(int status) {
            }

            @Override
            public void onPeerDiscovered(ParcelUuid nodeId) {
            }

            @Override
            public void onPeerLost(ParcelUuid nodeId) {
            }
        };

        /**
         * The node adds itself to mOtherNodes right after registering, so teardown unregisters it
         * even if a later step throws.
         */
        OtherNode(byte[] discoveryInfo) throws Exception {
            proxy = admittedNode();
            mOtherNodes.add(this);
            proxy.setDiscoveryInfo(discoveryInfo);
            proxy.enable(new AidlWrapper(new IP2pDiscoveryCallback.Stub() {
                @Override
                public void workingStateChanged(int status) {
                }

                @Override
                public void onPeerDiscovered(ch.solrerix.p2pkit.discovery.Peer peer) {
                    discovered.add(peer);
                }

                @Override
                public void onPeerLost(ch.solrerix.p2pkit.discovery.Peer peer) {
                    lost.add(peer);
                }

                @Override
                public void onPeerUpdatedDiscoveryInfo(ch.solrerix.p2pkit.discovery.Peer peer) {
                }
            }));
            // The binder in the AidlWrapper returned when messaging is enabled is the node's
            // IMessagingApi, which bob uses to send.
            messaging = IMessagingApi.Stub.asInterface(proxy.enable(new AidlWrapper(new IMessagingCallback.Stub() {
                @Override
                public void workingStateChanged(int status) {
                }

                @Override
                public void onMessageReceived(long timestamp, ParcelUuid sender, String messageType, byte[] data) {
                    received.add(messageType + ": " + new String(data));
                }
            })).getAidlBinder());
        }
    }
}
