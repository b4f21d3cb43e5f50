/*
 * Shows the entries of one category, decrypted, in a RecyclerView. onCreate reads the stored
 * "appname" from shared preferences. When it is null, Main2Activity is started and the list is not
 * set up. Otherwise initData takes the "cat" extra, and doTask loads that category's rows from
 * DBAssetHelper on a background thread. Back on the main thread, doTask swaps each description for
 * its text decrypted with appname and hands the list to MyCustomRVAdapter. The file also holds a
 * static colour cycler and MyAdapter, a ListView-style adapter that toggles favourites in the
 * database and shares a snapshot of a card as an image.
 */
package com.brividex.psychologicalfacts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brividex.psychologicalfacts.activities.Main2Activity;
import com.techpurush.commonandroidutility.SharedPrefUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class Main3Activity extends AppCompatActivity {

    /**
     * Attached to MyCustomRVAdapter only after the background load finishes, so it has no adapter
     * until then.
     */
    RecyclerView rv;
    /**
     * Filled on the background thread and rebuilt on the main thread. The same list object is
     * handed to the adapter, so rows the adapter removes disappear from it too.
     */
    ArrayList<LifeHackModel> arrayList;
    String jsonString = "";
    JSONObject jsonObject = null;
    JSONArray jsonArray = null;
    /**
     * Category id used when the launching intent's extras lack "cat"; initData overwrites it.
     */
    int topic = 1173;
    /**
     * Key for decrypting every description. It stays empty until onCreate reads it, and null means
     * nothing was stored.
     */
    public String appname="";

    /**
     * Created inside doInBackground, so it is null until the first load runs.
     */
    DBAssetHelper dbAssetHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main3);
        // This must be read before initData, because the post-execute step decrypts with it.
        appname= SharedPrefUtils.getStringData(Main3Activity.this,"appname");
        if (appname==null){
            startActivity(new Intent(Main3Activity.this, Main2Activity.class));
        }
        else{

            initData();

        }



    }

    private void initData() {


        rv = findViewById(R.id.rvCatForElement);
        rv.setLayoutManager(new LinearLayoutManager(Main3Activity.this));
        // getInt falls back to 1173 only when the key is missing from an existing extras bundle.
        topic = getIntent().getExtras().getInt("cat", 1173);

        doTask(topic);
    }

    //local JSON
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("lifehacks.json");

            // The asset is read with a single read call into a buffer sized by available().
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            // A failed open or read is reported by returning null rather than by throwing.
            return null;
        }
        return json;

    }


    /**
     * Query on a worker thread, then decrypt and bind on the main thread; rv must already be
     * found, which initData does before calling this.
     */
    private void doTask(final int cat) {
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // The helper is built on the worker thread, so the database is opened off the main
                // thread.
                dbAssetHelper=new DBAssetHelper(Main3Activity.this);
                arrayList=dbAssetHelper.getUserData(cat);

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The loop below adds to arrayList while it runs, so it walks over a copy; adding
                // to the list being iterated would throw ConcurrentModificationException.
                ArrayList<LifeHackModel> temp = new ArrayList<>(arrayList);
                arrayList.clear();
                for (LifeHackModel model : temp
                        ) {
                    // Only the description changes. Id, category id and favourite flag are carried
                    // over, and a description that fails to decrypt becomes "".
                    arrayList.add(new LifeHackModel(model.getId(), model.getCat_id(), model.getFav(), decrypt(model.getDesc(), appname)));

                }

                MyCustomRVAdapter myCustomRVAdapter = new MyCustomRVAdapter(Main3Activity.this, arrayList);
                rv.setAdapter(myCustomRVAdapter);

            }
        };
        asyncTask.execute();
    }

    /**
     * appName goes to AESCryptDecrypt.decrypt as its first argument and text as its second. A
     * GeneralSecurityException gives an empty description instead of an exception.
     */
    public static String decrypt(String text, String appName) {
        try {

            return AESCryptDecrypt.decrypt(appName, text);
        } catch (GeneralSecurityException e) {
            return "";
        }
    }

    static int colorIndex = 0;

    /**
     * Returns the colours of Utilzz.colors1 in turn and wraps around. With three colours,
     * successive calls read indices 0, 1, 2, 0, 1. colorIndex is static, so every caller shares
     * one sequence.
     */
    static int getColor() {
        int clr;
        if (colorIndex < Utilzz.colors1.length) {
            clr = Utilzz.colors1[colorIndex++];
        } else {
            colorIndex = 0;
            clr = Utilzz.colors1[colorIndex++];


        }
        return clr;
    }


    /**
     * Row adapter for list-style views. getItem always returns null and getItemId always returns
     * 0, so callers can only work by position.
     */
    public static class MyAdapter extends BaseAdapter {
        int[] draws = {R.drawable.one, R.drawable.two, R.drawable.three, R.drawable.four, R.drawable.five, R.drawable.six, R.drawable.seven, R.drawable.eight};
        /**
         * Pairs of hex colours joined by "@", and the two colours of a pair joined by ","; some
         * entries carry a leading "#".
         */
        String colorGroup = "D38312,FF6B6B@ff9a9e,fad0c4@ff9a9e,fecfef@ffecd2,fcb69f@a1c4fd,c2e9fb@667eea,764ba2@89f7fe,66a6ff@13547a,80d0c7@c31432,240b36@#659999,#f4791f@#dd3e54,#6be585";
        /**
         * Number of pairs, 11 for the string above; genGrad draws a random index below it.
         */
        int limit = colorGroup.split("@").length;

        ArrayList<LifeHackModel> dataModels;
        DBAssetHelper dbAssetHelper;

        Context context;

        /**
         * Leaves context, dataModels and dbAssetHelper unset; getCount and getView need the
         * two-argument constructor.
         */
        public MyAdapter() {

        }

        public MyAdapter(Context context, ArrayList<LifeHackModel> dataModels) {
            this.context = context;
            this.dataModels = dataModels;
            dbAssetHelper = new DBAssetHelper(context);

        }

        @Override
        public int getCount() {
            // Reads the live list size, so removals made by the favourite toggle shrink the row
            // count once notifyDataSetChanged runs.
            return dataModels.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        GradientDrawable genGrad() {

            // Picks a random pair, for example index 9, which is "#659999,#f4791f".
            String str = colorGroup.split("@")[new Random().nextInt(limit)];
            String[] sa = str.split(",");
            // Any "#" is stripped and one is added back, so "#659999" and "659999" both parse as
            // "#659999".
            int color[] = {Color.parseColor("#" + sa[0].replace("#", "")), Color.parseColor("#" + sa[1].replace("#", ""))};

            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, color);

            // A radius of 0 gives square corners; the two colours blend from top to bottom.
            gradientDrawable.setCornerRadius(0f);
            return gradientDrawable;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh row is inflated on every call and the recycled view passed in is ignored.
            // With no parent, the root's layout params are dropped.
            view = inflater.inflate(R.layout.item, null);


            final CardView cv = view.findViewById(R.id.cv);


            cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the card shares a picture of that card as it is currently drawn.
                    shareImage(cv);
                }
            });
            TextView tv = view.findViewById(R.id.item_tv);
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/c.ttf");
            tv.setTypeface(typeface);

            // Descriptions are rendered as HTML, so their tags format the text rather than being
            // shown.
            tv.setText(Html.fromHtml(dataModels.get(position).getDesc()));
            final ImageView imageView = view.findViewById(R.id.likeIV);
            // Only a flag of exactly 1 shows the filled heart; any other value shows the empty
            // one.
            if (dataModels.get(position).getFav() == 1) {
                imageView.setImageResource(R.drawable.hearf);
            } else {
                imageView.setImageResource(R.drawable.heare);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The current state is read from the database, and the model follows it.
                    // Unfavouriting also drops the row after 200 ms, unless it was favourited
                    // again, which leaves the empty heart visible first.
                    final LifeHackModel model = dataModels.get(position);
                    if (dbAssetHelper.getFav(dataModels.get(position).getId()) == 0) {
                        dbAssetHelper.setFav(dataModels.get(position).getId(), 1);
                        model.setFav(1);
                        imageView.setImageResource(R.drawable.hearf);
                    } else {
                        dbAssetHelper.setFav(dataModels.get(position).getId(), 0);
                        model.setFav(0);
                        imageView.setImageResource(R.drawable.heare);

                        // The Handler binds to the looper of the thread that creates it, here the
                        // main thread, so the removal runs on the UI thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (model.getFav() == 0) {
                                    // Removing by object rather than by index stays correct even
                                    // if earlier rows were removed during the delay.
                                    dataModels.remove(model);
                                }
                                // This runs even when the row was favourited again, which redraws
                                // that row with the filled heart.
                                notifyDataSetChanged();
                            }
                        }, 200);

                    }


                }
            });
            return view;
        }

        // Shares a snapshot of the given view as a JPEG together with a promo text
        public void shareImage(View view) {
            // The drawing cache supplies the view's bitmap. If it is null, for example for a view
            // not yet laid out, nothing is written or shared.
            view.setDrawingCacheEnabled(true);
            Bitmap bitmap = view.getDrawingCache();
            if (bitmap != null) {
                // Every share writes to the same Image.jpg in the external cache directory and
                // overwrites the previous image.
                File cachePath = new File(context.getExternalCacheDir(), "Image.jpg");
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(cachePath + "");
                    // On a write error the stack trace is printed and nothing is shared.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.close();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                // The authority must match a FileProvider declared for the app, and the cache
                // directory must be among its paths; otherwise getUriForFile throws
                // IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", cachePath);

                // Promotional text sent with the image as EXTRA_TEXT.
                String footer = "\nTry *Psychological Facts* app to know more *Amazing Psychological Facts* Daily\n"+ "https://play.google.com/store/apps/details?id=" + "com.brividex.psychologicalfacts";
                if (uri != null) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // The generic image type lets any app that accepts images appear in the
                    // chooser.
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, footer);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    context.startActivity(Intent.createChooser(shareIntent, "Share with"));
                }
            }

        }


    }
}
