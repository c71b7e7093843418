package ch.solrerix.p2pkit.discovery.entity;

import java.util.UUID;

/**
 * Class which describes the discovered peer.
 */
public final class Peer {

    /**
     * Unlike the parcelable Peer, the UUID is stored directly with no ParcelUuid wrapper.
     */
    private final UUID mNodeId;
    private byte[] mDiscoveryInfo;

    public Peer(UUID nodeId, byte[] discoveryInfo) {
        mNodeId = nodeId;
        mDiscoveryInfo = discoveryInfo;
    }

    /**
     * Copies from the parcelable Peer; its getDiscoveryInfo already returns a clone, so this
     * object does not share that peer's array.
     */
    public Peer(ch.solrerix.p2pkit.discovery.Peer peer) {
        mNodeId = peer.getNodeId();
        mDiscoveryInfo = peer.getDiscoveryInfo();
    }

    /**
     * Gets the node ID of the discovered peer.
     *
     * @return The node ID of the discovered peer.
     */
    public UUID getNodeId() {
        return mNodeId;
    }

    /**
     * Gets the discovery information of the discovered peer.
     *
     * @return A copy of the discovery information of the discovered peer, or
     * <code>null</code> if none is set.
     */
    public byte[] getDiscoveryInfo() {
        // Returns a copy so the stored array cannot be changed from outside; a null info stays
        // null.
        return mDiscoveryInfo == null ? null : mDiscoveryInfo.clone();
    }
}
