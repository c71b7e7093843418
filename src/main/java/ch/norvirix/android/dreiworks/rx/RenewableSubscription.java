/*
 * Keeps a list of pairs that can be subscribed again and again on fixed schedulers, by default
 * delivering on the Android main thread and subscribing on the io scheduler. subscribe cancels any
 * live subscriptions and subscribes every pair anew; unsubscribe cancels them but keeps the pairs,
 * while clear drops the pairs too. Adding a pair does not subscribe it until the next subscribe
 * call.
 */
package ch.norvirix.android.dreiworks.rx;

import java.util.ArrayList;
import java.util.Collection;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RenewableSubscription implements Subscription {
    CompositeSubscription mSubscription = new CompositeSubscription();
    private Scheduler mObserveScheduler;
    private Scheduler mSubscribeScheduler;
    private ArrayList<SubscribeOn> mPairs;

    public RenewableSubscription() {
        this(AndroidSchedulers.mainThread(), Schedulers.io());
    }

    public RenewableSubscription(Scheduler observeScheduler, Scheduler subscribeScheduler) {
        mObserveScheduler = observeScheduler;
        mSubscribeScheduler = subscribeScheduler;
        mPairs = new ArrayList<SubscribeOn>();
    }

    @Override
    public void unsubscribe() {
        mSubscription.unsubscribe();
    }

    /**
     * Counts pairs, not live subscriptions.
     */
    public boolean isEmpty() {
        return mPairs.isEmpty();
    }

    @Override
    public boolean isUnsubscribed() {
        return mSubscription.isUnsubscribed();
    }

    public void subscribe() {
        // A CompositeSubscription cannot be reused once unsubscribed, as anything added later is
        // unsubscribed at once, so a fresh one is needed.
        mSubscription.unsubscribe();
        mSubscription = new CompositeSubscription();
        renewAll();
    }

    public <T> void add(Observable<T> observable, SubscriberBuilder<T> subscriber) {
        add(new ObservableSubscriberPair<>(observable, subscriber));
    }

    public <T> void add(SubscribeOn<T> pair) {
        mPairs.add(pair);
    }

    public void addAll(Collection<SubscribeOn> pairs) {
        mPairs.addAll(pairs);
    }

    public void add(Observable observable, Action1 onNext) {
        add(observable, SubscriberBuilder.build(onNext));
    }

    public void clear() {
        unsubscribe();
        mPairs.clear();
    }

    private void renewAll() {
        for (SubscribeOn pair : mPairs) {
            mSubscription.add(pair.subscribe(mObserveScheduler, mSubscribeScheduler));
        }
    }

    public void addSubscription(Subscription subscription) {
        // Same reason as in subscribe. Subscriptions added here are not in the pair list, so the
        // next subscribe call cancels them without renewing them.
        if (mSubscription.isUnsubscribed()) {
            mSubscription = new CompositeSubscription();
        }
        mSubscription.add(subscription);
    }
}
