/*
 * Starts BeaconMonitoringService, and later stops it, through the context of the service that
 * getService returns. reset stops and then starts it again, and dispose only stops it.
 */
package ch.norvirix.android.jalnoria.services;

import android.content.Intent;

import ch.norvirix.android.jalnoria.services.impl.BaseService;
import ch.norvirix.android.jalnoria.services.impl.BeaconMonitoringService;

public class BeaconService extends BaseService implements IBeaconService {

    public BeaconService () {
    }

    @Override
    public void setup (AppService appService) {
        super.setup(appService);
    }

    @Override
    public void reset () {
        // Stopping first makes the next start launch the service again rather than send a second
        // start to one that is still running.
        stop();
        start();
    }

    @Override
    public void dispose () {
        stop();
    }

    @Override
    public void start () {
        // The intent names BeaconMonitoringService explicitly, so both start and stop reach the
        // same component.
        Intent startServiceIntent = new Intent(getService().getContext(), BeaconMonitoringService.class);

        getService().getContext().startService(startServiceIntent);
    }

    @Override
    public void stop () {
        Intent stopServiceIntent = new Intent(getService().getContext(), BeaconMonitoringService.class);

        getService().getContext().stopService(stopServiceIntent);
    }
}
