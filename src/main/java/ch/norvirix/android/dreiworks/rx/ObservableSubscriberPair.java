/*
 * Binds one observable to one subscriber so they can be subscribed later, as often as needed, on
 * schedulers chosen at that time.
 */
package ch.norvirix.android.dreiworks.rx;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action1;

public class ObservableSubscriberPair<T> implements SubscribeOn<T> {
    private Observable<T> mObservable;
    private SubscriberBuilder<T> mSubscriber;

    public ObservableSubscriberPair(Observable<T> observable, SubscriberBuilder<T> subscriber) {
        mObservable = observable;
        mSubscriber = subscriber;
    }

    public ObservableSubscriberPair(Observable<T> observable, final Action1<T> onNext) {
        this(observable, SubscriberBuilder.build(onNext));
    }

    @Override
    public Subscription subscribe(Scheduler observeScheduler, Scheduler subscribeScheduler) {
        // subscribeOn picks the thread the observable's work starts on; observeOn picks the thread
        // the subscriber's callbacks run on.
        return mObservable.observeOn(observeScheduler).subscribeOn(subscribeScheduler).subscribe(mSubscriber);
    }
}
