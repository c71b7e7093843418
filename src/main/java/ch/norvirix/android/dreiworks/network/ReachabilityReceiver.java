/*
 * Turns connectivity broadcasts into a stream of NetworkStatus values. onReceive pushes each
 * broadcast's NetworkInfo into an internal subject. The chain built in the constructor collects
 * these over a time window and drops empty windows. For each remaining window it asks the
 * ConnectivityManager for the active network, stores that as the current status and publishes it.
 * Observers attach through bufferedInfo or subscribe, and dispose ends the stream.
 */
package ch.norvirix.android.dreiworks.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import ch.norvirix.android.jalnoria.services.AppService;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public class ReachabilityReceiver extends BroadcastReceiver {
    /**
     * Fed only by onReceive; it is the input of the buffering chain built in the constructor.
     */
    private final PublishSubject<NetworkInfo> mReceiverSubject = PublishSubject.create();
    private final Subject<NetworkStatus, NetworkStatus> mPublisherSubject;
    private Subscription mSubscription;
    /**
     * Volatile because the map step writes it on the thread that emits each buffer, while callers
     * read it from their own threads; it is null until the first buffer unless seeded.
     */
    private volatile NetworkStatus mCurrentStatus;

    public ReachabilityReceiver() {
        this(0);
    }

    public ReachabilityReceiver(long bufferTime) {
        // A PublishSubject has no seed, so observers only see statuses from buffers emitted after
        // they subscribe, and the current status stays null until the first buffer.
        this(bufferTime, PublishSubject.<NetworkStatus>create());
    }

    /**
     * Uses a BehaviorSubject seeded with the given status, so new observers get it at once instead
     * of waiting for a broadcast; the seed is also the current status until the first buffer.
     */
    public ReachabilityReceiver(long bufferTime, NetworkStatus currentNetworkStatus) {
        this(bufferTime, BehaviorSubject.create(currentNetworkStatus));
        mCurrentStatus = currentNetworkStatus;
    }

    private ReachabilityReceiver(long bufferTime, Subject<NetworkStatus, NetworkStatus> publisherSubject) {
        mPublisherSubject = publisherSubject;
        // Groups all broadcasts that arrive within bufferTime seconds, so a burst of, say, three
        // broadcasts in one window yields a single status.
        mSubscription = mReceiverSubject.buffer(bufferTime, TimeUnit.SECONDS).filter(
                new Func1<List<NetworkInfo>, Boolean>() {
                    @Override
                    public Boolean call(List<NetworkInfo> networkInfos) {
                        // Windows with no broadcast produce empty lists; dropping them stops a
                        // status from being published for every quiet window.
                        return networkInfos.size() > 0;
                    }
                }
        ).map(new Func1<List<NetworkInfo>, NetworkStatus>() {
            @Override
            public NetworkStatus call(List<NetworkInfo> list) {
                // The buffered infos are ignored and the status is read fresh from the active
                // network, so it reflects the state after the whole burst rather than any single
                // broadcast.
                Context context = AppService.getInstance().getContext();
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkStatus status = new NetworkStatus(cm.getActiveNetworkInfo());
                mCurrentStatus = status;
                return status;
            }
        }).subscribe(mPublisherSubject);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // Only a trigger; the map step replaces it with the active network.
        NetworkInfo networkInfo = (NetworkInfo) extras.get(ConnectivityManager.EXTRA_NETWORK_INFO);
        mReceiverSubject.onNext(networkInfo);
    }

    public Observable<NetworkStatus> bufferedInfo() {
        return mPublisherSubject;
    }

    public Subscription subscribe(Observer<NetworkStatus> observer, Context context) {
        Subscription subscription = bufferedInfo()
                .subscribe(observer);
        // Ties this observer's unsubscribe to unregistering the receiver from the given context.
        return new SubscriptionWrapper(subscription, context, this);
    }

    public void dispose() {
        // Completing the publisher first gives observers onCompleted before the chain feeding it
        // is cut off.
        this.mPublisherSubject.onCompleted();
        this.mSubscription.unsubscribe();
        this.mReceiverSubject.onCompleted();
    }

    public boolean hasCurrentStatus() {
        return mCurrentStatus != null;
    }

    public NetworkStatus getCurrentStatus() {
        return mCurrentStatus;
    }

    class SubscriptionWrapper implements Subscription {
        private Subscription mSubscription;
        private Context mContext;
        private ReachabilityReceiver mReceiver;

        SubscriptionWrapper(Subscription subscription, Context context, ReachabilityReceiver receiver) {
            mSubscription = subscription;
            mContext = context;
            mReceiver = receiver;
        }

        /**
         * The receiver is registered once, so it is unregistered by the first unsubscribe of any
         * subscription; a later one finds it unregistered already.
         */
        @Override
        public void unsubscribe() {
            mSubscription.unsubscribe();
            try {
                mContext.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
                // not registered any more
            }
        }

        @Override
        public boolean isUnsubscribed() {
            return mSubscription.isUnsubscribed();
        }
    }

}
