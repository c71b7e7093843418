/*
 * Pairs a loading state, fixed at construction, with optional ILoadable data and an optional view
 * container. hasData is true exactly when the data is non-null. equals and hashCode cover all
 * three fields through Guava Objects, so changing the data or view after storing an instance in a
 * hash set changes its hash.
 */
package ch.norvirix.android.jalnoria.services.model;

import android.view.View;

import ch.norvirix.android.jalnoria.ui.fragments.LoadingState;

import com.google.common.base.Objects;

public class LoadingInfo<T extends ILoadable> {
    private final LoadingState mState;
    private T mData;
    private View mViewContainer;

    public LoadingInfo(LoadingState state) {
        this.mState = state;
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        this.mData = data;
    }

    public LoadingState getState() {
        return mState;
    }

    public View getViewContainer() {
        return mViewContainer;
    }

    public void setViewContainer(View viewContainer) {
        this.mViewContainer = viewContainer;
    }

    public boolean hasData() {
        return mData != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so a subclass instance never equals a LoadingInfo.
        if (o == null || getClass() != o.getClass()) return false;

        LoadingInfo<?> that = (LoadingInfo<?>) o;

        return Objects.equal(this.mState, that.mState) &&
                Objects.equal(this.mData, that.mData) &&
                Objects.equal(this.mViewContainer, that.mViewContainer);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mState, mData, mViewContainer);
    }
}
