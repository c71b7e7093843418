/*
 * Parcelable creator that rebuilds an AidlWrapper around the strong binder read back from a
 * parcel.
 */
package ch.solrerix.p2pkit;

import android.os.Parcel;
import android.os.Parcelable;

final class AidlWrapperCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new AidlWrapper(parcel.readStrongBinder());
    }

    @Override
    public final Object [] newArray(int size) {
        return null;
    }
}
