package ch.norvirix.android.jalnoria.util;

import rx.Subscription;

/**
 * Stands for "nothing subscribed yet": unsubscribing it does nothing.
 */
public class NullSubscription implements Subscription {
    @Override
    public void unsubscribe() {
    }

    @Override
    public boolean isUnsubscribed() {
        return true;
    }
}
