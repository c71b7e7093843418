/*
 * Match service contract: loads and blocks matches, sends and polls chat messages, and exposes
 * observables for new matches, changed matches and unseen state.
 */
package ch.norvirix.android.jalnoria.services;

import ch.norvirix.android.jalnoria.services.model.ChatMessage;
import ch.norvirix.android.jalnoria.services.model.InstaconnectUserGroup;
import ch.norvirix.android.jalnoria.services.model.Match;
import ch.norvirix.android.dreiworks.rx.PollingStrategy;

import java.util.List;

import rx.Observable;

public interface IMatchesService extends IStopableService {

    public void loadMatches ();

    public Observable<Match> newMatchObservable ();

    public void sendMessage (ChatMessage message);

    /**
     * PushService calls this for chat pushes and loadMatches for match pushes.
     */
    public void pollMessages ();

    public void blockMatch (Match match);

    /**
     * Takes the match as an observable plus the network methods to use for the load.
     */
    public void loadMatch (Observable<Match> matchObservable, INetworkMethods networkMethods);

	public Observable<Long> getMatchHasChangedObservable();

	public Observable<List<InstaconnectUserGroup>> loadIC();

	public Observable<Boolean> hasUnseenObservable ();

	/**
	 * CloudMessagingManager sets NO_PUSH here when Google Play Services are unavailable.
	 */
	public void setPollingStrategy (PollingStrategy pollingStrategy);
}
