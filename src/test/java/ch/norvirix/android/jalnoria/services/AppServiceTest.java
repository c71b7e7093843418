/*
 * Checks that AppService state outlives a new instance and that network changes reach subscribers.
 * Values of three types put in the value store, and an object put in the JSON cache, are read back
 * through an instance built by AppService.create, and an unknown key gives null. The runtime
 * service's network observable is expected to emit true first and then false after a broadcast
 * that reports the network as lost.
 */
package ch.norvirix.android.jalnoria.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ch.norvirix.android.jalnoria.StandIn;
import ch.norvirix.android.jalnoria.services.impl.ValueStore;
import ch.norvirix.android.jalnoria.services.model.ColorPickerPosition;
import ch.norvirix.android.jalnoria.ui.profile.ColorPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class AppServiceTest {

    @Test
    public void storedValuesAndCachedObjectsSurviveARestart() throws Exception {
        ValueStore valueStore = AppService.getInstance().getValueStore();
        // A boolean, an int and a string are stored, and each is read back below with the matching
        // typed getter.
        valueStore.put("userDidLoginBefore", true);
        valueStore.put("appVersion", 7);
        valueStore.put("registration_id", "abc");
        ColorPicker top = new ColorPicker();
        top.setColor(0xFF112233);
        // The bottom picker is null, to check that a null field survives the round trip.
        AppService.getInstance().getJsonCacheService().put("ColorPickerPosition", new ColorPickerPosition(top, null));

        // A second instance over the same application, so every read below has to come from what
        // the first instance stored.
        AppService restarted = AppService.create(RuntimeEnvironment.getApplication());

        assertTrue(restarted.getValueStore().getBoolean("userDidLoginBefore"));
        assertEquals(7, restarted.getValueStore().getInt("appVersion"));
        assertEquals("abc", restarted.getValueStore().get("registration_id"));
        assertNull(restarted.getValueStore().get("unknown"));
        ColorPickerPosition read = restarted.getJsonCacheService().get("ColorPickerPosition", ColorPickerPosition.class);
        // The color is compared exactly, so the whole int value must survive storage.
        assertEquals(0xFF112233, read.getTop().getColor());
        assertNull(read.getBottom());
    }

    @Test
    public void hasNetworkFollowsTheConnectivityBroadcast() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A synchronized list, because emissions and the test's waiting loop may run on different
        // threads.
        List<Boolean> seen = Collections.synchronizedList(new ArrayList<Boolean>());
        Subscription subscription = AppService.getInstance().getRuntimeService().hasNetworkObservable()
                .subscribe(hasNetwork -> {
                    seen.add(hasNetwork);
                });

        // A disconnected Wi-Fi state is set both as the active network and as the broadcast extra,
        // so the service sees no network whichever of the two it reads.
        NetworkInfo lost = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivityManager).setActiveNetworkInfo(lost);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", lost));

        // Changes arrive on the main thread.
        StandIn.await(() -> seen.size() == 2);
        assertEquals(Arrays.asList(true, false), seen);
        // The subscription is ended so it receives no further network events.
        subscription.unsubscribe();
    }
}
