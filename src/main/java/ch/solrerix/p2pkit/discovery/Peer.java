package ch.solrerix.p2pkit.discovery;

import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;

import java.util.UUID;

/**
 * Class which describes the discovered peer.
 */
public final class Peer implements Parcelable {

    /**
     * Kept as a ParcelUuid so writeToParcel can write it directly with writeParcelable.
     */
    private final ParcelUuid mNodeId;
    /**
     * May be null; getDiscoveryInfo returns null in that case, and writeByteArray and
     * createByteArray carry a null array through the parcel.
     */
    private byte[] mDiscoveryInfo;

    public Peer(UUID nodeId, byte[] discoveryInfo) {
        mNodeId = new ParcelUuid(nodeId);
        mDiscoveryInfo = discoveryInfo;
    }

    /**
     * Gets the node ID of the discovered peer.
     *
     * @return The node ID of the discovered peer.
     */
    public final UUID getNodeId() {
        return mNodeId.getUuid();
    }

    /**
     * Gets the discovery information of the discovered peer.
     *
     * @return A copy of the discovery information of the discovered peer, or
     * <code>null</code> if none is set.
     */
    public final byte[] getDiscoveryInfo() {
        // A clone is returned so callers cannot change the array held by this peer.
        return mDiscoveryInfo == null ? null : mDiscoveryInfo.clone();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The read order in Peer(Parcel) must match this write order: node id first, then
        // discovery info.
        dest.writeParcelable(mNodeId, flags);
        dest.writeByteArray(mDiscoveryInfo);
    }

    /**
     * Android looks up this static CREATOR field to rebuild Peer instances from a Parcel.
     */
    public final static Creator<Peer> CREATOR = new PeerCreator();

    Peer(Parcel source) {
        // A null class loader makes the framework default loader resolve ParcelUuid.
        mNodeId = source.readParcelable(null);
        mDiscoveryInfo = source.createByteArray();
    }

    /**
     * Equality depends only on the node id; two peers with the same id but different discovery
     * info are equal.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Peer peer = (Peer) o;

        return mNodeId.equals(peer.mNodeId);
    }

    @Override
    public final int hashCode() {
        return mNodeId.hashCode();
    }
}
