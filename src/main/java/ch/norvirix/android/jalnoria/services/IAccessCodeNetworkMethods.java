/*
 * Declares the network calls around access codes; each returns its result as an Observable rather
 * than directly.
 */
package ch.norvirix.android.jalnoria.services;

import ch.norvirix.android.jalnoria.services.impl.AccessCode;

import java.util.List;

import rx.Observable;

/**
 * Network calls for access codes.
 */
public interface IAccessCodeNetworkMethods {
	public Observable<List<AccessCode>> getAccessCodes ();

	public Observable<Boolean> checkAccessCode (String accessCodeId);

	public Observable<Boolean> accessCodeWasSent (AccessCode accessCode);

}
