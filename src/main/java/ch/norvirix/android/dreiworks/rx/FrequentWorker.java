/*
 * Runs an action repeatedly on a scheduler worker, with the period taken from the current
 * PollingStrategy. start runs it at once and then every period; reSchedule switches strategy and
 * restarts the worker, while stop and dispose cancel it.
 */
package ch.norvirix.android.dreiworks.rx;

import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class FrequentWorker {
    /**
     * Null until start or a changing reSchedule runs, so isPaused and dispose need one of those
     * first.
     */
    private Scheduler.Worker mWorker;
    private PollingStrategy mCurrentStrategy = PollingStrategy.DEFAULT;//schedule with the default value
    private Scheduler mScheduler;
    private Action0 mAction;

    public FrequentWorker(Action0 frequentAction, Scheduler scheduler) {
        mScheduler = scheduler;
        mAction = frequentAction;
    }

    public FrequentWorker(Action0 action) {
        this(action, Schedulers.io());
    }


    public void reSchedule(PollingStrategy pollingStrategy) {
        // Compared by constant, not period, so DEFAULT to PUSH_ENABLED restarts the worker
        // although both are 60 seconds.
        if (pollingStrategy != mCurrentStrategy) {
            mCurrentStrategy = pollingStrategy;
            // The first run waits one full new period: switching to NO_PUSH runs after 15 seconds,
            // then every 15.
            schedule(mCurrentStrategy.getValue());
        }
    }

    private void schedule(long initialDelay) {
        // Cancelling the old worker first keeps two periodic runs from overlapping.
        unsubscribeWorker();
        mWorker = mScheduler.createWorker();
        mWorker.schedulePeriodically(mAction, initialDelay, mCurrentStrategy.getValue(), TimeUnit.SECONDS);
    }

    private void unsubscribeWorker() {
        if (mWorker != null && !mWorker.isUnsubscribed()) {
            mWorker.unsubscribe();
        }
    }

    public boolean isPaused() {
        return mWorker.isUnsubscribed();
    }

    public void stop() {
        unsubscribeWorker();
    }

    public void start() {
        schedule(0);
    }

    public void dispose() {
        mWorker.unsubscribe();
    }
}
