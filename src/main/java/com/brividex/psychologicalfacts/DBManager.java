/*
 * Static helpers that each open a private database by file name, create its table if missing,
 * perform one write or read, and close it. storeToDB appends a hack and its category to hacks1.db,
 * while deleteFromDB and readFromDB manage url strings in favs.db.
 */
package com.brividex.psychologicalfacts;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class DBManager {

    /**
     * Every call inserts a new row; duplicates are kept, and AUTOINCREMENT assigns the id.
     */
    public static void storeToDB(String val, String cat, Context context) {
        SQLiteDatabase db = context.openOrCreateDatabase("hacks1.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS hacks(id INTEGER PRIMARY KEY AUTOINCREMENT,hack TEXT,cat TEXT);");
        ContentValues cv = new ContentValues();
        cv.put("hack", val);
        cv.put("cat", cat);
        db.insert("hacks", null, cv);
        db.close();
    }


    public static void deleteFromDB(Context context, String value) {

        SQLiteDatabase db = context.openOrCreateDatabase("favs.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS fav(id INTEGER PRIMARY KEY AUTOINCREMENT,url TEXT);");
        // Deletes every fav row whose url equals value exactly.
        db.delete("fav", "url=?", new String[]{value});
        db.close();
    }

    public static ArrayList<String> readFromDB(Context context) {

        ArrayList<String> out = new ArrayList<>();
        SQLiteDatabase db = context.openOrCreateDatabase("favs.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS fav(id INTEGER PRIMARY KEY AUTOINCREMENT,url TEXT);");
        // A distinct query grouped by url, so each url appears once no matter how many rows hold
        // it.
        Cursor cursor = db.query(true, "fav", new String[]{"id", "url"}, null, null, "url", null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                out.add(cursor.getString(cursor.getColumnIndex("url")));
            }
        }
        cursor.close();
        db.close();

        return out;
    }

}
