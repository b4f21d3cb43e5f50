/*
 * RecyclerView adapter that inflates item3 cards and sizes each card from a width passed in by the
 * caller. It fills each card's text with the model's description in a font loaded from the app's
 * assets. Taps on a row are forwarded to an optional ClickListener, and delete removes a row from
 * the backing list with a removal animation. genGrad picks a random two-colour vertical gradient
 * from the colorGroup string.
 */
package com.brividex.psychologicalfacts.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.brividex.psychologicalfacts.DBAssetHelper2;
import com.brividex.psychologicalfacts.LifeHackModel2;
import com.brividex.psychologicalfacts.R;

import java.util.ArrayList;
import java.util.Random;

class RVAdapterHPAct extends RecyclerView.Adapter<RVAdapterHPAct.ViewHolder> {
    /**
     * The list is stored as passed, not copied, so delete also removes the item from the caller's
     * list.
     */
    ArrayList<LifeHackModel2> data;
    DBAssetHelper2 dbAssetHelper2;
    int width;
    /**
     * Colour pairs are separated by '@' and the two colours in a pair by ','. A leading '#' is
     * optional because genGrad strips it and adds it back.
     */
    String colorGroup = "D38312,FF6B6B@ff9a9e,fad0c4@ff9a9e,fecfef@ffecd2,fcb69f@a1c4fd,c2e9fb@667eea,764ba2@89f7fe,66a6ff@13547a,80d0c7@c31432,240b36@#659999,#f4791f@#dd3e54,#6be585";
    /**
     * Computed once when the adapter is created. With the string above it is 11, so nextInt(limit)
     * yields an index from 0 to 10.
     */
    int limit = colorGroup.split("@").length;
    Context context;
    ClickListener clickListener;


    public RVAdapterHPAct(Context context, ArrayList<LifeHackModel2> data,int width) {
        this.context = context;
        this.data = data;
        this.width = width;

        dbAssetHelper2 = new DBAssetHelper2(context);
    }

    GradientDrawable genGrad() {
        String[] g = colorGroup.split("@");
        Random rnd = new Random();

        // For example, index 9 selects "#659999,#f4791f", which splits into two colour strings.
        // Every pair must contain at least two entries, or the next line throws an index error.
        g = g[rnd.nextInt(limit)].split(",");

        // Removing any '#' and then adding one back means "659999" and "#659999" both parse to the
        // same colour.
        int[] c = {Color.parseColor("#" + g[0].replace("#", "")), Color.parseColor("#" + g[1].replace("#", ""))};

        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                c);
        gradientDrawable.setCornerRadius(0f);

        return gradientDrawable;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item3, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The height is width / 1.5, cast to int, giving a 3:2 card. For example, a width of 600
        // gives 400.
        holder.cardView.setLayoutParams(new LinearLayout.LayoutParams(width,(int)(width/1.5)));
        // The typeface is loaded from assets again on every bind.
        holder.textView.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/sans.ttf"));
        holder.textView.setText(data.get(position).getDesc());
    }

    /**
     * Alpha is fixed at 255, so the colour is always opaque. Each RGB channel is drawn from 0 to
     * 255.
     */
    public int getRandomColor() {
        Random rnd = new Random();
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
    }

    /**
     * The position must be within the list, or remove throws. notifyItemRemoved animates just that
     * row instead of redrawing the whole list.
     */
    public void delete(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        CardView cardView;
        ImageView imageView;
        RelativeLayout relativeLayout;

        public ViewHolder(final View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.item_tv);
            cardView = itemView.findViewById(R.id.cv);
            imageView = itemView.findViewById(R.id.likeIV);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is optional. Taps are ignored until setItemClickListener has
                    // been called.
                    if (clickListener != null) {
                        clickListener.itemclicked(view, getPosition());
                    }
                }
            });
        }
    }

    public void setItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
