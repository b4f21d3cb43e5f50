/*
 * Shows, full screen, the entry that AlarmRec saved before posting its notification: the heading
 * bold and underlined above the decrypted body, with a heart icon for its favourite state. The
 * entry is read back with Utilzz.readHack and split on "@". The encrypted body, not a row ID, is
 * the key passed to DBAssetHelper's getFav and setFav. Tapping the heart flips the stored flag,
 * and tapping the card shares a JPEG snapshot of it through a FileProvider URI. Back leads to Home
 * and finishes this activity.
 */
package com.brividex.psychologicalfacts.dailynotification;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.brividex.psychologicalfacts.AESCryptDecrypt;
import com.brividex.psychologicalfacts.DBAssetHelper;
import com.brividex.psychologicalfacts.Home;
import com.brividex.psychologicalfacts.R;
import com.brividex.psychologicalfacts.Utilzz;
import com.brividex.psychologicalfacts.activities.Main2Activity;
import com.techpurush.commonandroidutility.SharedPrefUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;

public class NotiShowAct extends AppCompatActivity {

    TextView tv;
    String hack = "";
    DBAssetHelper dbAssetHelper;
    ImageView iv;
    CardView cardView;
    public String appname = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.itemn);

        tv = findViewById(R.id.item_tv);
        iv = findViewById(R.id.likeIV);
        cardView = findViewById(R.id.cv);

        // Any failure in this block, such as an entry without "@", is swallowed by the empty catch
        // below. The views are then left unfilled and get no listeners.
        try {
            appname = SharedPrefUtils.getStringData(this, "appname");
            if (appname == null) {
                // Main2Activity is started without finishing this activity, and no view gets
                // content.
                startActivity(new Intent(this, Main2Activity.class));
            } else {
                dbAssetHelper = new DBAssetHelper(this);
                hack = Utilzz.readHack(this);
                // Only the body's text survives here, because the concatenation drops the
                // formatting from the first Html.fromHtml. Only the heading comes out bold and
                // underlined.
                tv.setText(Html.fromHtml("<b><u>" + hack.split("@")[0] + "</u></b><br/><br/>" + "" + Html.fromHtml(decrypt(hack.split("@")[1], appname))));

                if (dbAssetHelper.getFav(hack.split("@")[1]) == 1) {
                    iv.setImageResource(R.drawable.hearf);
                } else {
                    iv.setImageResource(R.drawable.heare);
                }

                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The state is re-read from the database on every tap rather than kept in
                        // a field, so the icon follows the stored flag.
                        if (dbAssetHelper.getFav(hack.split("@")[1]) == 1) {
                            iv.setImageResource(R.drawable.heare);
                            dbAssetHelper.setFav(hack.split("@")[1], 0);
                        } else {
                            iv.setImageResource(R.drawable.hearf);
                            dbAssetHelper.setFav(hack.split("@")[1], 1);
                        }
                    }
                });

                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareImage(cardView);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Unlike AlarmRec.decrypt, which rethrows, this returns null on GeneralSecurityException.
     */
    public static String decrypt(String encryptedData, String key) {
        try {
            return AESCryptDecrypt.decrypt(key, encryptedData);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    public void shareImage(View view) {
        // The drawing cache renders the card as it is currently shown; getDrawingCache can return
        // null, and then nothing is shared.
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = view.getDrawingCache();
        if (bitmap != null) {
            // The file name is the same every time, so each share overwrites the previous image in
            // the external cache directory.
            File file = new File(getExternalCacheDir(), "Image.jpg");
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(String.valueOf(file));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            String provider = getApplicationContext().getPackageName() + ".provider";
            // The authority is the package name plus ".provider". It must match a FileProvider the
            // app declares, and the file must lie in a path that provider exposes.
            Uri uri = FileProvider.getUriForFile(this, provider, file);
            String subj = "\nTry *Psychological Facts* app to know more *Amazing Psychological Facts* Daily\n" +
                    "https://play.google.com/store/apps/details?id=" + "com.brividex.psychologicalfacts";

            if (uri != null) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_TEXT, subj);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // EXTRA_TEXT carries the store link alongside the image, and the chooser lets the
                // user pick the receiving app.
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(NotiShowAct.this, Home.class));
        finish();
    }
}
