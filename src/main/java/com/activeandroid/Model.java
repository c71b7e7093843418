/*
 * Maps a subclass's Column fields to a row of its table by reflection. save gathers each field
 * into ContentValues through putValue, then either inserts and stores the new row id or updates
 * the row with the existing id. loadFromCursor reverses this through readValue. TableInfo.get
 * supplies the table and column names and creates the table on first use, and every write notifies
 * content observers at the provider uri for the class and id.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.content.ContentProvider;
import com.activeandroid.util.ModelUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.Map;

/**
 * A row of its class's table. Fields marked with Column are stored: numbers, booleans, strings,
 * dates (as milliseconds), other models (by id) and any other type as JSON.
 */
public abstract class Model {
    /**
     * Used for fields of any type not handled directly, stored as JSON text; dates nested inside
     * such values use this pattern, while Date fields themselves are stored as milliseconds.
     */
    private static final Gson sGson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();

    /**
     * Transient so that models read from JSON never take an id from the data.
     */
    private transient Long mId = null;

    public final Long getId() {
        return mId;
    }

    /**
     * Inserts the row, or updates it once it has an id, and tells the content provider's
     * observers.
     */
    public final Long save() {
        TableInfo info = TableInfo.get(getClass());
        ContentValues values = new ContentValues();
        for (Map.Entry<Field, String> column : info.getColumns().entrySet()) {
            putValue(values, column.getValue(), column.getKey());
        }
        if (mId == null) {
            // The table name is double-quoted, so names that are SQL keywords or contain spaces
            // still work. insert returns the new row id, or -1 on error, and that value is kept as
            // mId, so the next save takes the update branch.
            mId = ActiveAndroid.getDatabase().insert("\"" + info.getTableName() + "\"", null, values);
        } else {
            // Every mapped column is rewritten, nulls included, in the row whose _id equals this
            // id; the id is bound as a parameter.
            ActiveAndroid.getDatabase().update("\"" + info.getTableName() + "\"", values, TableInfo.ID_NAME + "=?", new String[]{mId.toString()});
        }
        notifyChange();
        return mId;
    }

    public final void delete() {
        TableInfo info = TableInfo.get(getClass());
        // Requires a saved model: on an unsaved one mId is null and toString throws. mId is left
        // set after the row is removed.
        ActiveAndroid.getDatabase().delete("\"" + info.getTableName() + "\"", TableInfo.ID_NAME + "=?", new String[]{mId.toString()});
        notifyChange();
    }

    private void notifyChange() {
        // Called after insert, update and delete alike, with a uri built from the class and the
        // id.
        ActiveAndroid.getContext().getContentResolver().notifyChange(ContentProvider.createUri(getClass(), mId), null);
    }

    public static <T extends Model> T load(Class<T> type, long id) {
        // Loads through the query builder, filtering on _id with the id bound as a parameter.
        return new com.activeandroid.query.Select().from(type).where(TableInfo.ID_NAME + "=?", id).executeSingle();
    }

    /**
     * Fills the fields from the cursor's current row, as read through the content provider or a
     * query.
     */
    public final void loadFromCursor(Cursor cursor) {
        TableInfo info = TableInfo.get(getClass());
        // The _id column must be present (getColumnIndexOrThrow). Other columns are optional, and
        // any missing from the cursor leave their field unchanged.
        mId = cursor.getLong(cursor.getColumnIndexOrThrow(TableInfo.ID_NAME));
        for (Map.Entry<Field, String> column : info.getColumns().entrySet()) {
            int index = cursor.getColumnIndex(column.getValue());
            if (index >= 0) {
                Field field = column.getKey();
                try {
                    field.set(this, readValue(cursor, index, field));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private void putValue(ContentValues values, String name, Field field) {
        Object value;
        try {
            value = field.get(this);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        Class<?> type = field.getType();
        if (value == null) {
            // A null field is stored as SQL NULL, whatever its type.
            values.putNull(name);
        } else if (value instanceof Boolean) {
            values.put(name, (Boolean) value);
        } else if (value instanceof Number) {
            // Every Number, float and double included, is stored through longValue, so 2.7 is
            // saved as 2.
            values.put(name, ((Number) value).longValue());
        } else if (value instanceof String) {
            values.put(name, (String) value);
        } else if (value instanceof Date) {
            // Dates are stored as epoch milliseconds in an INTEGER column.
            values.put(name, ((Date) value).getTime());
        } else if (ModelUtils.isForeignKey(field)) {
            // A related model is stored by its id; an unsaved one stores null.
            values.put(name, ((Model) value).getId());
        } else {
            // Serialized with the field's declared type, so readValue can parse it back with the
            // same type.
            values.put(name, sGson.toJson(value, type));
        }
    }

    @SuppressWarnings("unchecked")
    private static Object readValue(Cursor cursor, int index, Field field) {
        Class<?> type = field.getType();
        if (cursor.isNull(index)) {
            // SQL NULL gives false for a boolean primitive, 0 for any other primitive, and null
            // for object types.
            return type.isPrimitive() ? (type == boolean.class ? false : 0) : null;
        }
        if (type == boolean.class || type == Boolean.class) {
            // Read as an integer, where any non-zero value is true.
            return cursor.getInt(index) != 0;
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == String.class) {
            return cursor.getString(index);
        } else if (type == Date.class) {
            return new Date(cursor.getLong(index));
        } else if (ModelUtils.isForeignKey(field)) {
            // Each foreign-key column issues its own load query for the stored id.
            return load((Class<? extends Model>) type, cursor.getLong(index));
        }
        // Every remaining type, including short, float and double, is parsed by Gson from the
        // column read as text.
        return sGson.fromJson(cursor.getString(index), type);
    }
}
