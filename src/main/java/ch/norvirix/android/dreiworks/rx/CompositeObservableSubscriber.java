/*
 * Collects observable and subscriber pairs and subscribes every one of them on the same schedulers
 * in one call. It returns a CompositeSubscription, so unsubscribing it cancels every pair at once;
 * being a SubscribeOn itself, it can be nested where one pair is expected.
 */
package ch.norvirix.android.dreiworks.rx;

import java.util.ArrayList;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class CompositeObservableSubscriber implements SubscribeOn {
    private final ArrayList<ObservableSubscriberPair> mList = new ArrayList<ObservableSubscriberPair>();

    public void add(ObservableSubscriberPair subscriberPair) {
        mList.add(subscriberPair);
    }

    public <T> void add(Observable<T> observable, SubscriberBuilder<T> subscriberBuilder) {
        add(new ObservableSubscriberPair(observable, subscriberBuilder));
    }

    @Override
    public Subscription subscribe(Scheduler observeScheduler, Scheduler subscribeScheduler) {
        CompositeSubscription subscription = new CompositeSubscription();
        // Each call subscribes every pair anew; an empty list yields an empty composite.
        for (ObservableSubscriberPair pair : mList) {
            subscription.add(pair.subscribe(observeScheduler, subscribeScheduler));
        }
        return subscription;
    }
}
