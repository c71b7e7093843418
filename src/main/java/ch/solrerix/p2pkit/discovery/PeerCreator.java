package ch.solrerix.p2pkit.discovery;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator used to recreate a {@link Peer} from a {@link Parcel}.
 */
final class PeerCreator implements Parcelable.Creator {

    /**
     * Delegates to the package-private Peer(Parcel) constructor, which reads fields in the order
     * writeToParcel wrote them.
     */
    @Override
    public final Object createFromParcel(Parcel source) {
        return new Peer(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Peer[size];
    }
}
