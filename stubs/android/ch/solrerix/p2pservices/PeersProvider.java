// Stand-in for the peers provider of the P2P services app (ch.solrerix.p2pservices, authority ch.solrerix.p2pservices.provider.peers).
package ch.solrerix.p2pservices;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import ch.solrerix.p2pkit.internal.discovery.PeersContract;
import ch.solrerix.p2pservices.ServicesBindingService.Node;

import java.util.List;

/**
 * discovered/&lt;app id&gt; lists the peers that the node registered under that app id sees now, in
 * the columns of {@link PeersContract}.
 */
public class PeersProvider extends ContentProvider {
    private SQLiteDatabase mDatabase;

    @Override
    public boolean onCreate() {
        // Each query fills the table anew, so callers select and sort the peers in SQL.
        mDatabase = SQLiteDatabase.create(null);
        mDatabase.execSQL("CREATE TABLE " + PeersContract.BASE_PATH + " (" + PeersContract.ID + " INTEGER PRIMARY KEY, "
                + PeersContract.NODE_ID + " TEXT, " + PeersContract.DISCOVERY_INFO + " BLOB, "
                + PeersContract.P2P_VISIBLE + " INTEGER, " + PeersContract.GEO_VISIBLE + " INTEGER)");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        mDatabase.delete(PeersContract.BASE_PATH, null, null);
        List<Node> nodes = ServicesBindingService.nodes();
        for (Node viewer : nodes) {
            if (String.valueOf(viewer.mAppId).equals(uri.getLastPathSegment())) {
                for (Node node : nodes) {
                    boolean p2p = viewer.sees(node, true);
                    boolean geo = viewer.sees(node, false);
                    if (p2p || geo) {
                        ContentValues values = new ContentValues();
                        values.put(PeersContract.NODE_ID, node.mNodeId.toString());
                        values.put(PeersContract.DISCOVERY_INFO, node.mDiscoveryInfo);
                        values.put(PeersContract.P2P_VISIBLE, p2p ? 1 : 0);
                        values.put(PeersContract.GEO_VISIBLE, geo ? 1 : 0);
                        mDatabase.insert(PeersContract.BASE_PATH, null, values);
                    }
                }
            }
        }
        Cursor cursor = mDatabase.query(PeersContract.BASE_PATH, projection, selection, selectionArgs, null, null,
                sortOrder);
        // Reads the rows now, before the next query replaces them.
        cursor.getCount();
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return PeersContract.CONTENT_TYPE;
    }

    /**
     * The peers are the service's to write; apps only read them.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
