/*
 * Builds, by reflection, the table name and the field-to-column map for each model class, and
 * caches the result per class in a shared map. get is the entry point: it builds the info on the
 * first request and runs CREATE TABLE IF NOT EXISTS once, until ActiveAndroid.initialize clears
 * the created flags through forgetCreatedTables. Column SQL types are chosen from the field types
 * to match how Model stores values.
 */
package com.activeandroid;

import com.activeandroid.naming.ColumnNamingStrategy;
import com.activeandroid.naming.FieldNamingStrategy;
import com.activeandroid.util.ModelUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The table of a model class: its name and its columns. The table is created in the database the
 * first time the class is used after ActiveAndroid is initialised.
 */
public final class TableInfo {
    /**
     * Android's name for a row id, which cursor adapters read the rows of a table by.
     */
    public static final String ID_NAME = "_id";

    /**
     * Guarded by the class lock, because get and forgetCreatedTables are both static synchronized.
     */
    private static final Map<Class<?>, TableInfo> sTableInfos = new HashMap<>();
    private static final ColumnNamingStrategy sNamingStrategy = new FieldNamingStrategy();

    private final String mTableName;
    /**
     * Insertion-ordered, so columns run from the topmost subclass of Model down, each class's
     * fields in the order getDeclaredFields returns them.
     */
    private final Map<Field, String> mColumns = new LinkedHashMap<>();
    private boolean mCreated;

    private TableInfo(Class<? extends Model> type) {
        Table table = type.getAnnotation(Table.class);
        // Without a Table annotation the simple class name is used; for example, a class Note gets
        // table Note.
        mTableName = table != null ? table.name() : type.getSimpleName();
        List<Class<?>> hierarchy = new ArrayList<>();
        // Walks up to, but not including, Model and inserts each class at the front, so superclass
        // fields are listed before subclass fields.
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    // Lets Model read and write private fields.
                    field.setAccessible(true);
                    mColumns.put(field, column.name().isEmpty() ? sNamingStrategy.translateName(field) : column.name());
                }
            }
        }
    }

    public static synchronized TableInfo get(Class<? extends Model> type) {
        TableInfo info = sTableInfos.get(type);
        if (info == null) {
            info = new TableInfo(type);
            sTableInfos.put(type, info);
        }
        if (!info.mCreated) {
            // Runs on each get until it succeeds. If execSQL throws, mCreated stays false and the
            // next get retries.
            ActiveAndroid.getDatabase().execSQL(info.createTableSql());
            info.mCreated = true;
        }
        return info;
    }

    /**
     * A newly initialised database has none of the tables yet.
     */
    static synchronized void forgetCreatedTables() {
        for (TableInfo info : sTableInfos.values()) {
            info.mCreated = false;
        }
    }

    public String getTableName() {
        return mTableName;
    }

    public Map<Field, String> getColumns() {
        return mColumns;
    }

    private String createTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(mTableName)
                .append("\" (").append(ID_NAME).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<Field, String> column : mColumns.entrySet()) {
            sql.append(", \"").append(column.getValue()).append("\" ").append(sqlType(column.getKey()));
        }
        return sql.append(")").toString();
    }

    private static String sqlType(Field field) {
        Class<?> type = field.getType();
        // Primitives, numbers, Boolean, Date and foreign keys are INTEGER, matching putValue.
        // Strings and JSON-serialized values are TEXT.
        if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class
                || type == Date.class || ModelUtils.isForeignKey(field)) {
            return "INTEGER";
        }
        return "TEXT";
    }
}
