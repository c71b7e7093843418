/*
 * Network calls behind match handling, each returning an RxJava observable except blockMatch,
 * which returns nothing.
 */
package ch.norvirix.android.jalnoria.services;

import ch.norvirix.android.jalnoria.services.model.ChatMessage;
import ch.norvirix.android.jalnoria.services.model.InstaconnectUserGroup;
import ch.norvirix.android.jalnoria.services.model.Match;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public interface IMatchesNetworkMethods {

	public Observable<List<Match>> loadMatches ();

	/**
	 * Besides the message, the caller supplies a function that maps Long keys to message lists and
	 * yields an observable of string lists.
	 */
	public Observable<Object> sendMessage (ChatMessage message, Func1<Map<Long, List<ChatMessage>>, Observable<List<String>>> messagesToReadObservableFunc);

	public Observable<PollMessageResponse> pollMessages ();

	public void blockMatch (Match match);

	public Observable<List<InstaconnectUserGroup>> loadInstaconnect ();

}
