package ch.solrerix.p2pkit.discovery;

import android.net.Uri;

/**
 * Column names and URIs of the peer database, which contains the peers that
 * have been discovered.
 *
 * @deprecated Use the {@link IDiscoveryServices} for listening to peer discovery
 * events.
 */
@Deprecated
public class PeersContract {

    /**
     * The unique ID for this row.
     */
    public static final String ID = "_id";

    /**
     * Whether this peer was discovered by BLE.
     */
    public static final String BLE_VISIBLE = "ble_visible";

    /**
     * Whether this peer was discovered by WiFiP2P.
     */
    public static final String WIFIP2P_VISIBLE = "wifi_visible";

    /**
     * Whether this peer is visible over P2P.
     */
    public static final String P2P_VISIBLE = "p2p_visible";

    /**
     * Whether this peer is visible over Geo.
     */
    public static final String GEO_VISIBLE = "geo_visible";

    /**
     * Whether this peer is visible only over Geo.
     */
    public static final String GEO_ONLY_VISIBLE = "geo_only_visible";

    /**
     * Whether this peer is visible right now.
     */
    public static final String IS_VISIBLE = "is_visible";

    /**
     * The unique node ID of the peer.
     */
    public static final String NODE_ID = "node_id";

    /**
     * The discovery information set by the peer.
     */
    public static final String DISCOVERY_INFO = "discovery_info";

    /**
     * The timestamp for when the peer was first discovered.
     */
    public static final String FIRST_SEEN = "first_seen";

    /**
     * The timestamp for when the peer was last seen.
     */
    public static final String LAST_SEEN = "last_seen";

    /**
     * The base content URI for the P2P Services peers table.
     */
    public static final Uri CONTENT_URI = ch.solrerix.p2pkit.internal.discovery.PeersContract.CONTENT_URI;

    /**
     * The path of the P2P Services peer URI.
     */
    public static final String BASE_PATH = "discovered";

    /**
     * The path for the P2P Services peer provider.
     */
    public static final String AUTHORITY = "ch.solrerix.p2pservices.provider.peers";

    /**
     * The default sort order for this table.
     */
    public static final String DEFAULT_ORDER_BY = P2P_VISIBLE + " DESC, "
            + GEO_ONLY_VISIBLE + " DESC, " + FIRST_SEEN + " DESC";

    /**
     * The MIME type of the peers directory.
     */
    public static final String CONTENT_TYPE =
            "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + BASE_PATH;

    /**
     * The MIME type of a single peer.
     */
    public static final String CONTENT_ITEM_TYPE =
            "vnd.android.cursor.item/vnd." + AUTHORITY + "." + BASE_PATH;

    /**
     * Holds constants only, so it is never instantiated.
     */
    private PeersContract() {
    }

}
