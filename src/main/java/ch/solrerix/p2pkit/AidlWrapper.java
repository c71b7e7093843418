package ch.solrerix.p2pkit;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries a binder (a callback or an api) through the binder contracts as a Parcelable.
 */
public final class AidlWrapper implements Parcelable {

    /**
     * Rebuilds the wrapper from the strong binder written by writeToParcel.
     */
    public static final Creator<AidlWrapper> CREATOR = new AidlWrapperCreator();

    private final IBinder mAidlBinder;

    public AidlWrapper(IBinder aidlBinder) {
        mAidlBinder = aidlBinder;
    }

    public IBinder getAidlBinder() {
        return mAidlBinder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStrongBinder(mAidlBinder);
    }
}
