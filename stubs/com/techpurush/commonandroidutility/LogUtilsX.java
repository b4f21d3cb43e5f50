// Stand-in for the common utility library: debug logging.
package com.techpurush.commonandroidutility;

import android.util.Log;

public class LogUtilsX {

    public static void d(String message) {
        Log.d("LogUtilsX", String.valueOf(message));
    }
}
