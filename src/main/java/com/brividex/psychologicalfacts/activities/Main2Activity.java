/*
 * Full-screen launch screen that opens Home only once a value is cached under the "appname" key in
 * shared preferences. When the device is online and nothing is cached, it posts tablename=Pass to
 * a details URL through Ion, stores the returned string, and then moves on. When offline, it
 * proceeds only if a value was cached on an earlier run. In every case where no value can be
 * obtained, it shows a dialog that cannot be dismissed and whose only button restarts this
 * activity. fetchData separately shows a random entry from DBAssetHelper in an alert.
 */
package com.brividex.psychologicalfacts.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.brividex.psychologicalfacts.DBAssetHelper;
import com.brividex.psychologicalfacts.Home;
import com.brividex.psychologicalfacts.R;
import com.brividex.psychologicalfacts.utility.NetworkUtility;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.techpurush.commonandroidutility.DialogUtils;
import com.techpurush.commonandroidutility.SharedPrefUtils;

public class Main2Activity extends AppCompatActivity {
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status bar for the splash screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main2);

        progressBar = findViewById(R.id.prg);

        if (NetworkUtility.isOnline(Main2Activity.this)) {
            try {
                // A null value means no value has been saved yet. Any saved value skips the
                // network request entirely.
                if (SharedPrefUtils.getStringData(Main2Activity.this, "appname") == null) {
                    // The endpoint can be overridden by the psychofacts.detailsUrl system property
                    // without changing the code.
                    String url = System.getProperty("psychofacts.detailsUrl", "https://backend.example/appdata/APPSCRIPTS/getDetails.php");
                    Ion.with(Main2Activity.this)
                            .load(url)
                            .setBodyParameter("tablename", "Pass")
                            .asString()
                            .setCallback(new FutureCallback<String>() {
                                @Override
                                public void onCompleted(Exception e, String s) {
                                    // Ion passes either a result or an exception. A null string,
                                    // for example after a network failure, shows the restart
                                    // dialog instead of saving anything.
                                    if (s != null) {
                                        SharedPrefUtils.saveData(Main2Activity.this, "appname", s);
                                    } else {
                                        showAlertForInternet(Main2Activity.this);
                                    }
                                    // Reading the value back means Home opens only when something
                                    // was actually stored. On failure this activity stays behind
                                    // the dialog.
                                    if (SharedPrefUtils.getStringData(Main2Activity.this, "appname") != null) {
                                        startActivity(new Intent(Main2Activity.this, Home.class));
                                        // Finishing removes the splash screen from the back stack,
                                        // so Back from Home does not return here.
                                        finish();
                                    }
                                }
                            });

                } else {
                    startActivity(new Intent(Main2Activity.this, Home.class));
                    finish();
                }
            } catch (Exception e) {
                // This covers only the synchronous setup. Exceptions thrown later inside the Ion
                // callback run on another call stack and never reach this catch.
                Toast.makeText(this, "There is some problem!!", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Offline, a value cached on an earlier run is enough to open the app.
            if (SharedPrefUtils.getStringData(Main2Activity.this, "appname") != null) {
                startActivity(new Intent(Main2Activity.this, Home.class));
                finish();
            } else {
                showAlertForInternet(Main2Activity.this);
            }
        }


    }


    /**
     * Shows a random entry from the asset database in an alert. On failure it shows the exception
     * message prefixed with "2:".
     */
    public void fetchData() {

        DBAssetHelper dbAssetHelper = new DBAssetHelper(this);

        try {
            DialogUtils.alert(this, dbAssetHelper.getRandomHack());

        } catch (Exception e) {
            DialogUtils.alert(this, "2:" + e.getMessage());
        }
    }

    /**
     * Because the dialog is not cancelable, Restart is the only way out. Restart launches a fresh
     * Main2Activity and finishes this one, so the online check in onCreate runs again.
     */
    private void showAlertForInternet(final Main2Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("Please connect to Internet & restart the App!! \nThis is only one time activity.")
                .setPositiveButton("Restart", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        startActivity(new Intent(Main2Activity.this, Main2Activity.class));
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

}
