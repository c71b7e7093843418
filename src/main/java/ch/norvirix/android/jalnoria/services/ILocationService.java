/*
 * Location service contract: the current location snapshot, pause and resume, a stream of location
 * updates and a stream of the enabled state.
 */
package ch.norvirix.android.jalnoria.services;

import ch.norvirix.android.jalnoria.services.impl.LocationInformation;

import rx.Observable;

public interface ILocationService extends IService {
    public LocationInformation getCurrentLocationInformation ();

    public void pause ();

    public void resume ();

	public Observable<LocationInformation> subscribeToLocation ();

	public Observable<Boolean> locationIsEnabledObservable();
}
