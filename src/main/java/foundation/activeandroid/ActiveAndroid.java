/*
 * Keeps one process-wide SQLiteOpenHelper for Application.db. initialize creates it once,
 * getDatabase opens it on demand, and dispose closes it and clears DataBaseModel's table cache.
 */
package foundation.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the local database that DataBaseModel records are kept in. Tables are made by the
 * records themselves on first use.
 */
public final class ActiveAndroid {
    private static final String DATABASE_NAME = "Application.db";

    private static SQLiteOpenHelper sHelper;

    public static synchronized void initialize(Context context) {
        if (sHelper != null) return;
        // The schema version stays 1 and both hooks are empty because DataBaseModel.ensureTable
        // creates tables and adds columns at run time.
        sHelper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized void dispose() {
        if (sHelper != null) {
            sHelper.close();
            sHelper = null;
        }
        // Clearing the cache makes ensureTable check each table again once a database is reopened.
        DataBaseModel.forgetTables();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        // initialize must have run first, since sHelper is null before that and after dispose.
        return sHelper.getWritableDatabase();
    }
}
