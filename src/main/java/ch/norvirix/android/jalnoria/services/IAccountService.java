package ch.norvirix.android.jalnoria.services;

import android.util.Pair;

import ch.norvirix.android.jalnoria.services.model.Photo;
import ch.norvirix.android.jalnoria.services.model.SearchSettings;
import ch.norvirix.android.jalnoria.services.model.SettingsProfile;

import rx.Observable;

/**
 * The user's own profile and search settings: loaded from the server, kept for the screens and
 * saved back.
 */
public interface IAccountService extends IService {
	/**
	 * The latest profile, loaded from the server when none is known yet, then every change.
	 */
	public Observable<SettingsProfile> getMe ();

	/**
	 * The profile last stored on this device, or the server's when none is.
	 */
	public Observable<SettingsProfile> getMeFromCache ();

	public Observable<SettingsProfile> getMeFromServer ();

	public Observable<Pair<SettingsProfile, SearchSettings>> getAllSettings ();

	public Observable<SearchSettings> getSearchSettings ();

	public Observable<SaveResult> saveSearchSettings (SearchSettings searchSettings);

	/**
	 * Saves even when nobody subscribes; the result replays to each subscriber. With notify, the
	 * profile is handed to getMe's subscribers at once.
	 */
	public Observable<SaveResult> saveMe (SettingsProfile profile, boolean notify);

	public Observable<SettingsProfile> signup ();

	/**
	 * Sends the profile with the current location.
	 */
	public void update ();

	public void removePhoto (Photo photo);

	public Observable<Boolean> logout ();

	/**
	 * The server has approved the user: reloads the profile.
	 */
	public void approve ();
}
