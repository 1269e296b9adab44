/*
 * Keeps local lookup tables of countries and civil statuses in an SQLite database behind one
 * shared instance. getInstance creates that instance and its DBCore helper on the first call;
 * later calls return the same object and ignore their context. Each get method reads every row of
 * one table through getAll into model objects. Each save method inserts a list only when
 * isEmptyTable finds its table without rows, so data is written once and later lists are skipped.
 */
package br.com.lanretix.lanretix.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.lanretix.lanretix.models.CivilStatus;
import br.com.lanretix.lanretix.models.Country;

import java.util.ArrayList;
import java.util.List;

public class SuperDatabase {

    private static SuperDatabase _instance;
    private DBCore db;
    private Context context;

    public static SuperDatabase getInstance(Context context)
    {
        if(_instance == null ) {
            _instance=new SuperDatabase();
            _instance.db = new DBCore(context);
        }
        return _instance;
    }

    public void setContext(Context c) {
        this.context = c;
    }

    /**
     * Selects the given columns from every row with no filter, grouping or ordering; the caller is
     * responsible for closing the returned cursor.
     */
    private Cursor getAll(String table, String[] columns) {
        SQLiteDatabase sqlLite = db.getReadableDatabase();

        Cursor cursor = sqlLite.query(
            table,               //Table
            columns,             //Fields
            null, null,   //WHERE clause and its arguments
            null, null, null
        );
        return cursor;
    }


    /**
     * SQLiteDatabase.insert returns the new row id, or -1 on error instead of throwing; both
     * callers below discard this value.
     */
    private Long save(String table, ContentValues contentValues) {
        return db.getWritableDatabase().insert(table, null, contentValues);
    }


    public List<Country> getCountries() {
        List<Country> list = new ArrayList<Country>();

        String[] columns = new String[] {"_id", "name", "code"};
        Cursor cursor = getAll(Country.TABLE, columns);
        //if there is countries, will process them
        if(cursor != null && cursor.moveToFirst()) {
            do {
                Country country = new Country();
                // Column indexes are looked up by name for each row, so the order of the columns
                // array does not matter.
                country.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                country.setName(cursor.getString(cursor.getColumnIndex("name")));
                country.setCode(cursor.getString(cursor.getColumnIndex("code")));

                list.add(country);

            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        return list;
    }

    //save the countries info locally
    public boolean saveCountries(List<Country> list) {
        ContentValues contentValues = new ContentValues();

        String table = Country.TABLE;
        boolean status = true;

        // A table that already has rows is left untouched and true is returned; an empty list also
        // returns true.
        if(isEmptyTable(table)) {
            try {
                for(Country c : list) {
                    // One ContentValues is refilled for each country; every key is overwritten
                    // before each save, so no value carries over from the previous row.
                    contentValues.put("_id", c.getId());
                    contentValues.put("name", c.getName());
                    contentValues.put("code", c.getCode());

                    save(table, contentValues);
                }
            } catch (Throwable t) {
                Log.e("SAVECOUNTRY", t.getMessage(), t);
                status = false;
            }
        }

        return status;
    }


    public List<CivilStatus> getCivilStatus() {
        List<CivilStatus> list = new ArrayList<CivilStatus>();

        String[] columns = new String[] {"_id", "name"};
        Cursor cursor = getAll("civil_statuses", columns);
        //if there are civil statuses, will process them
        if(cursor != null && cursor.moveToFirst()) {
            do {
                CivilStatus cStatus = new CivilStatus();
                cStatus.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                cStatus.setName(cursor.getString(cursor.getColumnIndex("name")));

                list.add(cStatus);

            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        return list;
    }

    //save the civil status info locally
    public boolean saveCivilStatus(List<CivilStatus> list) {
        ContentValues contentValues = new ContentValues();

        String table = "civil_statuses";
        boolean status = true;

        if(isEmptyTable(table)) {
            try {
                for(CivilStatus c : list) {
                    contentValues.put("_id", c.getId());
                    contentValues.put("name", c.getName());

                    save(table, contentValues);
                }
            } catch (Throwable t) {
                Log.e("SAVECIVILSTATUS", t.getMessage(), t);
                status = false;
            }
        }

        return status;
    }

    /**
     * SELECT count(*) always yields exactly one row, so moveToFirst and getInt(0) read the row
     * count directly.
     */
    public boolean isEmptyTable(String table)
    {
        SQLiteDatabase db = this.db.getReadableDatabase();

        String count = "SELECT count(*) FROM " + table + ";";
        Cursor mcursor = db.rawQuery(count, null);
        mcursor.moveToFirst();

        int icount = mcursor.getInt(0);
        mcursor.close();
        db.close();

        // A table with 3 rows gives icount 3 and returns false; one with no rows gives 0 and
        // returns true.
        if(icount>0)
            return false;

        return true;
    }
}
