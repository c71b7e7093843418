/*
 * Implements the beacon service contract with start and stop methods that do nothing.
 */
package ch.norvirix.android.jalnoria.services;

import ch.norvirix.android.jalnoria.services.impl.BaseService;

public class EmptyBeaconService extends BaseService implements IBeaconService {

    @Override
    public void start () {

    }

    @Override
    public void stop () {

    }
}
