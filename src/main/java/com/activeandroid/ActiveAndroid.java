/*
 * Holds the application context and one SQLiteOpenHelper as process-wide state, which Model and
 * TableInfo reach through getContext and getDatabase. initialize must run before either is used.
 * Calling it again closes the old helper and marks every cached table as not yet created, so
 * TableInfo issues its CREATE TABLE again on next use.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the application's model database. Each model's table is created on its first use.
 */
public final class ActiveAndroid {
    private static final String DATABASE_NAME = "Application.db";

    private static Context sContext;
    private static SQLiteOpenHelper sOpenHelper;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        // Kept in a static field for the life of the process, so the application context is taken
        // instead of the caller's.
        sContext = context.getApplicationContext();
        if (sOpenHelper != null) {
            sOpenHelper.close();
        }
        // Version 1 with empty onCreate and onUpgrade: the helper creates no schema, because
        // TableInfo creates each table itself.
        sOpenHelper = new SQLiteOpenHelper(sContext, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        TableInfo.forgetCreatedTables();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        // Requires a prior initialize call; without it sOpenHelper is null and this throws
        // NullPointerException.
        return sOpenHelper.getWritableDatabase();
    }

    public static Context getContext() {
        return sContext;
    }
}
