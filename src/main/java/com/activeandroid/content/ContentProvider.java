/*
 * Builds content URIs for model tables and answers read-only queries on them from the
 * ActiveAndroid database. createUri and query share one URI layout: the first path segment is the
 * table and an optional second segment is a row id. A row URI is turned into an id filter that
 * comes before the caller's own selection. Each returned cursor is registered for change
 * notifications on the URI it was queried with. Insert, update and delete refuse every call.
 */
package com.activeandroid.content;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;
import com.google.common.collect.ObjectArrays;

/**
 * Serves the model tables to loaders: content://PACKAGE/TABLE for a table and .../TABLE/ID for one
 * row. Saving or deleting a model notifies the URIs, so open cursors reload.
 */
public class ContentProvider extends android.content.ContentProvider {

    /**
     * A null id gives the table URI; an id of 5 appends a segment "5" after the table name, so the
     * URI points at one row.
     */
    public static Uri createUri(Class<? extends Model> type, Long id) {
        Uri.Builder uri = new Uri.Builder().scheme("content")
                .authority(ActiveAndroid.getContext().getPackageName())
                .appendPath(TableInfo.get(type).getTableName());
        if (id != null) {
            uri.appendPath(id.toString());
        }
        return uri.build();
    }

    @Override
    public boolean onCreate() {
        // Nothing is prepared here; query fetches the database from ActiveAndroid on each call.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // More than one segment means a row URI, and its last segment is the id. For .../Items/7
        // with selection "done=?" and args ["1"], the selection becomes "<id column>=? AND
        // (done=?)" and the args become ["7","1"]. The id goes first because its "?" comes first,
        // and the parentheses keep an OR in the caller's text inside the id filter.
        if (uri.getPathSegments().size() > 1) {
            selection = TableInfo.ID_NAME + "=?" + (selection != null ? " AND (" + selection + ")" : "");
            selectionArgs = ObjectArrays.concat(uri.getLastPathSegment(), selectionArgs != null ? selectionArgs : new String[0]);
        }
        // The table name is put in double quotes so names that clash with SQL keywords still work;
        // no grouping or having is applied.
        Cursor cursor = ActiveAndroid.getDatabase().query("\"" + uri.getPathSegments().get(0) + "\"", projection, selection, selectionArgs, null, null, sortOrder);
        // Registering the URI lets a notifyChange on it mark the cursor as changed.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    /**
     * Models are written through Model.save and delete; the provider only reads.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }
}
