/*
 * Binds each HackModel in the given list to a card inflated from item2, putting getHack() into the
 * card's item_tv text view. It uses a single view type.
 */
package com.brividex.psychologicalfacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * One card per HackModel, showing its hack text.
 */
public class RVAdapter extends RecyclerView.Adapter<RVAdapter.ViewHolder> {
    /**
     * The list is held by reference, so a caller that changes it must notify the adapter for the
     * cards to follow.
     */
    ArrayList<HackModel> data;
    Context context;

    public RVAdapter(ArrayList<HackModel> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; passing parent still
        // gives the card the parent's layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.textView.setText(data.get(position).getHack());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.item_tv);
        }
    }
}
