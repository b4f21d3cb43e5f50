// Stand-in for the common utility library (not served by the registries): values in the app's
// default shared preferences.
package com.techpurush.commonandroidutility;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Null when nothing is stored under the key.
     */
    public static String getStringData(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static boolean getBooleanData(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void saveData(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void saveData(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
