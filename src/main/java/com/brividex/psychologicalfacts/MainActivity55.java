/*
 * Loads the lifehacks.json asset on a worker thread and parses each object's id, hack and
 * categoryname into a HackModel. Only items whose categoryname equals the "cat" string extra are
 * kept, while every distinct category name is collected in a set. On the main thread each name is
 * logged, the kept items go to a ParallaxRecyclerView through RVAdapter, and a toast shows how
 * many distinct categories were found.
 */
package com.brividex.psychologicalfacts;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.southernbox.parallaxrecyclerview.ParallaxRecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


@SuppressWarnings("ALL")
public class MainActivity55 extends AppCompatActivity {
    ParallaxRecyclerView parallaxRecyclerView;
    ArrayList<HackModel> arrayList;
    String jsonString = "";
    JSONObject jsonObject = null;
    JSONArray jsonArray = null;
    String topic = "";
    /**
     * Holds every distinct categoryname in the asset, whether or not it matches topic.
     */
    HashSet<String> set;
    String[] topics=new String[]{"Food & Drinks", "Health & Fitness", "Extras", "Survival", "Life Tips",
            "Money Savers", "Party", "Holiday Hacks", "Solutions", "Technology", "Brainy",
            "Healt & Fitness", "Lifa Tips", "Money saver", "College Hacks"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // If the extra is absent, topic is null; no categoryname equals null, so the list stays
        // empty.
        topic= getIntent().getStringExtra("cat");


        doTask(topic);

    }

    private void doTask(final String topic) {
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // arrayList and set are rebuilt on the worker thread and read in onPostExecute,
                // which runs after doInBackground returns.
                arrayList = new ArrayList<>();
                set=new HashSet<>();
                jsonString = loadJSONFromAsset();
                try {
                    jsonArray = new JSONArray(jsonString);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        HackModel item = new HackModel();
                        item.setId( jsonObject.getInt("id"));
                        item.setHack(jsonObject.getString("hack"));
                        item.setCategoryname(jsonObject.getString("categoryname"));
                        set.add(jsonObject.getString("categoryname"));
                        // The match is exact and case-sensitive, so "Life Tips" and "Lifa Tips"
                        // count as different categories.
                        if (item.getCategoryname().equals(topic)){
                            arrayList.add(item);
                        }



                    }

                } catch (JSONException e) {
                    // A parse error stops the loop, but the items and names gathered before it are
                    // still shown.
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // HashSet iteration order is unspecified, so the logged order can differ between
                // runs.
                for (String str:set
                     ) {
                    logger(str);
                }


                parallaxRecyclerView = findViewById(R.id.rv);
                RVAdapter adapter = new RVAdapter(arrayList,MainActivity55.this);
                parallaxRecyclerView.setAdapter(adapter);

                // The toast shows the number of distinct categories, not the number of items
                // listed.
                Toast.makeText(MainActivity55.this, ""+set.size(), Toast.LENGTH_SHORT).show();

            }
        };
        asyncTask.execute();
    }

    public void  logger(String s){
        Log.i("set",s);
    }

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8. It
     * returns null on an I/O error.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("lifehacks.json");

            int size = is.available();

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

}
