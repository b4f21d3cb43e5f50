// Stand-in for the common utility library: alert, toast and progress dialogs.
package com.techpurush.commonandroidutility;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public class DialogUtils {

    public static void alert(Context context, Object message) {
        new AlertDialog.Builder(context).setMessage(String.valueOf(message)).setPositiveButton("Ok", null).show();
    }

    public static void tst(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static ProgressDialog showProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("loading...");
        progressDialog.show();
        return progressDialog;
    }
}
