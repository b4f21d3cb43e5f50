/*
 * Shows a list of AdvertiseModel records in a RecyclerView, one inflated item per record with
 * three WebViews, each rendering the HTML that Config.getHtmlData builds from one of the record's
 * three links. The adapter keeps the caller's list itself rather than a copy, so delete() and
 * outside changes to that list alter what is shown. An optional ClickListener, set after
 * construction, receives item taps with their adapter position.
 */
package com.brividex.psychologicalfacts.Advertisement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brividex.psychologicalfacts.Config;
import com.brividex.psychologicalfacts.R;

import java.util.ArrayList;

public class RVAdapterAdvertisement extends RecyclerView.Adapter<RVAdapterAdvertisement.ViewHolder> {
    ArrayList<AdvertiseModel> data;
    Context context;
    ClickListener clickListener;
    String[] colorss = new String[]{"#FF0000", "#FF8000", "#7401DF", "#80FF00", "#00FFFF", "#0000FF", "#000000"};
    /**
     * Position in the colors array used by getColor; it persists across calls, so the cycle
     * continues per adapter instance.
     */
    int i = 0;

    public RVAdapterAdvertisement(Context context, ArrayList<AdvertiseModel> list) {
        this.context = context;
        this.data = list;
    }

    /**
     * Cycles through the 9 colors in order and wraps. The 10th call resets i to 0 and returns
     * colors[0].
     */
    String getColor() {
        String[] colors = new String[]{"#FFAA66CC", "#FF99CC00", "#FFFFBB33", "#ff4444", "#FF0099CC", "#FFCC0000", "#4B0082", "#006400", "#8B0000"};

        String s;
        if (i < colors.length) {
            s = colors[i++];
        } else {
            i = 0;
            s = colors[i++];
        }
        return s;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_advertisement, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Every bind re-enables JavaScript and reloads all three views, since a recycled holder
        // still shows the previous record's pages; the fixed base URL is what relative URLs and
        // script origins in the loaded HTML resolve against.
        holder.webView.getSettings().setJavaScriptEnabled(true);
        holder.webView2.getSettings().setJavaScriptEnabled(true);
        holder.webView3.getSettings().setJavaScriptEnabled(true);
        holder.webView.loadDataWithBaseURL("https://affiliate-program.amazon.in/", Config.getHtmlData(data.get(position).getLink1()), "text/html", "UTF-8", "");
        holder.webView2.loadDataWithBaseURL("https://affiliate-program.amazon.in/", Config.getHtmlData(data.get(position).getLink2()), "text/html", "UTF-8", "");
        holder.webView3.loadDataWithBaseURL("https://affiliate-program.amazon.in/", Config.getHtmlData(data.get(position).getLink3()), "text/html", "UTF-8", "");
    }

    public void delete(int position) {
        // Removing from the shared list first and then notifying lets RecyclerView animate just
        // that row; an out-of-range position throws from ArrayList.remove before any notification.
        data.remove(position);
        notifyItemRemoved(position);
    }


    @Override
    public int getItemCount() {

        return data.size();

    }

    public void setItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        public void itemclicked(View view, int pos);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        WebView webView;
        WebView webView2;
        WebView webView3;

        public ViewHolder(final View itemView) {
            super(itemView);
            webView = itemView.findViewById(R.id.webview1);
            webView2 = itemView.findViewById(R.id.webview2);
            webView3 = itemView.findViewById(R.id.webview3);


            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener is looked up at click time, so one set later through
                    // setItemClickListener still applies; with none set, taps do nothing.
                    if (clickListener != null) {
                        clickListener.itemclicked(v, getPosition());
                    }
                }
            });
        }
    }

}
