/*
 * Copies a bundled SQLite database from the app assets to the app's database path when no openable
 * file is there, then reads and writes its single PSYCHOFACT table. It sets and reads favourite
 * flags, and lists rows for all entries, one category or the favourites. It also picks a random
 * entry from a category chosen from a JSON asset. Every read and write method builds a fresh
 * DatabaseHelper, stores its writable database in the shared db field, and closes that helper
 * before returning, so sqLiteOpenHelper, db and cursor are overwritten on each call.
 * createDataBase must put the file at DB_PATH first; otherwise the helper opens an empty database
 * whose onCreate adds no table.
 */
package com.brividex.psychologicalfacts;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.brividex.psychologicalfacts.models.CatModel;
import com.techpurush.commonandroidutility.DialogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseHelper extends SQLiteOpenHelper
{
    /**
     * Static, so every instance shares it; each constructor overwrites it with the absolute path,
     * and checkDataBase, copyDataBase and openDataBase all read it.
     */
    private static String DB_PATH = "";
    private static final String DB_NAME = "psychofact.db";
    private final Context myContext;
    private static final String TABLE = "PSYCHOFACT";
    /**
     * Col3 is the favourite flag, where 1 means favourite because getFav() selects rows with that
     * value. ColTS stores the last flag change in epoch milliseconds and orders the favourites
     * list.
     */
    private static final String Col1 = "id";
    private static final String Col2 = "catid";
    private static final String Col3 = "fav";
    private static final String Col4 = "desc";
    private static final String ColTS = "timestamp";
    private static final int DATABASE_VERSION = 1;

    HashMap<Integer,String> namesMap=new HashMap<>();
    /**
     * Refilled by getRandomHack with the texts of one category and cleared at the start of each
     * call.
     */
    ArrayList<String> hacks=new ArrayList<>();
    /**
     * Rebuilt from the JSON asset on each getCat call.
     */
    ArrayList<CatModel> arrayList;

    private SQLiteOpenHelper sqLiteOpenHelper;
    Cursor cursor;
    private SQLiteDatabase db;

    JSONObject jsonObject = null;
    JSONArray jsonArray = null;

    /**
     * Keeps a reference of the passed context in order to access the application assets and resources.
     */
    public DatabaseHelper(Context context)
    {
        super(context, DB_NAME, null, DATABASE_VERSION);
        this.myContext = context;
        // Resolves the platform database directory for DB_NAME, so the copied file sits where
        // SQLiteOpenHelper looks for it.
        File f = context.getDatabasePath(DB_NAME);
        DB_PATH = f.getAbsolutePath();
        Log.e("Path 1", DB_PATH);
    }

    /**
     * Copies the bundled database into place if it does not exist yet.
     * */
    public void createDataBase() throws IOException {
        // A file that exists but cannot be opened read-write counts as absent here, so it is
        // overwritten by the asset copy.
        boolean dbExist = checkDataBase();
        if (!dbExist) {
            try {
                copyDataBase();
            } catch (IOException e) {
                // The IOException is rethrown as an unchecked Error, which callers do not have to
                // catch.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {

        SQLiteDatabase checkDB = null;

        try {
            checkDB = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);

        } catch (SQLiteException e) {
            Log.e("message", "" + e);
            //database does't exist yet.

        }

        if (checkDB != null) {

            // The probe handle is closed at once; it only tests whether opening succeeds.
            checkDB.close();

        }

        return checkDB != null;
    }

    /**
     * Copies your database from your local assets-folder to the database path
     * in the system folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     */
    private void copyDataBase() throws IOException {
        //Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(DB_NAME);
        // Path to the db
        String outFileName = DB_PATH;
        //Open the db file as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop; each pass writes only the bytes
        // actually read, so the last partial buffer is not padded.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }
    /**
     * Sets the shared db field, which the query methods later replace with the database of their
     * own helper.
     */
    public void openDataBase() throws SQLException {
        //Open the database
        db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
    }


    @Override
    public synchronized void close() {
        if (db != null) {
            db.close();
        }
        super.close();
    }

    /**
     * Left empty because the schema and rows come from the copied asset, not from SQL run here.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // On API 16 and above, write-ahead logging is turned off, so changes go straight into the
        // main database file instead of a separate -wal file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            db.disableWriteAheadLogging();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Raising DATABASE_VERSION copies the asset over the existing file, which replaces all
        // stored favourite flags and timestamps. A copy failure is only printed.
        if(newVersion>oldVersion)
        {
            try
            {
                copyDataBase();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Updates the row whose id matches. An id with no row updates nothing and reports nothing.
     */
    public void setFav(int id,int fav){
        sqLiteOpenHelper=new DatabaseHelper(myContext);
        db=sqLiteOpenHelper.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put(Col3,fav);
        values.put(ColTS,new Date().getTime());
        db.update(TABLE,values,Col1+"=?",new String[]{id+""});
        sqLiteOpenHelper.close();
    }


    /**
     * Matches on the exact text, so every row with identical text gets the same flag and
     * timestamp.
     */
    public void setFav(String desc,int fav){
        sqLiteOpenHelper=new DatabaseHelper(myContext);
        db=sqLiteOpenHelper.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put(Col3,fav);
        values.put(ColTS,new Date().getTime());
        db.update(TABLE,values,Col4+"=?",new String[]{desc+""});
        sqLiteOpenHelper.close();
    }


    /**
     * If no row has this id, moveToNext leaves the cursor past the end, and getInt then throws
     * instead of returning a default.
     */
    public int getFav(int id) {
        sqLiteOpenHelper=new DatabaseHelper(myContext);
        db=sqLiteOpenHelper.getWritableDatabase();
        String[] columns={Col3};
        Cursor cursor=db.query(TABLE,columns,Col1+"=?",new String[]{id+""},null,null,null);
        cursor.moveToNext();
        int fav=cursor.getInt(cursor.getColumnIndex(Col3));
        cursor.close();
        sqLiteOpenHelper.close();
        return fav;
    }

    /**
     * If several rows share the text, the flag of the first returned row is used; no match throws
     * as in getFav(int).
     */
    public int getFav(String desc) {
        sqLiteOpenHelper=new DatabaseHelper(myContext);
        db=sqLiteOpenHelper.getWritableDatabase();
        String[] columns={Col3};
        Cursor cursor=db.query(TABLE,columns,Col4+"=?",new String[]{desc+""},null,null,null);
        cursor.moveToNext();
        int fav=cursor.getInt(cursor.getColumnIndex(Col3));
        cursor.close();
        sqLiteOpenHelper.close();
        return fav;
    }

    /**
     * Returns only rows with the flag set to 1, most recently changed first, because the order is
     * by ColTS descending.
     */
    public ArrayList<LifeHackModel> getFav(){
        sqLiteOpenHelper=new DatabaseHelper(myContext);
        db=sqLiteOpenHelper.getWritableDatabase();
        String columns[]={Col1,Col2,Col3,Col4};
        cursor=db.query(TABLE,columns,Col3+"=?",new String[]{1+""},null,null,ColTS+" DESC");
        ArrayList<LifeHackModel> models=new ArrayList<>();
        while (cursor.moveToNext()){
            LifeHackModel lifeHackModel=new LifeHackModel();
            lifeHackModel.setId(cursor.getInt(cursor.getColumnIndex(Col1)));
            lifeHackModel.setCat_id(cursor.getInt(cursor.getColumnIndex(Col2)));
            lifeHackModel.setFav(cursor.getInt(cursor.getColumnIndex(Col3)));
            lifeHackModel.setDesc(cursor.getString(cursor.getColumnIndex(Col4)));
            models.add(lifeHackModel);
        }
        cursor.close();
        sqLiteOpenHelper.close();
        return models;
    }

    /**
     * Reads every row with no filter and returns them in random order.
     */
    public ArrayList<LifeHackModel> getDailyThoughts(){
        sqLiteOpenHelper=new DatabaseHelper(myContext);
        db=sqLiteOpenHelper.getWritableDatabase();
        String columns[]={Col1,Col2,Col3,Col4};
        cursor=db.query(TABLE,columns,null,null,null,null,null);
        ArrayList<LifeHackModel> models=new ArrayList<>();
        while (cursor.moveToNext()){
            LifeHackModel lifeHackModel=new LifeHackModel();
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
        sqLiteOpenHelper.close();
        return models;
    }

    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = myContext.getAssets().open("databases/cat.json");

            // The buffer is sized from available() and filled by a single read call, so the
            // decoded string holds whatever that one read returned.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            // A missing or unreadable asset yields null rather than an exception.
            return null;
        }
        return json;

    }

    /**
     * Returns "id@name" for a uniformly chosen record of the RECORDS array; for example, a record
     * with CATEGORY_ID 3 and CATEGORY_NAME "Love" gives "3@Love". An empty array makes nextInt(0)
     * throw.
     */
    String getCat() throws JSONException
    {
        arrayList=new ArrayList<>();
        String json = loadJSONFromAsset();
        jsonObject = new JSONObject(json);

        jsonArray = jsonObject.getJSONArray("RECORDS");
        for (int i = 0; i < jsonArray.length(); i++)
        {
            arrayList.add(new CatModel(jsonArray.getJSONObject(i).getInt("CATEGORY_ID"), jsonArray.getJSONObject(i).getString("CATEGORY_NAME")));
        }
        int index=new Random().nextInt(arrayList.size());
        return arrayList.get(index).getCATEGORY_ID()+"@"+arrayList.get(index).getCATEGORY_NAME();
    }

    /**
     * Returns "categoryName@entryText". On any failure, including an empty category, the exception
     * message is passed to DialogUtils.tst and an empty string is returned.
     */
    public String getRandomHack() throws JSONException {

        String outPhrase="";
        try {
            sqLiteOpenHelper = new DatabaseHelper(myContext);
            db = sqLiteOpenHelper.getWritableDatabase();
            String columns[] = {Col4};
            String cat=getCat();
            String catname;
            // The text before the first "@" is the category id and filters rows by Col2.
            cursor = db.query(TABLE, columns, Col2 + "=?", new String[]{cat.split("@")[0] + ""}, null, null, null, null);
            hacks.clear();
            while (cursor.moveToNext()) {
                hacks.add(cursor.getString(cursor.getColumnIndex(Col4)));
            }
            // Cuts the name at its first "Qu"; for example, "Love Quotes" becomes "Love " with the
            // trailing space kept, and names without "Qu" pass through unchanged.
            catname=cat.split("@")[1].contains("Qu")?cat.split("@")[1].substring(0,cat.split("@")[1].indexOf("Qu")):cat.split("@")[1];
            // With no rows for the category, nextInt(0) throws and control goes to the catch
            // block.
            outPhrase=catname+"@"+hacks.get(new Random().nextInt(hacks.size()));
            cursor.close();
        }
        catch (Exception e)
        {
            DialogUtils.tst(myContext,e.getMessage());
        }
        finally
        {
            // Closes the cursor on the failure path too, since the close inside try is skipped
            // when an earlier line throws.
            if (cursor != null) {
                cursor.close();
            }
            sqLiteOpenHelper.close();
        }
        return outPhrase;

    }

    /**
     * Without an ORDER BY clause, rows come back in whatever order SQLite returns them.
     */
    public ArrayList<LifeHackModel> getUserData(int catid) {
        sqLiteOpenHelper=new DatabaseHelper(myContext);
        db=sqLiteOpenHelper.getWritableDatabase();
        String columns[]={Col1,Col2,Col3,Col4};
        cursor=db.query(TABLE,columns,Col2+"=?",new String[]{catid+""},null,null,null);
        ArrayList<LifeHackModel> arrayList = new ArrayList<>();
        while (cursor.moveToNext()){
            LifeHackModel lifeHackModel=new LifeHackModel();
            lifeHackModel.setId(cursor.getInt(cursor.getColumnIndex(Col1)));
            lifeHackModel.setCat_id(cursor.getInt(cursor.getColumnIndex(Col2)));
            lifeHackModel.setFav(cursor.getInt(cursor.getColumnIndex(Col3)));
            lifeHackModel.setDesc(cursor.getString(cursor.getColumnIndex(Col4)));
            arrayList.add(lifeHackModel);
        }
        cursor.close();
        sqLiteOpenHelper.close();
        return arrayList;
    }
}
