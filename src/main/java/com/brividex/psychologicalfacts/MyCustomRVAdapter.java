/*
 * RecyclerView adapter for LifeHackModel rows. Rows alternate between a left and a right layout by
 * position, descriptions are rendered as HTML in an asset font, and a heart icon toggles the
 * favourite flag in DBAssetHelper. A row is dropped from the list 200 ms after it is unfavourited.
 * Tapping a card adds FragDetailView over container2 with the whole list and the tapped position,
 * and a tap anywhere on the item goes to an optional ClickListener.
 */
package com.brividex.psychologicalfacts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.brividex.psychologicalfacts.frags.FragDetailView;

import java.util.ArrayList;
import java.util.Random;

public class MyCustomRVAdapter extends RecyclerView.Adapter<MyCustomRVAdapter.ViewHolder> {
    /**
     * The caller's list itself, not a copy, so removals here also change the caller's list.
     */
    ArrayList<LifeHackModel> data;
    /**
     * Stays null until setItemClickListener is called, and item clicks are ignored until then.
     */
    ClickListener clickListener;
    DBAssetHelper dbAssetHelper;
    int[] draws = {R.drawable.one, R.drawable.two, R.drawable.three, R.drawable.four, R.drawable.five, R.drawable.six, R.drawable.seven, R.drawable.eight};
    Context context;
    String colorGroup = "D38312,FF6B6B@ff9a9e,fad0c4@ff9a9e,fecfef@ffecd2,fcb69f@a1c4fd,c2e9fb@667eea,764ba2@89f7fe,66a6ff@13547a,80d0c7@c31432,240b36@#659999,#f4791f@#dd3e54,#6be585";
    /**
     * Number of "@"-separated colour pairs, 11 for the string above.
     */
    int limit = colorGroup.split("@").length;
    public static String[] colors={"#00adff","#00fa9a","#f8f8ff","#00ffff","#31f288","#bdbdbd","#83b5c7","#c0db4c","#ff69b4"
            ,"#ffa500","#b4eeb4","#a0db8e"};
    String colorss[]={"#FF0000", "#FF8000", "#7401DF", "#80FF00","#00FFFF", "#0000FF", "#000000"};

    public MyCustomRVAdapter(Context context, ArrayList<LifeHackModel> data) {
        this.context = context;
        this.data = data;
        dbAssetHelper=new DBAssetHelper(context);

    }
    GradientDrawable genGrad() {

        // A random pair is chosen, for example index 10, which is "#dd3e54,#6be585".
        String str = colorGroup.split("@")[new Random().nextInt(limit)];
        String[] sa=str.split(",");

        // Any "#" is stripped and one is prepended, so entries with or without the prefix parse
        // the same way.
        int color[] = {Color.parseColor("#"+sa[0].replace("#", "")), Color.parseColor("#"+sa[1].replace("#", ""))};


        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, color);

        gradientDrawable.setCornerRadius(0f);
        return gradientDrawable;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        // View type 0 inflates the left layout and any other type the right one; both layouts must
        // contain item_tv, likeIV and cv for ViewHolder.
        if (viewType==0){
            v=LayoutInflater.from(context).inflate(R.layout.itemnew_left,parent,false);

        }
        else {
            v=LayoutInflater.from(context).inflate(R.layout.itemnew_right,parent,false);

        }
        return new ViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {

        // Even positions give 0 (left) and odd give 1 (right), so positions 0, 1, 2 go left,
        // right, left; a removal flips the side of every later row.
        if (position%2==0){
            //left
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // set the data in items
        final TextView textView1 = holder.textView1;
        // The font is loaded from assets on every bind.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/c.ttf");
        textView1.setTypeface(typeface);
        textView1.setText(Html.fromHtml(data.get(position).getDesc()));
        final ImageView imageView = holder.imageView;
        // Only a flag of exactly 1 shows the filled heart.
        if (data.get(position).getFav() == 1) {
            imageView.setImageResource(R.drawable.hearf);
        } else {
            imageView.setImageResource(R.drawable.heare);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The favourite state is read from the database, and the model follows it so
                // that a rebind shows the same heart.
                final LifeHackModel model = data.get(position);
                if (dbAssetHelper.getFav(data.get(position).getId()) == 0) {
                    dbAssetHelper.setFav(data.get(position).getId(), 1);
                    model.setFav(1);
                    imageView.setImageResource(R.drawable.hearf);
                } else {
                    dbAssetHelper.setFav(data.get(position).getId(), 0);
                    model.setFav(0);
                    imageView.setImageResource(R.drawable.heare);

                    // After the delay this row is removed, unless it was favourited again.
                    // notifyDataSetChanged then rebinds every row, which refreshes the positions
                    // captured by the listeners.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (model.getFav() == 0) {
                                // Removing by object rather than by the captured position stays
                                // correct if earlier rows moved during the delay.
                                data.remove(model);
                            }
                            notifyDataSetChanged();
                        }
                    }, 200);

                }
            }
        });

        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // LifeHackModel must be Parcelable for putParcelableArrayList to accept the list;
                // the position is the one captured when the row was bound.
                Bundle args=new Bundle();
                args.putParcelableArrayList("data",data);
                args.putInt("pos",position);
                FragDetailView fragDetailView=new FragDetailView();
                // context must be an AppCompatActivity whose layout has container2, or the cast
                // fails; add places the detail view over the list, and back pops it.
                fragDetailView.setArguments(args);
                ((AppCompatActivity)context).getSupportFragmentManager().beginTransaction().add(R.id.container2,fragDetailView).addToBackStack(null).commit();




            }
        });


    }

    @Override
    public int getItemCount() {
        // return the size of data set.
        return data.size();
    }

    /**
     * Shows a short toast using the adapter's context.
     */
    public void toasty(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Passing null switches item-click forwarding off again.
     */
    public void setItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * This is view holder class. It extends RecyclerView ViewHolder class.
     * It holds reference to variety of items from layouts.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView1,textView2;
        CardView cv;
        ImageView imageView;

        // constructor to get widget from item view
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Both row layouts must provide these ids; a missing one leaves its field null.
            textView1 = itemView.findViewById(R.id.item_tv);
            imageView = itemView.findViewById(R.id.likeIV);
            cv = itemView.findViewById(R.id.cv);
            // A click anywhere on the item reports the position read at click time, not the one at
            // bind time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.itemclicked(view, getPosition());
                    }
                }
            });
        }
    }

    /**
     * Receives the clicked view and its position.
     */
    public interface ClickListener {
        void itemclicked(View view, int pos);
    }

}
