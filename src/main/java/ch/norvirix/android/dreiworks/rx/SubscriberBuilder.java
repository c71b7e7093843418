package ch.norvirix.android.dreiworks.rx;

import ch.norvirix.android.jalnoria.util.Bog;

import rx.Observer;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * An observer made of actions. Unlike a Subscriber it keeps no subscription state, so the same
 * instance can be subscribed again and again. Errors without an error action are logged.
 */
public class SubscriberBuilder<T> implements Observer<T> {
    private final Action1<T> mOnNext;
    private final Action1<Throwable> mOnError;
    private final Action0 mOnCompleted;

    private SubscriberBuilder(Action1<T> onNext, Action1<Throwable> onError, Action0 onCompleted) {
        mOnNext = onNext;
        mOnError = onError;
        mOnCompleted = onCompleted;
    }

    public static <T> SubscriberBuilder<T> build(Action1<T> onNext) {
        return build(onNext, null);
    }

    public static <T> SubscriberBuilder<T> build(Action1<T> onNext, Action1<Throwable> onError) {
        return build(onNext, onError, null);
    }

    public static <T> SubscriberBuilder<T> build(Action1<T> onNext, Action1<Throwable> onError, Action0 onCompleted) {
        return new SubscriberBuilder<T>(onNext, onError, onCompleted);
    }

    @Override
    public void onNext(T t) {
        mOnNext.call(t);
    }

    @Override
    public void onError(Throwable e) {
        if (mOnError != null) {
            mOnError.call(e);
        } else {
            Bog.e(Bog.Category.RX, "unhandled error", e);
        }
    }

    @Override
    public void onCompleted() {
        if (mOnCompleted != null) {
            mOnCompleted.call();
        }
    }
}
