package ch.norvirix.android.jalnoria.services.network;

import ch.norvirix.android.jalnoria.services.ServerStatus;

/**
 * The wrapper of every server answer: its status, the result and, on error, a ServerError code.
 */
public class TaskStatus<T> {
    private ServerStatus mStatus;
    private T mResult;
    private int mErrorCode;

    public boolean isOk() {
        return mStatus == ServerStatus.OK;
    }

    public T getResult() {
        return mResult;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
