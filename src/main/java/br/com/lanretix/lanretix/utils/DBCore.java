/*
 * Opens the local SQLite file. The first time the file is created, it makes the two cache tables:
 * countries (id, name, code) and civil statuses (id, name).
 */
package br.com.lanretix.lanretix.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.lanretix.lanretix.models.Country;

/**
 * The local cache of countries and civil statuses that SuperDatabase reads and writes.
 */
public class DBCore extends SQLiteOpenHelper {

    private static final String NAME = "lanretix.db";
    /**
     * Raising VERSION makes onUpgrade run on the next open. That drops both tables and recreates
     * them empty, so the cached rows are gone until the next sign-in refills them.
     */
    private static final int VERSION = 1;

    public DBCore(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The countries table name comes from Country.TABLE, while civil_statuses is written
        // literally. onUpgrade uses the same names and must change along with these.
        db.execSQL("CREATE TABLE " + Country.TABLE + " (_id INTEGER PRIMARY KEY, name TEXT, code TEXT)");
        db.execSQL("CREATE TABLE civil_statuses (_id INTEGER PRIMARY KEY, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + Country.TABLE);
        db.execSQL("DROP TABLE IF EXISTS civil_statuses");
        onCreate(db);
    }
}
