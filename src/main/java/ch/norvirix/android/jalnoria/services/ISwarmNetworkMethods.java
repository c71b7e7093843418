package ch.norvirix.android.jalnoria.services;

import ch.norvirix.android.jalnoria.services.model.Profile;

import java.util.LinkedHashSet;
import java.util.Map;

import rx.Observable;

/**
 * Network calls for the swarm: the profiles to answer, in the server's order, and the answers.
 */
public interface ISwarmNetworkMethods {
	public Observable<LinkedHashSet<Profile>> getSwarm (Map<String, Object> searchSettings);

	public void hi (Profile profile);

	public void bye (Profile profile);

}
