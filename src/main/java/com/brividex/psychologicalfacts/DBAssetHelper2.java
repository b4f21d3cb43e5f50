/*
 * Serves hack rows of table hacks in hacks1.db, which SQLiteAssetHelper copies from the app's
 * assets to its default location on first open. Every method opens the database into the shared
 * field db, runs one query or update, and closes it before returning; the list methods read all
 * rows and filter in Java rather than in SQL. getRandomHack picks a category id from a fixed
 * range, draws one hack from it, and labels it with a name from namesMap.
 */
package com.brividex.psychologicalfacts;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class DBAssetHelper2 extends SQLiteAssetHelper {

    /**
     * DBManager.storeToDB also opens a database named hacks1.db containing a table named hacks.
     */
    private static final String DATABASE_NAME = "hacks1.db";
    private static String TABLE = "hacks";
    private static final int DATABASE_VERSION = 1;
    /**
     * Columns: row id, category id stored and compared as text, favourite flag (1 marks a
     * favourite), and the hack text.
     */
    private static final String Col1 = "id",
            Col2 = "cat",
            Col3 = "fav",
            Col4 = "hack";

    Cursor cursor;
    SQLiteDatabase db;
    /**
     * Maps category id to display name; getRandomHack refills it on every call, and putting the
     * same keys again leaves it unchanged.
     */
    HashMap<Integer, String> namesMap = new HashMap<>();

    /**
     * Reused list of hack texts for the drawn category, cleared before each draw.
     */
    ArrayList<String> hacks = new ArrayList<>();


    public DBAssetHelper2(Context context) {
        // Uses the overload without a storage directory, so the copy sits in the library's default
        // location, and no forced upgrade is set.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Updates fav on the row with this id; no timestamp is written, so favourites carry no recency
     * order.
     */
    public void setFav(int id, int fav) {
        db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(Col3, fav);
        db.update(TABLE, cv, Col1 + "=?", new String[]{id + ""});
        db.close();
    }

    /**
     * Matches exact hack text, so every row with the same text is updated.
     */
    public void setFav(String hack, int fav) {
        db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(Col3, fav);
        db.update(TABLE, cv, Col4 + "=?", new String[]{hack + ""});
        db.close();
    }

    /**
     * A row with this id must exist; the fav of the first match is returned.
     */
    public int getFav(int id) {
        db = getWritableDatabase();
        Cursor cursor = db.query(TABLE, new String[]{Col3}, Col1 + "=?", new String[]{id + ""}, null, null, null);
        cursor.moveToNext();
        int out = cursor.getInt(cursor.getColumnIndex(Col3));
        cursor.close();
        db.close();
        return out;
    }

    /**
     * Like getFav(int) but keyed by exact hack text.
     */
    public int getFav(String hack) {
        db = getWritableDatabase();
        Cursor cursor = db.query(TABLE, new String[]{Col3}, Col4 + "=?", new String[]{hack + ""}, null, null, null);
        cursor.moveToNext();
        int out = cursor.getInt(cursor.getColumnIndex(Col3));
        cursor.close();
        db.close();
        return out;
    }

    /**
     * Reads every row and keeps those whose fav equals 1, in the order SQLite returns them.
     */
    public ArrayList<LifeHackModel> getFav() {

        db = getWritableDatabase();
        String[] project = {Col1, Col2, Col3, Col4};
        cursor = db.query(TABLE, project, null, null, null, null, null);
        ArrayList<LifeHackModel> lifeHackModels = new ArrayList<>();

        while (cursor.moveToNext()) {
            LifeHackModel lifeHackModel = new LifeHackModel();
            lifeHackModel.setId(cursor.getInt(cursor.getColumnIndex(Col1)));
            lifeHackModel.setCat_id(cursor.getInt(cursor.getColumnIndex(Col2)));
            lifeHackModel.setFav(cursor.getInt(cursor.getColumnIndex(Col3)));
            lifeHackModel.setDesc(cursor.getString(cursor.getColumnIndex(Col4)));

            if (lifeHackModel.getFav() == 1) {
                lifeHackModels.add(lifeHackModel);
            }
        }

        cursor.close();
        db.close();

        return lifeHackModels;
    }

    public String getRandomHack() {

        // Refilled on every call; keys 12 to 24 are the categories that can be drawn, and key 30
        // is never drawn because intList stops at 24.
        namesMap.put(12, "Food and Drinks");
        namesMap.put(13, "Genius");
        namesMap.put(14, "Health and Fitness");
        namesMap.put(15, "Solutions");
        namesMap.put(16, "Technology");
        namesMap.put(17, "Money Savers");
        namesMap.put(18, "Parenting");
        namesMap.put(19, "Relationship");
        namesMap.put(20, "Life Tips");
        namesMap.put(21, "Study Boosters");
        namesMap.put(22, "Survival");
        namesMap.put(23, "Brainy");
        namesMap.put(24, "Party");
        namesMap.put(30, "Random");


        ArrayList<Integer> intList = new ArrayList<>();
        // Builds the 13 ids 12 to 24; a random index picks one, so index 4 gives 16, which the
        // query compares as the string "16" and namesMap labels "Technology".
        for (int i = 12; i <= 24; i++) {
            intList.add(i);
        }

        db = getWritableDatabase();
        String[] project = {Col4};

        String cat = intList.get(new Random().nextInt(intList.size())) + "";
        cursor = db.query(TABLE, project, Col2 + "=?", new String[]{cat}, null, null, null, null);
        hacks.clear();
        while (cursor.moveToNext()) {
            hacks.add(cursor.getString(cursor.getColumnIndex(Col4)));
        }

        // Integer.parseInt turns the string back into an int so it matches namesMap's Integer
        // keys.
        String outPhrase = namesMap.get(Integer.parseInt(cat));
        // The result is "name@hack". A category with no rows leaves hacks empty, and nextInt(0)
        // throws.
        outPhrase += "@" + hacks.get(new Random().nextInt(hacks.size()));

        cursor.close();
        db.close();
        return outPhrase;
    }


    /**
     * Returns rows whose cat text equals catId exactly, so "016" does not match "16"; all rows are
     * read and filtered in Java, and catId must be non-null because equals is called on it.
     */
    public ArrayList<LifeHackModel2> getUserData(String catId) {

        db = getWritableDatabase();
        String[] project = {Col1, Col2, Col3, Col4};
        cursor = db.query(TABLE, project, null, null, null, null, null);
        ArrayList<LifeHackModel2> lifeHackModels = new ArrayList<>();

        while (cursor.moveToNext()) {
            LifeHackModel2 lifeHackModel = new LifeHackModel2();
            lifeHackModel.setId(cursor.getInt(cursor.getColumnIndex(Col1)));
            lifeHackModel.setCat(cursor.getString(cursor.getColumnIndex(Col2)));
            lifeHackModel.setFav(cursor.getInt(cursor.getColumnIndex(Col3)));
            lifeHackModel.setDesc(cursor.getString(cursor.getColumnIndex(Col4)));

            if (catId.equals(lifeHackModel.getCat())) {
                lifeHackModels.add(lifeHackModel);
            }
        }

        cursor.close();
        db.close();

        return lifeHackModels;
    }

}
