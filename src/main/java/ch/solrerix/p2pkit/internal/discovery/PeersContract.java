package ch.solrerix.p2pkit.internal.discovery;

import android.net.Uri;

/**
 * The contract between the discovery API and the peer list content provider.
 */
@Deprecated
public class PeersContract {

    /**
     * The content URI for this table
     * <p/>
     */
    public static final Uri CONTENT_URI;
    /**
     * The content authority for this table
     */
    public static final String AUTHORITY = "ch.solrerix.p2pservices.provider.peers";
    private static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    /**
     * The content path for this table
     */
    public static final String BASE_PATH = "discovered";

    /**
     * Default sort order for this table
     */
    public static final String DEFAULT_ORDER_BY = "p2p_visible DESC, geo_only_visible DESC, first_seen DESC";

    /**
     * The MIME type of a {link #CONTENT_URI} subdirectory of a single peer.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.ch.solrerix.p2pservices.provider.peers.discovered";
    /**
     * The MIME type of a {link #CONTENT_URI} for a single peer.
     */
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.ch.solrerix.p2pservices.provider.peers.discovered";

    /**
     * The id of the peer in this table
     * <P>Type: TEXT</P>
     */
    public static final String ID = "_id";
    /**
     * The id of the peer on the network
     * <P>Type: TEXT</P>
     */
    public static final String NODE_ID = "node_id";
    /**
     * The discovery info published by the peer
     * <P>Type: BLOB</P>
     */
    public static final String DISCOVERY_INFO = "discovery_info";
    /**
     * If true, the peer is currently discovered by geo discovery
     * <P>Type: INTEGER (0 or != 0)</P>
     */
    public static final String GEO_VISIBLE = "geo_visible";
    /**
     * If true, the peer is currently discovered by p2p discovery
     * <P>Type: INTEGER (0 or != 0)</P>
     */
    public static final String P2P_VISIBLE = "p2p_visible";
    /**
     * If true, the peer is currently discovered by BLE discovery
     * <P>Type: INTEGER (0 or !=0)</P>
     */
    public static final String BLE_VISIBLE = "ble_visible";
    /**
     * If true, the peer is currently discovered by Wifi P2p discovery
     * <P>Type: INTEGER (0 or !=0)</P>
     */
    public static final String WIFIP2P_VISIBLE = "wifi_visible";
    /**
     * If true, the peer is currently discovered by others but not by this p2p discovery instance
     * <P>Type: INTEGER (0 or != 0)</P>
     */
    public static final String GEO_ONLY_VISIBLE = "geo_only_visible";
    /**
     * If true, the peer is currently discovered by either geo or p2p discovery
     * <P>Type: INTEGER (0 or != 0)</P>
     */
    public static final String IS_VISIBLE = "is_visible";
    /**
     * The timestamp at which the peer has been first discovered
     * <P>Type: INTEGER</P>
     */
    public static final String FIRST_SEEN = "first_seen";
    /**
     * The timestamp at which the peer has been last discovered by either geo or p2p discovery
     * <P>Type: INTEGER</P>
     */
    public static final String LAST_SEEN = "last_seen";

    /**
     * Prevents instantiation
     */
    private PeersContract() {
        // Do not instance
    }

    static {
        // build the content URIs
        CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, BASE_PATH);
    }

}
