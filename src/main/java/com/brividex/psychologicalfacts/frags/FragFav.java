/*
 * Shows the saved favourite entries as a list. Each time the fragment resumes, doTask reads the
 * favourites from DBAssetHelper on a background thread. It then decrypts every description on the
 * main thread, using the stored appname value as the secret, and binds the rows through
 * MyAdapter2. Tapping a row stacks FragDetailView on top of this fragment, and tapping a heart
 * toggles the favourite in the database, dropping un-favourited rows after a short delay. Loading
 * depends on initContent having looked up the list view in onCreateView, so when no appname is
 * stored, Main2Activity is started and this list never loads.
 */
package com.brividex.psychologicalfacts.frags;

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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.brividex.psychologicalfacts.AESCryptDecrypt;
import com.brividex.psychologicalfacts.DBAssetHelper;
import com.brividex.psychologicalfacts.LifeHackModel;
import com.brividex.psychologicalfacts.R;
import com.brividex.psychologicalfacts.Utilzz;
import com.brividex.psychologicalfacts.activities.Main2Activity;
import com.techpurush.commonandroidutility.SharedPrefUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Random;

public class FragFav extends Fragment {

    /**
     * Stays null until initContent runs; onResume uses that null to skip loading.
     */
    ListView mListView;
    /**
     * Created in doInBackground and also used by the adapter's heart clicks, which only exist
     * after doTask has set the adapter.
     */
    DBAssetHelper dbAssetHelper;
    /**
     * After a load this holds the decrypted models, and the same list object backs the adapter and
     * is passed to FragDetailView, so rows removed by the adapter are also gone from the next
     * detail bundle.
     */
    ArrayList<LifeHackModel> arrayList;
    MyAdapter2 adapter;
    int topic=12;
    /**
     * Shared by all rows, so the font a row gets depends on the order of getView calls, not on its
     * position.
     */
    int fontCounter=0;
    /**
     * Read from shared preferences and used as the decryption secret for every description.
     */
    public String appname="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.activity_unfolded,container,false);
        // A null result sends the user to Main2Activity instead of setting up the list.
        appname= SharedPrefUtils.getStringData(getActivity(),"appname");
        if(appname==null){
            startActivity(new Intent(getActivity(), Main2Activity.class));
        }else {
            initContent(view);
        }
        return view;
    }

    /**
     * The favourites are reloaded from the database on every resume, not only when the view is
     * first created, once the list view has been looked up.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mListView != null) {
            doTask();
        }
    }

    private void initContent(View view) {
        mListView=view.findViewById(R.id.list_view);

    }



    /**
     * AESCryptDecrypt takes the secret first and the ciphertext second. A GeneralSecurityException
     * yields "", so an entry that fails to decrypt shows an empty description.
     */
    public static String decrypt(String strToDecrypt, String secret) {
        try
        {
            return AESCryptDecrypt.decrypt(secret, strToDecrypt);
        } catch (GeneralSecurityException e) {
            return "";
        }
    }

    private void doTask() {

        new AsyncTask<Void,Void,Void>(){

            @Override
            protected Void doInBackground(Void... voids) {

                // A new helper is made on each load, from the activity fetched on the background
                // thread.
                dbAssetHelper=new DBAssetHelper(getActivity());
                arrayList=dbAssetHelper.getFav();

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // The raw list is copied and then refilled in place, so arrayList stays the same
                // object but now holds rebuilt models with id, category, favourite flag and
                // decrypted description.
                ArrayList<LifeHackModel> decArray=new ArrayList<>(arrayList);
                arrayList.clear();

                for(LifeHackModel lifeHackModel: decArray){
                    arrayList.add(new LifeHackModel(lifeHackModel.getId(),lifeHackModel.getCat_id(),lifeHackModel.getFav(),decrypt(lifeHackModel.getDesc(),appname)));

                }
                // The adapter is rebuilt on every resume, which resets any removals shown since
                // the last load.
                adapter=new MyAdapter2(getActivity(),arrayList);
                mListView.setAdapter(adapter);

                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Bundle bundle=new Bundle();
                        // The whole current list and the tapped index go to the detail view; this
                        // needs LifeHackModel to be Parcelable.
                        bundle.putParcelableArrayList("data",arrayList);
                        bundle.putInt("pos",position);
                        FragDetailView fragDetailView=new FragDetailView();
                        fragDetailView.setArguments(bundle);
                        // The transaction uses add rather than replace, so this fragment stays
                        // underneath and the back stack entry lets back return to it.
                        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container1,fragDetailView).addToBackStack(null).commit();
                    }
                });
            }
        }.execute();
    }

    /**
     * Builds every row from scratch from the item layout, ignoring convertView, and sets the heart
     * icon, the font and the HTML text for that position.
     */
    public class MyAdapter2 extends BaseAdapter {

        ArrayList<LifeHackModel> dataModels;
        Context context;
        /**
         * Eleven groups separated by "@", each holding two hex colours separated by a comma; limit
         * is therefore 11.
         */
        String colorGroup = "D38312,FF6B6B@ff9a9e,fad0c4@ff9a9e,fecfef@ffecd2,fcb69f@a1c4fd,c2e9fb@667eea,764ba2@89f7fe,66a6ff@13547a,80d0c7@c31432,240b36@#659999,#f4791f@#dd3e54,#6be585";
        int limit = colorGroup.split("@").length;
        int[] draws = {R.drawable.one, R.drawable.two, R.drawable.three, R.drawable.four, R.drawable.five, R.drawable.six, R.drawable.seven, R.drawable.eight};

        public MyAdapter2() {
        }

        public MyAdapter2(Context context, ArrayList<LifeHackModel> dataModels) {
            this.context = context;
            this.dataModels = dataModels;
        }

        @Override
        public int getCount() {
            return dataModels.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Picks one of the groups at random and makes a top-to-bottom gradient from its two
         * colours.
         */
        GradientDrawable genGrad() {
            String[] temp = colorGroup.split("@");
            Random random = new Random();
            String[] t = temp[random.nextInt(limit)].split(",");
            // Stripping any "#" and then prefixing one means "D38312" and "#659999" both parse as
            // "#D38312" and "#659999".
            int[] colors = new int[]{Color.parseColor("#" + t[0].replace("#", "")), Color.parseColor("#" + t[1].replace("#", ""))};
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            gradientDrawable.setCornerRadius(0f);
            return gradientDrawable;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent on every call, so each row view is new.
            View row = inflater.inflate(R.layout.item, null);
            final ImageView imageView1 = row.findViewById(R.id.likeIV);

            // The icon follows the model's flag: 1 shows the filled heart, any other value shows
            // the empty one.
            if (dataModels.get(position).getFav() == 1) {
                imageView1.setImageResource(R.drawable.hearf);
            } else {
                imageView1.setImageResource(R.drawable.heare);
            }
            imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final LifeHackModel model = dataModels.get(position);
                    // The toggle decides from the database value, not the model, and then writes
                    // both the database and the model so they agree.
                    if (dbAssetHelper.getFav(dataModels.get(position).getId()) == 0) {
                        dbAssetHelper.setFav(dataModels.get(position).getId(), 1);
                        model.setFav(1);
                        imageView1.setImageResource(R.drawable.hearf);
                    } else {
                        // Un-favouriting shows the empty heart at once and drops the row 200 ms
                        // later, unless it was favourited again, so the icon change is visible
                        // before the row goes.
                        dbAssetHelper.setFav(dataModels.get(position).getId(), 0);
                        model.setFav(0);
                        imageView1.setImageResource(R.drawable.heare);
                        // The Handler is created in a click callback, so the delayed removal runs
                        // on the main thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Checking the model again keeps a row that was favourited again
                                // within the 200 ms.
                                if (model.getFav() == 0) {
                                    dataModels.remove(model);
                                }
                                // Refreshes through the fragment's adapter field, which is this
                                // adapter once doTask has set it.
                                adapter.notifyDataSetChanged();
                            }
                        }, 200);
                    }
                }
            });


            TextView tv = row.findViewById(R.id.item_tv);
            tv.setTextColor(Color.WHITE);
            // With three font names the counter gives 0, 1, 2; on the fourth row it resets to 0,
            // uses index 0 and moves to 1.
            if(fontCounter < Utilzz.fontName.length){
                tv.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + Utilzz.fontName[fontCounter]));
                fontCounter++;
            }else {
                fontCounter=0;
                tv.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + Utilzz.fontName[fontCounter++]));
            }

            // Descriptions are parsed as HTML, so any markup in the decrypted text is rendered.
            tv.setText(Html.fromHtml(dataModels.get(position).getDesc()));
            return row;
        }

    }

    /**
     * Only forwards to shareImage.
     */
    private void sharePost(View view) {

        shareImage(view);

    }

    /**
     * Captures the view's drawing cache as a bitmap, writes it as a quality-100 JPEG named
     * Image.jpg in the external cache directory, and offers it with a promotional text through a
     * share chooser. A null bitmap sends nothing, and a write failure prints the error and
     * returns.
     */
    public void shareImage(View v) {

        String message = "\nTry *Psychological Facts* app to know more *Amazing Psychological Facts* Daily\n" +
                "https://play.google.com/store/apps/details?id=" + "com.brividex.psychologicalfacts";

        v.setDrawingCacheEnabled(true);
        Bitmap b = v.getDrawingCache();
        if (b != null) {
            File file = new File(getActivity().getExternalCacheDir(), "Image.jpg");
            FileOutputStream outStream = null;
            try {
                // The same file name is used on every call, so each share overwrites the previous
                // image.
                outStream = new FileOutputStream(String.valueOf(file));
                b.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                outStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // The authority is the package name plus ".provider" and must match a FileProvider
            // declared for the app.
            Uri photoURI = FileProvider.getUriForFile(
                    getActivity(),
                    getActivity().getApplicationContext()
                            .getPackageName() + ".provider",
                    file
            );
            if (photoURI != null) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, message);
                shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        }
    }



    /**
     * Does the same as the adapter's genGrad, but splits the colour string on each call.
     */
    GradientDrawable genGrad() {
        String colorGroup = "D38312,FF6B6B@ff9a9e,fad0c4@ff9a9e,fecfef@ffecd2,fcb69f@a1c4fd,c2e9fb@667eea,764ba2@89f7fe,66a6ff@13547a,80d0c7@c31432,240b36@#659999,#f4791f@#dd3e54,#6be585";
        int limit = colorGroup.split("@").length;
        String[] temp = colorGroup.split("@");
        Random random = new Random();
        String[] t = temp[random.nextInt(limit)].split(",");
        int[] colors = new int[]{Color.parseColor("#" + t[0].replace("#", "")), Color.parseColor("#" + t[1].replace("#", ""))};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gradientDrawable.setCornerRadius(0f);
        return gradientDrawable;
    }
}
