package com.brividex.psychologicalfacts;

import android.content.Context;

public class Config {

    /**
     * Store page of this app, for the exit dialog's rate and share buttons.
     */
    public static String appLink(Context context) {
        return Utilzz.appLink;
    }

    /**
     * A whole page whose body is one advertisement link or snippet, for a WebView.
     */
    public static String getHtmlData(String link) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head>"
                + "<body style=\"margin:0\">" + link + "</body></html>";
    }
}
