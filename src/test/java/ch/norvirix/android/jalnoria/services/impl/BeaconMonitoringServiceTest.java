/*
 * Drives beacon monitoring end to end under Robolectric. A signed-up account and Bluetooth LE are
 * set up, and AppService.create starts the monitoring service. Two beacons are then reported, and
 * the test checks that only the one with the listed UUID reaches the BackendServer's beacon log,
 * with its major and minor. The main looper is advanced by hand to end ranging. The log is then
 * polled, because the upload can land after the looper has been idled.
 */
package ch.norvirix.android.jalnoria.services.impl;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import ch.norvirix.android.jalnoria.StandIn;
import ch.norvirix.android.jalnoria.services.AppService;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.BeaconManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import standin.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Beacon monitoring from the start of the services to the log on the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BeaconMonitoringServiceTest {
    private BackendServer mServer;

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void enteringTheBeaconRegionRangesAndLogsTheBeaconsToTheServer() throws Exception {
        mServer = StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        StandIn.logIn("1001", Arrays.asList("public_profile"));
        AppService.getInstance().getAccountService().signup().toBlocking().first();

        // The feature flag is set before AppService.create, so the service start that create
        // performs is recorded and can be taken on the next lines.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        AppService.create(app);
        // The shadow only records the started intent and runs nothing, so that intent is replayed
        // into a Robolectric-built BeaconMonitoringService to create and start it.
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(BeaconMonitoringService.class, started).create().startCommand(0, 1);

        UUID jalnoria = UUID.fromString("FA7F51B2-FBAC-4D80-BBED-43997F2276ED");
        // Only the first beacon carries the UUID defined above. The random one must be dropped,
        // which the single-element assertion on the array below checks.
        BeaconManager.reportBeacons(Arrays.asList(new Beacon(jalnoria, 7, 3, -59, -65),
                new Beacon(UUID.randomUUID(), 1, 1, -59, -65)));
        // Ranging ends after 20 seconds and sends what it found.
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.SECONDS);

        List<JsonElement> logs = mServer.getBeaconLogs();
        // Polls up to 100 times with 50 ms sleeps, about 5 seconds, and stops at the first
        // non-empty log.
        for (int i = 0; i < 100 && logs.isEmpty(); i++) {
            Thread.sleep(50);
            logs = mServer.getBeaconLogs();
        }
        // Exactly one entry: one ranging round gives one upload, a JSON array of the beacons it
        // kept.
        assertEquals(1, logs.size());
        JsonArray beacons = logs.get(0).getAsJsonArray();
        assertEquals(1, beacons.size());
        JsonObject beacon = beacons.get(0).getAsJsonObject();
        assertEquals(jalnoria.toString(), beacon.get("uuid").getAsString());
        assertEquals(7, beacon.get("major").getAsInt());
        assertEquals(3, beacon.get("minor").getAsInt());
    }
}
