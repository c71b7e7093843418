/*
 * Builds a SELECT * for one model's table from chained where and orderBy calls, then runs it and
 * turns each row into a model. Conditions pile up in mWhere joined by AND, and their values are
 * appended to mArguments in the same order, so the n-th value binds the n-th "?". execute creates
 * instances through the type's no-argument constructor and fills each one with loadFromCursor.
 * executeSingle adds LIMIT 1 before it runs.
 */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The table, conditions and order of a query. Values for the "?" of the conditions are kept apart
 * from the SQL and bound when the query runs.
 */
public final class From {
    private final Class<? extends Model> mType;
    private final TableInfo mTableInfo;
    /**
     * Holds the condition text, and mArguments holds its values. The two must stay in step, so
     * anything added here needs its values added in the same call.
     */
    private final StringBuilder mWhere = new StringBuilder();
    private final List<String> mArguments = new ArrayList<>();
    private String mOrderBy;
    /**
     * Only executeSingle sets this, and it stays set on the builder afterwards.
     */
    private String mLimit;

    From(Class<? extends Model> type) {
        mType = type;
        mTableInfo = TableInfo.get(type);
    }

    public From where(String clause, Object... args) {
        // Calling where("a=?", 1) and then where("b=? OR c=?", 2, 3) gives "(a=?) AND (b=? OR
        // c=?)" with arguments ["1","2","3"].
        if (mWhere.length() > 0) {
            mWhere.append(" AND ");
        }
        mWhere.append("(").append(clause).append(")");
        // The number of values is not checked against the number of "?" in the clause.
        for (Object arg : args) {
            mArguments.add(toArgument(arg));
        }
        return this;
    }

    public From orderBy(String orderBy) {
        // Replaces any earlier order, and the text goes into the SQL as written rather than being
        // bound.
        mOrderBy = orderBy;
        return this;
    }

    public String toSql() {
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(mTableInfo.getTableName()).append("\"");
        if (mWhere.length() > 0) {
            sql.append(" WHERE ").append(mWhere);
        }
        if (mOrderBy != null) {
            sql.append(" ORDER BY ").append(mOrderBy);
        }
        if (mLimit != null) {
            sql.append(" LIMIT ").append(mLimit);
        }
        return sql.toString();
    }

    public String[] getArguments() {
        return mArguments.toArray(new String[0]);
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        List<T> models = new ArrayList<>();
        // The try-with-resources block closes the cursor even when creating an instance fails
        // part-way through the rows.
        try (Cursor cursor = ActiveAndroid.getDatabase().rawQuery(toSql(), getArguments())) {
            while (cursor.moveToNext()) {
                // The model type needs an accessible no-argument constructor; a reflection failure
                // becomes an IllegalStateException.
                T model = (T) mType.getDeclaredConstructor().newInstance();
                model.loadFromCursor(cursor);
                models.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return models;
    }

    public <T extends Model> T executeSingle() {
        // The limit means at most one row is read; null is returned when no row matches.
        mLimit = "1";
        List<T> models = execute();
        return models.isEmpty() ? null : models.get(0);
    }

    /**
     * Turns a value into the text bound to its "?": a model becomes its id, true and false become
     * "1" and "0", and a Date becomes epoch milliseconds (new Date(1000) gives "1000"). Anything
     * else goes through String.valueOf, so null becomes "null".
     */
    private static String toArgument(Object arg) {
        if (arg instanceof Model) {
            return String.valueOf(((Model) arg).getId());
        } else if (arg instanceof Boolean) {
            return (Boolean) arg ? "1" : "0";
        } else if (arg instanceof Date) {
            return String.valueOf(((Date) arg).getTime());
        }
        return String.valueOf(arg);
    }
}
