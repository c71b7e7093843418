/*
 * Starts a subscription delivering on the first scheduler, subscribing on the second.
 */
package ch.norvirix.android.dreiworks.rx;

import rx.Scheduler;
import rx.Subscription;

public interface SubscribeOn<T> {
    Subscription subscribe(Scheduler observeScheduler, Scheduler subscribeScheduler);
}
