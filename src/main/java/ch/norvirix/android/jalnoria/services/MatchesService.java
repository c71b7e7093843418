package ch.norvirix.android.jalnoria.services;

import ch.norvirix.android.dreiworks.rx.FrequentWorker;
import ch.norvirix.android.dreiworks.rx.PollingStrategy;
import ch.norvirix.android.jalnoria.services.impl.BaseService;
import ch.norvirix.android.jalnoria.services.model.ChatMessage;
import ch.norvirix.android.jalnoria.services.model.InstaconnectUserGroup;
import ch.norvirix.android.jalnoria.services.model.Match;
import ch.norvirix.android.jalnoria.util.Bog;

import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * Keeps the matches and their messages in the database in step with the server. Messages are
 * polled by a FrequentWorker while started, at the period of the polling strategy.
 */
public class MatchesService extends BaseService implements IMatchesService {
    private static final String TAG = "MatchesService";

    private final PublishSubject<Match> mNewMatchSubject = PublishSubject.create();
    private final PublishSubject<Long> mMatchHasChangedSubject = PublishSubject.create();
    private final BehaviorSubject<Boolean> mHasUnseenSubject = BehaviorSubject.create();
    private FrequentWorker mPollingWorker;

    @Override
    public void setup(AppService appService) {
        super.setup(appService);
        mPollingWorker = new FrequentWorker(this::pollMessages);
    }

    private INetworkMethods getNetworkService() {
        return getService().getNetworkService();
    }

    /**
     * Stores the matches the server lists and removes those it no longer lists, as they were
     * blocked by one side.
     */
    @Override
    public void loadMatches() {
        getNetworkService().loadMatches().subscribeOn(Schedulers.io()).subscribe(matches -> {
            Set<Long> matchIds = new HashSet<>();
            for (Match match : matches) {
                matchIds.add(match.getMatchId());
            }
            for (Match stored : new Select().from(Match.class).<Match>execute()) {
                if (!matchIds.contains(stored.getMatchId())) {
                    removeMatch(stored);
                }
            }
            loadMatch(Observable.from(matches), getNetworkService());
        }, throwable -> Bog.e(TAG, "error loading matches: " + throwable.getMessage()));
    }

    /**
     * Saves the matches, keeping the local state of those already stored. Matches new to this
     * device are marked as received and emitted as new matches. One call at a time, as loads and
     * polls run side by side and would each store a match new to both.
     */
    @Override
    public synchronized void loadMatch(Observable<Match> matchObservable, INetworkMethods networkMethods) {
        matchObservable.toList().subscribe(matches -> {
            List<Match> newMatches = new ArrayList<>();
            for (Match match : matches) {
                Match stored = Match.loadByMatchID(match.getMatchId());
                if (stored == null) {
                    if (match.getLastActive() == null) {
                        match.setLastActive(match.getCreatedAt());
                    }
                    match.save();
                    newMatches.add(match);
                } else {
                    stored.setProfile(match.getProfile());
                    stored.save();
                }
            }
            if (!newMatches.isEmpty()) {
                networkMethods.markMatchesAsReceived(newMatches);
                for (Match match : newMatches) {
                    mNewMatchSubject.onNext(match);
                }
            }
            updateHasUnseen();
        }, throwable -> Bog.e(TAG, "error storing matches: " + throwable.getMessage()));
    }

    @Override
    public Observable<Match> newMatchObservable() {
        return mNewMatchSubject;
    }

    /**
     * Stores the message unsent, then sends it; the server's answer brings its sequence, or the
     * message is marked with a sending error.
     */
    @Override
    public void sendMessage(ChatMessage message) {
        message.setHasSendingError(false);
        message.save();
        Match match = Match.loadByMatchID(message.getMatch().getMatchId());
        match.setLastActive(message.getSentDate());
        match.save();
        mMatchHasChangedSubject.onNext(match.getMatchId());
        getNetworkService().sendMessage(message, messages -> Observable.just(storeMessages(messages)))
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                }, throwable -> {
                    Bog.e(TAG, "error sending message: " + throwable.getMessage());
                    message.setHasSendingError(true);
                    message.save();
                    mMatchHasChangedSubject.onNext(match.getMatchId());
                });
    }

    @Override
    public void pollMessages() {
        getNetworkService().pollMessages().subscribeOn(Schedulers.io()).subscribe(response -> {
            if (response.hasNewMatch()) {
                loadMatches();
            }
            List<String> received = storeMessages(response.getMessages());
            if (!received.isEmpty()) {
                getNetworkService().markMessagesAsReceivedFunction().call(received).subscribe(result -> {
                }, throwable -> Bog.e(TAG, "error marking messages: " + throwable.getMessage()));
            }
        }, throwable -> Bog.e(TAG, "error polling messages: " + throwable.getMessage()));
    }

    /**
     * Stores the messages grouped by match id: new ones are added (a message of the other user
     * marks the match unread), known ones take the server's sequence. Returns the UUIDs of the
     * messages stored; messages of a match not stored yet are left for a later poll. One call at a
     * time, as polls and sends run side by side and would each store a message new to both.
     */
    private synchronized List<String> storeMessages(Map<Long, List<ChatMessage>> messagesByMatch) {
        List<String> received = new ArrayList<>();
        if (messagesByMatch != null) {
            for (Map.Entry<Long, List<ChatMessage>> entry : messagesByMatch.entrySet()) {
                Match match = Match.loadByMatchID(entry.getKey());
                if (match == null) {
                    continue;
                }
                for (ChatMessage message : entry.getValue()) {
                    ChatMessage stored = ChatMessage.loadByUUID(message.getUUID());
                    if (stored == null) {
                        stored = message;
                        stored.setMatch(match);
                        if (!message.isMine()) {
                            match.setHasUnread(true);
                        }
                    } else {
                        stored.setSequence(message.getSequence());
                        stored.setHasSendingError(false);
                    }
                    stored.save();
                    match.setLastSequence(Math.max(match.getLastSequence(), message.getSequence()));
                    if (match.getLastActive() == null || match.getLastActive().before(message.getSentDate())) {
                        match.setLastActive(message.getSentDate());
                    }
                    received.add(message.getUUID());
                }
                match.save();
                mMatchHasChangedSubject.onNext(match.getMatchId());
            }
        }
        updateHasUnseen();
        return received;
    }

    @Override
    public void blockMatch(Match match) {
        getNetworkService().blockMatch(match);
        removeMatch(match);
        updateHasUnseen();
    }

    /**
     * Forgets the stored matches and their messages, as after a logout.
     */
    @Override
    public void reset() {
        for (Match match : new Select().from(Match.class).<Match>execute()) {
            removeMatch(match);
        }
        updateHasUnseen();
    }

    private void removeMatch(Match match) {
        for (ChatMessage message : match.getMessages()) {
            message.delete();
        }
        match.delete();
        mMatchHasChangedSubject.onNext(match.getMatchId());
    }

    private void updateHasUnseen() {
        mHasUnseenSubject.onNext(new Select().from(Match.class).where("HasUnread=?", true).executeSingle() != null);
    }

    @Override
    public Observable<Long> getMatchHasChangedObservable() {
        return mMatchHasChangedSubject;
    }

    @Override
    public Observable<List<InstaconnectUserGroup>> loadIC() {
        return getNetworkService().loadInstaconnect();
    }

    @Override
    public Observable<Boolean> hasUnseenObservable() {
        return mHasUnseenSubject;
    }

    @Override
    public void setPollingStrategy(PollingStrategy pollingStrategy) {
        mPollingWorker.reSchedule(pollingStrategy);
    }

    @Override
    public void start() {
        mPollingWorker.start();
    }

    @Override
    public void stop() {
        mPollingWorker.stop();
    }
}
