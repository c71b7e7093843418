/*
 * Checks the location service on Robolectric's shadow LocationManager, with fine and coarse
 * location granted. A simulated GPS location must become the current location once the service is
 * resumed. Turning location off must flip the enabled observable. The io scheduler hook is
 * replaced before each test and reset after it.
 */
package ch.norvirix.android.jalnoria.services.impl;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.ILocationService;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The location service on Robolectric's LocationManager.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    private ILocationService mLocationService;
    private LocationManager mLocationManager;

    @Before
    public void setUp() throws Exception {
        // Work on the io scheduler runs at once, so the test sees its results.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the service is obtained and resumed, so it meets the permissions already
        // in place.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        mLocationService = AppService.getInstance().getLocationService();
        mLocationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    @After
    public void tearDown() {
        // Undoes the io scheduler override; without this, later tests in the same JVM would keep
        // running io work immediately.
        RxJavaHooks.reset();
    }

    @Test
    public void locationFromTheLocationManagerBecomesCurrent() {
        // Before resume nothing has been received, so the current information holds no location.
        assertNull(mLocationService.getCurrentLocationInformation().getLocation());

        mLocationService.resume();
        // Runs whatever resume left on the main looper before the location is simulated.
        shadowOf(Looper.getMainLooper()).idle();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(47.3667);
        location.setLongitude(8.55);
        shadowOf(mLocationManager).simulateLocation(location);
        // The simulated location is delivered through the main looper, so it must be idled before
        // the service is read.
        shadowOf(Looper.getMainLooper()).idle();

        LocationInformation current = mLocationService.getCurrentLocationInformation();
        assertEquals(LocationService.LocationStatus.VALID, current.status);
        // The 1e-9 tolerance demands that the latitude comes back as set.
        assertEquals(47.3667, current.getLocation().getLatitude(), 1e-9);
    }

    @Test
    public void turningLocationOffIsSeenByTheEnabledObservable() {
        // The shadow starts with location enabled; the second read, after idling, must see false.
        assertTrue(mLocationService.locationIsEnabledObservable().toBlocking().first());
        shadowOf(mLocationManager).setLocationEnabled(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(mLocationService.locationIsEnabledObservable().toBlocking().first());
    }
}
