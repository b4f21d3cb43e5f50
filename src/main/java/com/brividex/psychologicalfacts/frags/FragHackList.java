/*
 * Shows the categories in a three-column grid. It parses databases/cat.json from the assets, makes
 * one CatModel per entry of its RECORDS array and binds them through RVAdapter; tapping a category
 * opens Main3Activity with that category id and then tries to show an ad. Alongside this, Firebase
 * listeners read the ad flags: a live flag of "1" creates MyAdds, and in test mode a second
 * listener may create MyAdds2 and show it at once. Both listeners are removed in onDestroyView.
 */
package com.brividex.psychologicalfacts.frags;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.brividex.psychologicalfacts.Main3Activity;
import com.brividex.psychologicalfacts.R;
import com.brividex.psychologicalfacts.Utilzz;
import com.brividex.psychologicalfacts.ads.Ad_IDs;
import com.brividex.psychologicalfacts.ads.MyAdds;
import com.brividex.psychologicalfacts.ads.MyAdds2;
import com.brividex.psychologicalfacts.models.CatModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragHackList extends Fragment {

    RecyclerView recyclerView;
    ArrayList<CatModel> arrayList;
    HashSet<String> set;

    String jsonString;
    RVAdapter adapter;
    /**
     * Both database references point at the same node; each listener is kept with the reference it
     * was added to so onDestroyView can remove it there.
     */
    DatabaseReference drAd = FirebaseDatabase.getInstance().getReference("kadityalabs");
    /**
     * Starts as "0" and is overwritten on each data change of the node; a missing child makes it
     * null.
     */
    String adShowFlag = "0";
    String childName = "lh";
    MyAdds myAdds;



    JSONObject jsonObject = null;
    JSONArray jsonArray = null;


     String adShowFlagTest = "";
     public String adUnit = "";
    MyAdds2 myAdds2;
    DatabaseReference dr = FirebaseDatabase.getInstance().getReference("kadityalabs");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_hack_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A JSONException from doTask is printed, and because it is thrown before initAds runs, it
        // leaves the grid unbound and no ad listeners attached.
        try {
            initContent(view);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initContent(View view) throws JSONException {
        recyclerView = view.findViewById(R.id.recV);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        // The grid is loaded before the ad listeners are added, so a category tap can come before
        // any ad object exists, and setAds then shows nothing.
        doTask();
        initAds();


    }

    /**
     * The listeners attached in initAds, removed again when the view goes.
     */
    ValueEventListener adListener, testAdListener;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adListener != null) {
            drAd.removeEventListener(adListener);
        }
        if (testAdListener != null) {
            dr.removeEventListener(testAdListener);
        }
    }

    private void initAds() {
        // addValueEventListener returns the listener it was given, which is kept for removal.
        adListener = drAd.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The flag lives at adshowflag/<childName>, and "1" creates MyAdds. The listener
                // stays attached until the view goes, so each change to the node runs this again.
                adShowFlag = snapshot.child("adshowflag").child(childName).getValue(String.class);
                if ("1".equals(adShowFlag)) {
                    myAdds = new MyAdds(getActivity());
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        // The test listener is added only when Ad_IDs.isTestMode is exactly "yes".
        if (Ad_IDs.isTestMode.equals("yes")) {
            initTestAd();
        }
    }
    /**
     * Static, so the cycle through Utilzz.colors1 is shared by every adapter and fragment instance
     * and survives view recreation.
     */
    static  int colorIndex=0;
    static int getColor(){
        int color;
        // With five colours, the index runs 0 to 4, and on the sixth call it resets, returns
        // colour 0 and moves to 1.
        if (colorIndex<Utilzz.colors1.length){
            color=Utilzz.colors1[colorIndex++];
        }else {
            colorIndex=0;
            color= Utilzz.colors1[colorIndex++];
        }
        return color;
    }

    /**
     * Sizes the buffer from available() and decodes the bytes as UTF-8; returns null when the
     * asset cannot be opened or read.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("databases/cat.json");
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

    private void initTestAd() {
        testAdListener = dr.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // Reads three values from the snapshot: the test ad flag, the live-test switch and
                // the ad unit.
                adShowFlagTest = snapshot.child("adshowflagtest").child("pf").getValue(String.class);
                String checker=snapshot.child("livetest").child("pf").getValue(String.class);
                adUnit = snapshot.child("Users").child("DemoTester").getValue(String.class);
                try {
                    // Only when the switch is "1" and the unit is not "none" is MyAdds2 made with
                    // that unit and shown at once; every other case forces the test flag to "0". A
                    // missing child comes back null, and the exception this causes is swallowed
                    // with the state left as set so far.
                    if(checker.equals("1")){
                        if (adUnit.equals("none")) {
                            adShowFlagTest = "0";
                        } else {
                            myAdds2 = new MyAdds2(getActivity(), adUnit);
                            // The toast is shown on every data change that meets the condition,
                            // not just the first.
                            Toast.makeText(getActivity(), "Welcome DemoTester", Toast.LENGTH_SHORT).show();


                            setAds();
                        }
                    }else {
                        adShowFlagTest = "0";
                    }

                }catch (Exception e){

                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * In live mode an ad shows only when myAdds exists and the live flag is "1"; in test mode it
     * shows only when myAdds2 exists and the test flag is "1".
     */
    private void setAds() {
        if (!Ad_IDs.isTestMode.equals("yes")) {
            if (myAdds != null) {
                if (adShowFlag.equals("1")) {
                    myAdds.showAds();
                }
            }

        } else {
            if (myAdds2 != null) {

                if (adShowFlagTest.equals("1")){
                    myAdds2.showAds();
            }}

        }

    }

    /**
     * Each RECORDS entry needs an int CATEGORY_ID and a string CATEGORY_NAME, or the JSONException
     * reaches onViewCreated.
     */
    private void doTask() throws JSONException {
        arrayList = new ArrayList<>();
        String json = loadJSONFromAsset();
        jsonObject = new JSONObject(json);
        jsonArray = jsonObject.getJSONArray("RECORDS");

        for (int i = 0; i < jsonArray.length(); i++) {
            arrayList.add(new CatModel(jsonArray.getJSONObject(i).getInt("CATEGORY_ID"), jsonArray.getJSONObject(i).getString("CATEGORY_NAME")));
        }


        // This local adapter is the one bound to the grid; the field of the same name is left as
        // it was.
        RVAdapter adapter = new RVAdapter(getActivity(), arrayList);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new ClickListener() {
            @Override
            public void itemclicked(View view, int position) {
                // The category id goes to Main3Activity under the extra key "cat".
                startActivity(new Intent(getActivity(), Main3Activity.class).putExtra("cat", arrayList.get(position).getCATEGORY_ID()));
                // Any exception from setAds is swallowed; the activity start has already been
                // requested by then.
                try {
                    setAds();

                }catch (Exception e){}

            }
        });

    }

    public interface ClickListener {
        public void itemclicked(View view, int position);
    }

    /**
     * Static, so it reaches the fragment only through the static getColor and the ClickListener it
     * is given.
     */
    static class RVAdapter extends RecyclerView.Adapter<RVAdapter.ViewHolder> {

        public RVAdapter(Context context, ArrayList<CatModel> data) {
            this.context = context;
            this.data = data;
        }

        Context context;
        ArrayList<CatModel> data;


        ClickListener clickListener;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item2, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            // advances the shared color index
            getColor();
            holder.textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/c.ttf"));


            String name = data.get(position).getCATEGORY_NAME();
            try {
                // A name containing "Qu" is cut before its first occurrence, so "Love Quotes"
                // shows "Love ". If the name is null the exception is swallowed, and a recycled
                // holder keeps its previous text.
                if (name.contains("Qu")) {
                    holder.textView.setText(name.substring(0, name.indexOf("Qu")));
                } else {
                    holder.textView.setText(name);
                }

            } catch (Exception e) {

            }

        }

        /**
         * Returns an opaque colour with each RGB channel drawn from 0 to 255.
         */
        public int getRandomColor() {
            Random rnd = new Random();


            return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));

        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
             TextView textView;
             CardView cardView;
            RelativeLayout relativeLayout;

            public ViewHolder(@NonNull final View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.item_tv);
                cardView=itemView.findViewById(R.id.cv);
                relativeLayout=itemView.findViewById(R.id.rl);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null) {
                            // Reports the holder's position at click time; nothing happens until
                            // setItemClickListener has been called.
                            clickListener.itemclicked(view, getPosition());
                        }
                    }
                });
            }
        }

        /**
         * Removes the item and notifies that single removal, so later items shift up by one.
         */
        public void delete(int position) {
            data.remove(position);
            notifyItemRemoved(position);
        }

        public void setItemClickListener(ClickListener clickListener) {
            this.clickListener = clickListener;
        }
    }


}
