/*
 * Handles a tapped push notification: onCreate reads the extras into fields, then either shows an
 * interstitial ad first, when open_ad is "1", or goes straight to processNotification. That method
 * either opens the link at once, when direct_open is "1", or fills the title, body and image views
 * and wires the open button to the link. Opening a link goes through processLink to openPlay,
 * which finishes the activity; back presses lead to Home.
 */
package com.brividex.psychologicalfacts.PushNotification;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.brividex.psychologicalfacts.Home;
import com.brividex.psychologicalfacts.R;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.techpurush.commonandroidutility.DialogUtils;

public class NotificationProcessorActivity extends AppCompatActivity {
    public InterstitialAd mInterstitialAd1;
    /**
     * Each field keeps its "" default only when its extra is absent; an extra put with a null
     * value replaces it with null, which is why image and link are null-checked later.
     */
    String title = "", body = "", link = "", direct_open = "", image = "", open_ad = "";
    Intent intent;
    TextView titleTV, contentTV;
    Button openBTN;
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_notification_processor);

        try {
            intent = getIntent();
            if (intent != null) {
                if (intent.hasExtra("title")) {
                    title = intent.getStringExtra("title");
                }
                if (intent.hasExtra("body")) {
                    body = intent.getStringExtra("body");
                }
                if (intent.hasExtra("link")) {
                    link = intent.getStringExtra("link");
                }
                if (intent.hasExtra("direct_open")) {
                    direct_open = intent.getStringExtra("direct_open");
                }
                if (intent.hasExtra("image")) {
                    image = intent.getStringExtra("image");
                }
                if (intent.hasExtra("open_ad")) {
                    open_ad = intent.getStringExtra("open_ad");
                }
                // The constant is on the left of equals so a null open_ad, from an extra sent
                // without a value, selects processNotification instead of throwing.
                if ("1".equals(open_ad)) {
                    showAd();
                } else {
                    processNotification();
                }

            }
        } catch (Exception ex) {
            DialogUtils.tst(getContext(), "error: " + ex.getMessage());
        }
    }

    private void showAd() {
        // The progress dialog is held in a final local so the anonymous listener below can dismiss
        // it.
        final ProgressDialog progressDialog = DialogUtils.showProgressDialog(this);
        // The dialog cannot be cancelled by the user. It is dismissed in onAdLoaded before the ad
        // is shown, or when the ad fails to load.
        progressDialog.setCancelable(false);
        mInterstitialAd1 = new InterstitialAd(this);
        mInterstitialAd1.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd1.loadAd(adRequest);
        // The listener is attached after loadAd; processNotification runs from onAdClosed after
        // the ad, or from the LoadAdError overload of onAdFailedToLoad, so the notification is
        // processed whether or not the ad shows.
        mInterstitialAd1.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                processNotification();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                progressDialog.dismiss();
                processNotification();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // isShowing guards the dismiss, and isLoaded is checked again so show() is only
                // called on a loaded ad.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (mInterstitialAd1.isLoaded()) {
                    mInterstitialAd1.show();
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
    }

    private void processNotification() {
        try {
            // With direct_open "1" no view is filled: a non-empty link opens and finishes the
            // activity, while an empty or null link leaves the bare layout on screen.
            if ("1".equals(direct_open)) {
                if (link != null && !link.isEmpty()) {
                    processLink(link);
                }
            } else {
                titleTV = findViewById(R.id.textViewTitle);
                contentTV = findViewById(R.id.textViewContent);
                openBTN = findViewById(R.id.buttonOpen);
                imageView = findViewById(R.id.imageViewNoti);
                try {
                    // Html.fromHtml renders markup in the texts; an empty title or body leaves the
                    // layout's own text in place.
                    if (!title.isEmpty()) {
                        titleTV.setText(Html.fromHtml(title));
                    }
                    if (!body.isEmpty()) {
                        contentTV.setText(Html.fromHtml(body));
                    }
                    // The link field is read when the button is tapped, not when the listener is
                    // wired.
                    openBTN.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            processLink(link);
                        }
                    });
                    if (image != null && !image.isEmpty()) {
                        // The download runs in the background and the bitmap is set on the main
                        // thread when it arrives. Load failures show as a toast.
                        Ion.with(this).load(image).withBitmap().asBitmap().setCallback(new FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(Exception e, Bitmap bitmap) {
                                if (e != null) {
                                    DialogUtils.tst(getContext(), e.getMessage());
                                } else {
                                    imageView.setImageBitmap(bitmap);
                                }
                            }
                        });
                    }
                } catch (Exception ex) {
                    DialogUtils.tst(getContext(), ex.getMessage());
                }
            }
        } catch (Exception ex) {
            DialogUtils.tst(getContext(), ex.getMessage());
        }
    }

    private void processLink(String link) {
        // All link opening here goes through openPlay, so every path that opens a link also ends
        // the activity.
        openPlay(link);
    }

    /**
     * Sends the same intent as openPlay, but catches only ActivityNotFoundException and does not
     * finish the activity.
     */
    public void openPlay2(String uri) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
            } catch (Exception ex) {
                Toast.makeText(this, "There is some problem!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Uri.parse does not validate the string. If no app handles it, or there is no link, a toast
     * is shown. finish() always runs, whether or not a link opened.
     */
    public void openPlay(String uri) {
        try {
            // On failure the catch issues the identical intent once more before falling back to
            // the toast.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException | NullPointerException e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
            } catch (Exception ex) {
                Toast.makeText(this, "There is some problem!", Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }

    private void alert(String msg) {
        // Shows msg in a plain dialog with no buttons; it is dismissed by touching outside it or
        // pressing back.
        new AlertDialog.Builder(this).setMessage(msg).show();
    }

    @Override
    public void onBackPressed() {
        // Back starts Home and closes this activity instead of simply finishing, so the user lands
        // on Home even when the notification opened the app with nothing beneath.
        startActivity(new Intent(this, Home.class));
        finish();
    }

    private Context getContext() {
        // Returns the activity itself; anonymous listeners call this because this inside them
        // refers to the listener, not the activity.
        return this;
    }
}
