/*
 * Serves the fact rows of table PSYCHOFACT in psychofact.db, which SQLiteAssetHelper copies from
 * the app's assets into the .PFDB external files directory, along with categories read from the
 * JSON asset databases/cat.json. Each query method opens the database, stores it and its cursor in
 * the shared fields db and cursor, reads rows into LifeHackModel objects or strings, and closes
 * both before returning. setFav stamps a timestamp that getFav() orders by. getRandomHack joins
 * the two sources: getCat draws a random category from the JSON, and that category's id selects
 * the rows a fact is drawn from.
 */
package com.brividex.psychologicalfacts;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brividex.psychologicalfacts.models.CatModel;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;
import com.techpurush.commonandroidutility.LogUtilsX;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBAssetHelper extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "psychofact.db";
    private static String TABLE = "PSYCHOFACT";
    /**
     * Passed to both the superclass and setForcedUpgrade, so raising it makes the library replace
     * the stored copy with the asset copy, and fav flags and timestamps kept in the old copy are
     * lost.
     */
    private static final int DATABASE_VERSION = 10;
    /**
     * Columns of PSYCHOFACT: row id, category id matched against CATEGORY_ID from cat.json,
     * favourite flag (getFav() treats 1 as a favourite), and the fact text.
     */
    private static final String Col1 = "id",
            Col2 = "catid",
            Col3 = "fav",
            Col4 = "desc";
    /**
     * Epoch milliseconds written by both setFav overloads; getFav() sorts favourites by it, newest
     * first.
     */
    private static final String ColTS = "timestamp";

    /**
     * Shared by the list and random methods; each call reassigns both and closes them before
     * returning.
     */
    Cursor cursor;
    SQLiteDatabase db;
    HashMap<Integer, String> namesMap = new HashMap<>();

    /**
     * Reused buffer of fact texts for the category drawn in getRandomHack, cleared at the start of
     * each draw.
     */
    ArrayList<String> hacks = new ArrayList<>();
    /**
     * Rebuilt as a new ArrayList by every getCat and getAllCat call, so a list returned earlier is
     * not changed by later calls.
     */
    ArrayList<CatModel> arrayList;
    Context context;

    public DBAssetHelper(Context context) {
        // The third argument is the storage directory, so the copied database lives under the
        // app's external files directory instead of the library's default location.
        super(context, DATABASE_NAME, context.getExternalFilesDir(".PFDB").getAbsolutePath(), null, DATABASE_VERSION);
        // Make sure the external database directory exists
        try {
            // Creates the .PFDB directory only when it is absent; an exception here is passed to
            // LogUtilsX.d and construction still completes.
            String mPath = context.getExternalFilesDir(".PFDB").getAbsolutePath();
            File fileC = new File(mPath);
            if(!fileC.exists()){
                fileC.mkdir();
            }
        }catch (Exception ex){
            LogUtilsX.d(ex.getMessage());
        }

        this.context = context;
        // Set before any getReadableDatabase or getWritableDatabase call, because the library
        // copies or upgrades the file lazily on the first open.
        this.setForcedUpgrade(DATABASE_VERSION);
    }

    /**
     * Only adds synchronized around the superclass call, so callers sharing this helper open the
     * database one at a time.
     */
    public synchronized SQLiteDatabase getReadableDatabase() {
        return super.getReadableDatabase();
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }

    /**
     * Sets fav on the row with this id and stamps the current time, which decides its place in
     * getFav(); the id goes in as a text selection argument, and an unknown id updates nothing.
     */
    public void setFav(int id, int fav) {
        db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(Col3, fav);
        cv.put(ColTS, new Date().getTime());
        db.update(TABLE, cv, Col1 + "=?", new String[]{id + ""});
        db.close();
    }

    /**
     * Same as setFav(int, int) but matches exact fact text, so every row with identical text is
     * updated.
     */
    public void setFav(String phrase, int fav) {
        db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(Col3, fav);
        cv.put(ColTS, new Date().getTime());
        db.update(TABLE, cv, Col4 + "=?", new String[]{phrase + ""});
        db.close();
    }

    /**
     * Precondition: a row with this id exists; the value comes from the first matching row.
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
     * Like getFav(int) but looks the row up by exact fact text, which must be present in the
     * table.
     */
    public int getFav(String phrase) {
        db = getWritableDatabase();
        Cursor cursor = db.query(TABLE, new String[]{Col3}, Col4 + "=?", new String[]{phrase + ""}, null, null, null);
        cursor.moveToNext();
        int out = cursor.getInt(cursor.getColumnIndex(Col3));
        cursor.close();
        db.close();
        return out;
    }


    /**
     * Lists favourites only: the selection compares fav with "1", so values such as 0 or 2 are
     * left out, and ColTS DESC puts the most recently stamped row first.
     */
    public ArrayList<LifeHackModel> getFav() {

        db = getWritableDatabase();
        String[] project = {Col1, Col2, Col3, Col4};
        cursor = db.query(TABLE, project, Col3 + "=?", new String[]{"1"}, null, null, ColTS + " DESC");
        ArrayList<LifeHackModel> models = new ArrayList<>();

        while (cursor.moveToNext()) {
            LifeHackModel lifeHackModel = new LifeHackModel();
            lifeHackModel.setId(cursor.getInt(cursor.getColumnIndex(Col1)));
            lifeHackModel.setCat_id(cursor.getInt(cursor.getColumnIndex(Col2)));
            lifeHackModel.setFav(cursor.getInt(cursor.getColumnIndex(Col3)));
            lifeHackModel.setDesc(cursor.getString(cursor.getColumnIndex(Col4)));

            models.add(lifeHackModel);
        }

        cursor.close();
        db.close();

        return models;
    }

    /**
     * Returns every row in random order; each of the four shuffles is an independent random
     * permutation of the full list.
     */
    public ArrayList<LifeHackModel> getDailyThoughts() {

        db = getWritableDatabase();
        String[] project = {Col1, Col2, Col3, Col4};
        cursor = db.query(TABLE, project, null, null, null, null, null);
        ArrayList<LifeHackModel> models = new ArrayList<>();

        while (cursor.moveToNext()) {
            LifeHackModel lifeHackModel = new LifeHackModel();
            lifeHackModel.setId(cursor.getInt(cursor.getColumnIndex(Col1)));
            lifeHackModel.setCat_id(cursor.getInt(cursor.getColumnIndex(Col2)));
            lifeHackModel.setFav(cursor.getInt(cursor.getColumnIndex(Col3)));
            lifeHackModel.setDesc(cursor.getString(cursor.getColumnIndex(Col4)));

            models.add(lifeHackModel);
        }

        Collections.shuffle(models);
        Collections.shuffle(models);
        Collections.shuffle(models);
        Collections.shuffle(models);

        cursor.close();
        db.close();

        return models;
    }


    //Get cat - Read JSON raw file
    public String loadJSONFromAsset() {
        String json = null;
        int size;
        try {
            // Reads the asset into a buffer sized by is.available() and decodes it as UTF-8; an
            // IOException yields null.
            InputStream is = context.getAssets().open("databases/cat.json");
            size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Hold the last parsed JSON root and its RECORDS array; every getCat or getAllCat call
     * overwrites both.
     */
    JSONObject o = null;
    JSONArray m_jArry = null;

    /**
     * Parses the RECORDS array, whose objects carry CATEGORY_ID and CATEGORY_NAME, and returns one
     * uniformly random entry as "id@name"; for example, id 5 named "Sleep Quotes" gives "5@Sleep
     * Quotes". An empty array makes nextInt(0) throw IllegalArgumentException.
     */
    String getCat() throws JSONException {
        arrayList = new ArrayList<>();
        String jsonLocation = loadJSONFromAsset();
        o = new JSONObject(jsonLocation);
        m_jArry = o.getJSONArray("RECORDS");
        for (int i = 0; i < m_jArry.length(); i++) {
            arrayList.add(new CatModel(m_jArry.getJSONObject(i).getInt("CATEGORY_ID"),m_jArry.getJSONObject(i).getString("CATEGORY_NAME")));
        }

        Random random = new Random();
        int value = random.nextInt(arrayList.size());
        return "" + arrayList.get(value).getCATEGORY_ID() + "@" + arrayList.get(value).getCATEGORY_NAME();
    }

    /**
     * Same parse as getCat, but returns every category in file order.
     */
    ArrayList<CatModel> getAllCat() throws JSONException {
        arrayList = new ArrayList<>();
        String jsonLocation = loadJSONFromAsset();
        o = new JSONObject(jsonLocation);
        m_jArry = o.getJSONArray("RECORDS");
        for (int i = 0; i < m_jArry.length(); i++) {
            arrayList.add(new CatModel(m_jArry.getJSONObject(i).getInt("CATEGORY_ID"),m_jArry.getJSONObject(i).getString("CATEGORY_NAME")));
        }
        return arrayList;
    }

    /**
     * Draws a category through getCat, then a random fact from it; a JSONException from getCat
     * propagates to the caller.
     */
    public String getRandomHack() throws JSONException {

        db = getWritableDatabase();
        String[] project = {Col4};

        String cat = getCat();

        // Splits "id@name" at "@"; element 0 is the category id, which is compared with the catid
        // column.
        cursor = db.query(TABLE, project, Col2 + "=?", new String[]{"" + cat.split("@")[0]}, null, null, null, null);
        hacks.clear();
        while (cursor.moveToNext()) {
            hacks.add(cursor.getString(cursor.getColumnIndex(Col4)));
        }

        String outPhrase = "";

        // Cuts the name at its first "Qu", matched case-sensitively; for example, "Sleep Quotes"
        // becomes "Sleep " with the trailing space kept, and a name starting with "Qu" becomes
        // empty.
        if(cat.split("@")[1].contains("Qu")){
            outPhrase = cat.split("@")[1].substring(0, cat.split("@")[1].indexOf("Qu"));
        }else {
            outPhrase = cat.split("@")[1];
        }

        // The result is "name@phrase". An empty hacks list makes nextInt(0) throw.
        outPhrase += "@" + hacks.get(new Random().nextInt(hacks.size()));

        cursor.close();
        db.close();
        return outPhrase;
    }


    /**
     * Returns every fact whose catid equals catId, with its fav value; there is no ORDER BY, so
     * rows come in whatever order SQLite returns them.
     */
    public ArrayList<LifeHackModel> getUserData(int catId) {

        db = getWritableDatabase();
        String[] project = {Col1, Col2, Col3, Col4};
        cursor = db.query(TABLE, project, Col2 + "=?", new String[]{catId + ""}, null, null, null);
        ArrayList<LifeHackModel> models = new ArrayList<>();

        while (cursor.moveToNext()) {
            LifeHackModel lifeHackModel = new LifeHackModel();
            lifeHackModel.setId(cursor.getInt(cursor.getColumnIndex(Col1)));
            lifeHackModel.setCat_id(cursor.getInt(cursor.getColumnIndex(Col2)));
            lifeHackModel.setFav(cursor.getInt(cursor.getColumnIndex(Col3)));
            lifeHackModel.setDesc(cursor.getString(cursor.getColumnIndex(Col4)));

            models.add(lifeHackModel);
        }

        cursor.close();
        db.close();

        return models;
    }
}
