/*
 * Polling periods in seconds; FrequentWorker uses them as interval and, after a change, first
 * delay.
 */
package ch.norvirix.android.dreiworks.rx;

public enum PollingStrategy {
    DEFAULT(60),
    PUSH_ENABLED(60),
    NO_PUSH(15);

    private long mValue;

    PollingStrategy(long value) {
        mValue = value;
    }

    public long getValue() {
        return mValue;
    }
}
