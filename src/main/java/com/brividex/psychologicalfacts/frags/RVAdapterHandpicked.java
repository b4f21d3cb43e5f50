/*
 * Binds a list of strings to square cards whose side is half of the width given to the
 * constructor. Each card is coloured from a nine-entry palette in bind order, and row clicks with
 * their position are passed to the ClickListener set through setItemClickListener.
 */
package com.brividex.psychologicalfacts.frags;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.brividex.psychologicalfacts.R;

import java.util.ArrayList;

public class RVAdapterHandpicked extends RecyclerView.Adapter<RVAdapterHandpicked.ViewHolder> {

    Context context;
    ArrayList<String> data;
    public RVAdapterHandpicked(Context context,ArrayList<String> data,int width) {
        this.context=context;
        this.data=data;
        this.width=width;
    }
    ClickListener clickListener;
    String[] colorss =
            {

                    "#FF0000",
                    "#FF8000",
                    "#7401DF",
                    "#80FF00",
                    "#00FFFF",
                    "#0000FF",
                    "#000000"

            };

    /**
     * Each adapter has its own index, advanced on every bind, so a card's colour depends on bind
     * order, not position; scrolling back can recolour a card.
     */
    int colorIndex=0;
    String getColor(){
        String[] arr={
                "#FFAA66CC",
                "#FF99CC00",
                "#FFFFBB33",
                "#ff4444",
                "#FF0099CC",
                "#FFCC0000",
                "#4B0082",
                "#006400",
                "#8B0000",
        };
        String color;
        // After nine binds the index wraps, so the tenth bind gets the first colour again.
        if (colorIndex<arr.length){
            color=arr[colorIndex++];
        }else{
            colorIndex=0;
            color=arr[colorIndex++];
        }
        return color;

    }
    int width;
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.handpicked_row,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A width of 1080 gives 540 by 540 cards; these params assume the card sits in a
        // RelativeLayout in handpicked_row.
        holder.cv.setLayoutParams(new RelativeLayout.LayoutParams(width/2,width/2));
        holder.cv.setCardBackgroundColor(Color.parseColor(getColor()));
        holder.tv.setText(data.get(position));
        holder.tv.setGravity(Gravity.CENTER);
    }
    /**
     * Removes the string and notifies that single removal.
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
        TextView tv;
        CardView cv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv=itemView.findViewById(R.id.tv_hand);
            cv=itemView.findViewById(R.id.cv_hand);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks are ignored until a listener has been set.
                    if(clickListener!=null){
                        clickListener.itemclicked(view,getPosition());
                    }

                }
            });




        }
    }

    public void setItemClickListener(ClickListener clickListener){
        this.clickListener=clickListener;
    }

    public interface ClickListener{
        public void itemclicked(View view, int position);
    }





}
