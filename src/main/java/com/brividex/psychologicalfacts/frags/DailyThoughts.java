/*
 * Builds a list of daily thoughts after checking that the "appname" preference exists, and opens
 * Main2Activity when it does not. doTask loads the encrypted entries from
 * DBAssetHelper.getDailyThoughts and copies the first 100 into new LifeHackModel objects with
 * decrypted descriptions. That list goes to the inner MyAdapter2, which shares the fragment's
 * dbAssetHelper, adapter and fontCounter fields. The adapter also edits the same list that the
 * row-click handler passes to FragDetailView. Rows get a rotating font and a heart toggle, and
 * clearing a heart removes the row after a short delay.
 */
package com.brividex.psychologicalfacts.frags;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class DailyThoughts extends Fragment {
    ListView mListView;
    MyAdapter2 adapter;
    View mListTouchInterceptor;
    ArrayList<LifeHackModel> arrayList;
    ArrayList<LifeHackModel> tempList;
    DBAssetHelper dbAssetHelper;
    ProgressDialog progressDialog;
    int topic = 12;
    /**
     * Index into Utilzz.fontName, shared by all getView calls, so fonts follow the order in which
     * rows are bound, not their positions.
     */
    int fontCounter = 0;
    public String appname = "";

    /**
     * Eleven colour pairs separated by "@", with the two hex colours of a pair separated by ",";
     * some carry a leading "#", which genGrad normalises.
     */
    String colorGroup = "D38312,FF6B6B@ff9a9e,fad0c4@ff9a9e,fecfef@ffecd2,fcb69f@a1c4fd,c2e9fb@667eea,764ba2@89f7fe,66a6ff@13547a,80d0c7@c31432,240b36@#659999,#f4791f@#dd3e54,#6be585";
    /**
     * Evaluated after colorGroup during field initialisation, giving 11, the exclusive bound for
     * the random group index.
     */
    int limit = colorGroup.split("@").length;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_unfolded, container , false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        appname = SharedPrefUtils.getStringData(getActivity(),"appname");
        if (appname == null) {
            // Without appname nothing is loaded, since it is the key used to decrypt every
            // description.
            startActivity(new Intent(getActivity(), Main2Activity.class));
        }else{
            initContent(view);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initContent(View v) {
        mListView = v.findViewById(R.id.list_view);
        doTask();
    }

    public static String decrypt(String encryptedData, String key) {
        try {
            return AESCryptDecrypt.decrypt(key, encryptedData);
        } catch (GeneralSecurityException e) {
            return "";
        }
    }

    private void doTask() {

        // The loading below runs synchronously on the calling thread, and the dialog is dismissed
        // at the end of this same method.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("loading...");
        progressDialog.show();

        arrayList = new ArrayList<LifeHackModel>();

        dbAssetHelper = new DBAssetHelper(getActivity());
        // These entries hold encrypted descriptions. The copies made below receive the decrypted
        // text, so the models in tempList keep the encrypted originals.
        tempList = dbAssetHelper.getDailyThoughts();

        // The count is fixed, so getDailyThoughts must return at least 100 entries or tempList.get
        // throws IndexOutOfBoundsException, which nothing here catches. Entries past the first 100
        // are not shown.
        for (int i = 0; i < 100; i++) {
            LifeHackModel lifeHackModel = new LifeHackModel();
            lifeHackModel.setId(tempList.get(i).getId());
            lifeHackModel.setCat_id(tempList.get(i).getCat_id());

            // A failed decryption stores an empty description.
            lifeHackModel.setDesc(decrypt(tempList.get(i).getDesc(), appname));
            lifeHackModel.setFav(tempList.get(i).getFav());
            arrayList.add(lifeHackModel);
        }

        adapter = new MyAdapter2(getActivity(), arrayList);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                Bundle bundle = new Bundle();
                // The list holds decrypted text and is the same object the adapter edits, so after
                // removals the position still lines up with the row the user tapped.
                bundle.putParcelableArrayList("data", arrayList);
                bundle.putInt("pos", position);
                FragDetailView fragDetailView = new FragDetailView();
                fragDetailView.setArguments(bundle);

                // Calling add rather than replace puts the detail fragment over this one in
                // container1, and the back-stack entry lets Back remove it again.
                getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.container1, fragDetailView)
                        .addToBackStack(null)
                        .commit();

            }
        });

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void sharePost(View v) {
        shareImage(v);
    }

    /**
     * Takes the same snapshot-and-share steps as NotiShowAct.shareImage, with the fragment's
     * activity supplying the cache directory and context. It writes the same Image.jpg name, so
     * each share overwrites the last.
     */
    public void shareImage(View view) {
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = view.getDrawingCache();
        if (bitmap != null) {
            File file = new File(getActivity().getExternalCacheDir(), "Image.jpg");
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(String.valueOf(file));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            String provider = getActivity().getApplicationContext().getPackageName() + ".provider";
            Uri uri = FileProvider.getUriForFile(getActivity(), provider, file);
            String subj = "\nTry *Psychological Facts* app to know more *Amazing Psychological Facts* Daily\n" +
                    "https://play.google.com/store/apps/details?id=" + "com.brividex.psychologicalfacts";

            if (uri != null) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_TEXT, subj);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        }
    }

    /**
     * Picks a random group in 0..limit-1, splits it on "," and strips then restores "#". That way
     * both "D38312" and "#659999" reach Color.parseColor as "#D38312" and "#659999". The result is
     * a two-colour top-to-bottom gradient with square corners.
     */
    GradientDrawable genGrad() {
        Random rn = new Random();
        int cg = rn.nextInt(limit);
        String cc = colorGroup.split("@")[cg];
        String[] colors = cc.split(",");

        int[] ic = new int[2];
        ic[0] = Color.parseColor("#" + colors[0].replace("#", ""));
        ic[1] = Color.parseColor("#" + colors[1].replace("#", ""));
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, ic);
        gd.setCornerRadius(0f);
        return gd;
    }

    /**
     * This is an inner, not static, class: it reads the enclosing fragment's dbAssetHelper,
     * adapter, fontCounter and getActivity(), so it works only as part of that fragment.
     */
    public class MyAdapter2 extends BaseAdapter {
        Context context;
        ArrayList<LifeHackModel> dataModels;
        int draws[] = new int[]{
                R.drawable.one, R.drawable.two, R.drawable.three, R.drawable.four, R.drawable.five, R.drawable.six, R.drawable.seven, R.drawable.eight
        };

        String colorGroup = "D38312,FF6B6B@ff9a9e,fad0c4@ff9a9e,fecfef@ffecd2,fcb69f@a1c4fd,c2e9fb@667eea,764ba2@89f7fe,66a6ff@13547a,80d0c7@c31432,240b36@#659999,#f4791f@#dd3e54,#6be585";
        int limit = colorGroup.split("@").length;

        public MyAdapter2() {
        }

        public MyAdapter2(Context context, ArrayList<LifeHackModel> dataModels) {
            this.context = context;
            this.dataModels = dataModels;
        }

        @Override
        public int getCount() {
            // dataModels is the fragment's arrayList, so removals made by the heart listener
            // shrink this count once notifyDataSetChanged runs.
            return dataModels.size();
        }

        @Override
        public Object getItem(int i) {
            // Returning null means getItemAtPosition gives null, which is why the row-click
            // handler indexes arrayList by position instead.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        GradientDrawable genGrad() {
            Random rn = new Random();
            int cg = rn.nextInt(limit);
            String cc = colorGroup.split("@")[cg];
            String[] colors = cc.split(",");

            int[] ic = new int[2];
            ic[0] = Color.parseColor("#" + colors[0].replace("#", ""));
            ic[1] = Color.parseColor("#" + colors[1].replace("#", ""));
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, ic);
            gd.setCornerRadius(0f);
            return gd;
        }

        @SuppressLint({"SetTextI18n", "InflateParams"})
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            // A fresh row is inflated on every call and the view argument is not reused, so each
            // bind sets new listeners and advances the font counter.
            View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item, null);
            try {
                ImageView imageView = v.findViewById(R.id.likeIV);
                if (dataModels.get(position).getFav() == 1) {
                    imageView.setImageResource(R.drawable.hearf);
                } else {
                    imageView.setImageResource(R.drawable.heare);
                }

                // position is fixed when the row is bound; after a removal, notifyDataSetChanged
                // rebinds the rows, so new listeners capture the shifted positions.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Checks the database by row ID; the model's fav value follows it.
                        final LifeHackModel model = dataModels.get(position);
                        if (dbAssetHelper.getFav(dataModels.get(position).getId()) == 0) {
                            dbAssetHelper.setFav(dataModels.get(position).getId(), 1);
                            model.setFav(1);
                            imageView.setImageResource(R.drawable.hearf);
                        } else {
                            dbAssetHelper.setFav(dataModels.get(position).getId(), 0);
                            model.setFav(0);
                            imageView.setImageResource(R.drawable.heare);

                            // The 200 ms delay lets the emptied heart show before the row is
                            // removed from the list, unless it was favourited again.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Removes the model captured at click time rather than the one
                                    // at a position, so a shift in positions during the 200 ms
                                    // cannot remove another row.
                                    if (model.getFav() == 0) {
                                        dataModels.remove(model);
                                    }
                                    // Runs even when the row stays, so every visible row is
                                    // rebound from its model.
                                    adapter.notifyDataSetChanged();
                                }
                            }, 200);
                        }
                    }
                });

                TextView tv = v.findViewById(R.id.item_tv);
                tv.setTextColor(Color.WHITE);

                // cycle through the bundled fonts, one per row
                if (fontCounter < Utilzz.fontName.length) {
                    tv.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + Utilzz.fontName[fontCounter]));
                    fontCounter++;
                } else {
                    // Example with three fonts: successive binds use indices 0, 1 and 2. At the
                    // fourth bind the counter equals 3, so it is reset, index 0 is used and the
                    // counter becomes 1.
                    fontCounter = 0;
                    tv.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + Utilzz.fontName[fontCounter++]));
                }


                // A description whose decryption failed is empty, so its row shows no text.
                tv.setText(Html.fromHtml(dataModels.get(position).getDesc()));


            } catch (Exception e) {
                // Any binding failure, such as a missing font asset, is only logged, and the
                // partly filled row is still returned.
                Log.d(getClass().getName(), "getView: " + e.getMessage());
            }
            return v;
        }
    }

}
