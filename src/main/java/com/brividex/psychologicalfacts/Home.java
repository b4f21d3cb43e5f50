/*
 * Runs the app's main screen: a three-tab pager, a share and rate menu, and an exit dialog that
 * lists up to three ads fetched through Retrofit. On create it sets up the tabs, attaches three
 * Realtime Database listeners to one root node and subscribes to a messaging topic. The listeners
 * read this app's entry under childName to close the app, prompt a redirect or show a notice
 * banner. A repeating broadcast alarm is scheduled once, guarded by a shared-preference flag. Back
 * presses first pop fragments, then leave the Favorites tab, then open the rating dialog.
 * Donations go through a BillingProcessor that is rebuilt on each resume and enabled once it
 * reports initialization.
 */
package com.brividex.psychologicalfacts;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.hsalf.smilerating.SmileRating;
import com.brividex.psychologicalfacts.Advertisement.AdvertiseModel;
import com.brividex.psychologicalfacts.Advertisement.RVAdapterAdvertisement;
import com.brividex.psychologicalfacts.Networks.MyWebService;
import com.brividex.psychologicalfacts.ads.MyAdds;
import com.brividex.psychologicalfacts.dailynotification.AlarmRec;
import com.brividex.psychologicalfacts.frags.DailyThoughts;
import com.brividex.psychologicalfacts.frags.FragFav;
import com.brividex.psychologicalfacts.frags.FragHackList;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.techpurush.commonandroidutility.DialogUtils;
import com.techpurush.commonandroidutility.FileUtilsX;
import com.techpurush.commonandroidutility.SharedPrefUtils;
import com.techpurush.commonandroidutility.Utils.Constants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import me.kareluo.ui.OptionMenu;
import me.kareluo.ui.OptionMenuView;
import me.kareluo.ui.PopupMenuView;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The processor built in initPayment reports initialization, purchases and errors back to this
 * activity through the billing handler callbacks.
 */
public class Home extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    /**
     * Set only by onBillingInitialized, and never set back to false in this class; openAds ignores
     * the donation card until it is true.
     */
    private boolean readyToPurchase = false;
    /**
     * Replaced by a new processor on every onResume, so it always refers to the latest one.
     */
    BillingProcessor bp;
    ViewPager viewPager;
    SmartTabLayout viewPagerTab;
    private static final String TAG = "HOME: ";
    /**
     * Kept as fields because the stay button's delayed runnable dismisses dialog after
     * showDialogBack has returned.
     */
    Dialog dialog;
    ImageView exitButton, stayButton, happyImage;
    MyAdds myAdds;
    /**
     * initLife and initNotice both assign drNotice to the same root node, and each adds its own
     * listener; drRedirect is set by initRedirect.
     */
    DatabaseReference drNotice, drRedirect;
    /**
     * advertiseModelList2 gets every ad from the response and is shuffled; advertiseModelList
     * keeps at most three of them and feeds the rating dialog's adapter. Both lists are only
     * appended to.
     */
    ArrayList<AdvertiseModel> advertiseModelList = new ArrayList<>();
    ArrayList<AdvertiseModel> advertiseModelList2 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is requested before setContentView inflates the layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);
        myAdds = new MyAdds(this);
        initSmartTab();
        initFirebase();
        loadAdvertisementLinks();
        // The alarm is scheduled only while the stored flag is not true; initLocalNotification
        // stores true afterwards, so later launches skip this.
        if (!SharedPrefUtils.getBooleanData(getContext(), FIRST_TIME_KEY)) {
            initLocalNotification();
        }
    }

    private void initLocalNotification() {
        Intent alarmIntent = new Intent(this, AlarmRec.class);
        // Request code 0 with an equal intent gives the same PendingIntent, so scheduling again
        // replaces the existing alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Calendar calendar = Calendar.getInstance();
        // The current time is the first trigger, so the first broadcast can fire almost at once;
        // being inexact, the system may shift it.
        long time = calendar.getTimeInMillis();
        // Repeats roughly every hour, starting now
        manager.setInexactRepeating(AlarmManager.RTC_WAKEUP, time,
                AlarmManager.INTERVAL_HOUR, pendingIntent);
        // The flag is stored only after the alarm has been set.
        SharedPrefUtils.saveData(getContext(), FIRST_TIME_KEY, true);
    }

    /**
     * Same as initLocalNotification, but with a 10000 ms interval between broadcasts. It also
     * stores the first-time flag.
     */
    private void initTestLocalNotification() {
        Intent alarmIntent = new Intent(this, AlarmRec.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Calendar calendar = Calendar.getInstance();
        long time = calendar.getTimeInMillis();
        manager.setInexactRepeating(AlarmManager.RTC_WAKEUP, time,
                10000, pendingIntent);
        SharedPrefUtils.saveData(getContext(), FIRST_TIME_KEY, true);
    }

    /**
     * Shows an alert with the absolute path of the psychofact.db database file and the size
     * FileUtilsX reports for it.
     */
    private void checkDB() {
        File databasePath = getDatabasePath("psychofact.db");
        String msg = databasePath.getAbsolutePath() + "\n" + FileUtilsX.getFileSize(databasePath);
        DialogUtils.alert(Home.this, msg);
    }

    /**
     * Tab order sets the pager indices Thoughts 0, Category 1 and Favorites 2; onBackPressed
     * relies on index 2 being Favorites.
     */
    private void initSmartTab() {
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add("Thoughts", DailyThoughts.class)
                .add("Category", FragHackList.class)
                .add("Favorites", FragFav.class)
                .create());
        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        viewPagerTab = findViewById(R.id.viewpagertab);
        // An opaque dark grey (alpha ff, each colour channel 0x24 = 36), used both as the tab
        // strip background and as the tint of the arrow icon.
        int newColor = Color.parseColor("#ff242424");
        viewPagerTab.setBackgroundColor(newColor);
        viewPagerTab.setDefaultTabTextColor(Color.WHITE);
        ImageView ivArrow = findViewById(R.id.ivWA);
        ivArrow.setColorFilter(newColor);
        // Attached after the adapter is set, since the tab strip builds its tabs from the pager's
        // adapter.
        viewPagerTab.setViewPager(viewPager);

    }


    /**
     * Public and taking a View so a layout onClick can call it. It reacts only to the ivWA arrow,
     * opening the R.menu.main popup anchored to that view.
     */
    public void share(View view) {
        if (view.getId() == R.id.ivWA) {
            PopupMenuView popupMenu = new PopupMenuView(this, R.menu.main, new MenuBuilder(this));
            popupMenu.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
                @Override
                public boolean onOptionMenuClick(int position, OptionMenu menu) {
                    // Items other than the three handled here do nothing, but the click is still
                    // reported as handled by returning true.
                    switch (menu.getId()) {
                        case R.id.menu_wa:
                            shareOnWhatsApp();
                            break;
                        case R.id.menu_share:
                            shareApp();
                            break;
                        case R.id.menu_rate:
                            openPlay("http://play.google.com/store/apps/details?id=com.brividex.psychologicalfacts");
                            break;
                    }
                    return true;
                }
            });
            popupMenu.show(view);


        }
    }

    /**
     * Writes the drawable small as a JPEG into the cache file, exposes it through the FileProvider
     * and offers it with promotional text. If the resource cannot be decoded, icon is null and
     * nothing happens.
     */
    public void shareOnWhatsApp() {
        Bitmap icon = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.small);
        if (icon != null) {
            // Image.jpg in the external cache folder. The ".provider" FileProvider paths must cover
            // this file or getUriForFile throws. getUriFromImage writes the same file, so each call
            // overwrites the previous image.
            File file = new File(getExternalCacheDir(), "Image.jpg");
            FileOutputStream intoStream;
            try {
                intoStream = new FileOutputStream(file + "");
                // Quality 100 is the highest JPEG quality setting.
                icon.compress(Bitmap.CompressFormat.JPEG, 100, intoStream);
                // On a write failure the stack trace is printed and nothing is shared.
                intoStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // The authority is the package name plus ".provider", which has to match the provider
            // declared for this app.
            Uri uri = FileProvider.getUriForFile(this, getApplicationContext()
                    .getPackageName() + ".provider", file);
            String text = "\nTry *Psychological Facts* app to know more *Amazing Psychological Facts* Daily\n\n"
                    + "https://play.google.com/store/apps/details?id="
                    + "com.brividex.psychologicalfacts" + " \n\n";
            if (uri != null) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                // setPackage limits the share to the WhatsApp package. The chooser wraps that
                // intent.
                sharingIntent.setPackage("com.whatsapp");
                // The image type goes with both a stream and text extra; the receiving app decides
                // whether it uses the text.
                sharingIntent.setType("image/*");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
                sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        }
    }

    /**
     * Shares the promotional text as plain text through a chooser. Any exception while starting it
     * is ignored without feedback.
     */
    public void shareApp() {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "Psychological Facts";
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
            sharingIntent
                    .putExtra(Intent.EXTRA_TEXT, "\nTry *Psychological Facts* app to know more *Amazing Psychological Facts* Daily\n\n"
                            + "https://play.google.com/store/apps/details?id="
                            + "com.brividex.psychologicalfacts" + " \n\n");
            startActivity(Intent.createChooser(sharingIntent, "choose one"));
        } catch (Exception e) {
        }
    }


    /**
     * Opens url with ACTION_VIEW. On ActivityNotFoundException it builds and starts the same
     * intent once more, and a toast appears only if that second attempt throws. Other exception
     * types from the first attempt are not caught here.
     */
    public void openPlay(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(this
                        , "There is some problem!"
                        , Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Does not call super, so the activity only closes through the rating dialog's yes button or
     * another finish call.
     */
    @Override
    public void onBackPressed() {
        // Fragments on the back stack are popped one at a time before any tab logic runs.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else if (viewPager.getCurrentItem() == 2) {
            try {
                viewPager.setCurrentItem(0);
            } catch (Exception e) {
                Toast.makeText(Home.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else
            try {
                // On any other tab, the rating dialog opens. getUriFromImage runs first, so each
                // such back press rewrites Image.jpg with the icon. Any exception is shown as a
                // toast.
                showRatingBar(getContext(), Config.appLink(getContext()), "\nTry *Psychological Facts* app to know *Amazing Psychological Facts* Daily"
                        , getUriFromImage(R.drawable.icon));
            } catch (Exception e) {
                Toast.makeText(Home.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

    }

    /**
     * Writes the drawable to the same cache file as shareOnWhatsApp and returns its FileProvider
     * URI. Write errors are only printed and the URI is still returned. Null is returned only when
     * the resource cannot be decoded.
     */
    public Uri getUriFromImage(int resId) {
        Bitmap icon = BitmapFactory.decodeResource(this.getResources(),
                resId);
        if (icon != null) {
            File file = new File(getExternalCacheDir(), "Image.jpg");
            FileOutputStream intoStream;
            try {
                intoStream = new FileOutputStream(file + "");
                icon.compress(Bitmap.CompressFormat.JPEG, 100, intoStream);
                intoStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return FileProvider.getUriForFile(this, getApplicationContext()
                    .getPackageName() + ".provider", file);
        }
        return null;
    }

    /**
     * Starts an asynchronous request with an empty argument. Retrofit on Android delivers the
     * callbacks on the main thread, which lets them show dialogs.
     */
    private void loadAdvertisementLinks() {
        try {
            Call<List<AdvertiseModel>> call = MyWebService.retrofit.create(MyWebService.class).getAdvertisementLinks("");
            call.enqueue(new Callback<List<AdvertiseModel>>() {
                @Override
                public void onResponse(Call<List<AdvertiseModel>> call, Response<List<AdvertiseModel>> response) {
                    if (response.isSuccessful()) {
                        // This local list hides the field of the same name, which is why the copy
                        // loop writes through Home.this.
                        List<AdvertiseModel> advertiseModelList = response.body();
                        if (advertiseModelList != null) {
                            // Example: a response of 5 ads puts all 5 into advertiseModelList2,
                            // shuffles them and copies the first 3; a response of 2 copies both.
                            advertiseModelList2.addAll(advertiseModelList);
                            Collections.shuffle(advertiseModelList2);
                            // Keep up to three random ads for the exit dialog
                            for (int i = 0; i < 3 && i < advertiseModelList2.size(); i++) {
                                Home.this.advertiseModelList.add(advertiseModelList2.get(i));
                            }
                        }
                    } else {
                        // An unsuccessful HTTP status shows the error body in an alert.
                        DialogUtils.alert(getContext(), response.errorBody());
                    }
                }

                @Override
                public void onFailure(Call<List<AdvertiseModel>> call, Throwable t) {
                    // Network or parsing failures show the throwable's message.
                    DialogUtils.alert(getContext(), t.getMessage());
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building or enqueuing the call show as a short message
            // through DialogUtils.tst.
            DialogUtils.tst(getContext(), e.getMessage());
        }
    }

    /**
     * Builds a full-screen dialog with rate, share and WhatsApp share buttons, yes/no buttons, a
     * smiley rating and the ad list. The ad list is empty if the ad request has not answered yet.
     */
    public void showRatingBar(final Activity context, final String appLink, final String shareText, final Uri imageUri) {

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.ratebar);
        // The transparent window background keeps the default dialog frame from showing behind the
        // layout.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvYes = dialog.findViewById(R.id.tvYes);
        TextView tvNo = dialog.findViewById(R.id.tvNo);
        ImageView share = dialog.findViewById(R.id.ivShare);
        ImageView shareWA = dialog.findViewById(R.id.ivShareWA);
        ImageView rate = dialog.findViewById(R.id.ivRate);
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerViewDialog);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new RVAdapterAdvertisement(getContext(), advertiseModelList));
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlay(appLink);
            }
        });
        shareWA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both share buttons send the same text and image URI; only the boolean passed to
                // Constants.share differs, true for this button and false for the other.
                Constants.share(context, shareText, imageUri, true);
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.share(context, shareText, imageUri, false);
            }
        });
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes finishes the activity passed in, so the app's main screen closes.
                context.finish();

            }
        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No only closes the dialog and leaves the user on the current tab.
                dialog.dismiss();

            }
        });

        SmileRating smileRating = dialog.findViewById(R.id.smile_rating);
        smileRating.setOnSmileySelectionListener(new SmileRating.OnSmileySelectionListener() {
            @Override
            public void onSmileySelected(int smiley, boolean reselected) {
                // BAD and TERRIBLE thank the user and close the dialog. OKAY, GOOD and GREAT open
                // the app link and leave the dialog open. The reselected flag is not used.
                switch (smiley) {
                    case SmileRating.BAD:
                        Log.i("TAG", "Bad");
                        Toast.makeText(context, "Thanks for your feedback!!", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        break;
                    case SmileRating.GOOD:
                        Log.i("TAG", "Good");
                        openPlay(appLink);
                        break;
                    case SmileRating.GREAT:
                        openPlay(appLink);
                        Log.i("TAG", "Great");
                        break;
                    case SmileRating.OKAY:
                        openPlay(appLink);
                        Log.i("TAG", "Okay");
                        break;
                    case SmileRating.TERRIBLE:
                        Log.i("TAG", "Terrible");
                        Toast.makeText(context, "Thanks for your feedback!!", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        break;
                }
            }
        });

        dialog.show();
        // The window is stretched to full screen once it is shown.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    }

    /**
     * Shows an exit/stay dialog. Stay swaps in the happy image, then dismisses after 300 ms so the
     * change stays visible briefly. The Handler uses the looper of the thread that runs this, the
     * main thread for a click.
     */
    private void showDialogBack() {
        dialog = new Dialog(Home.this);
        dialog.setContentView(R.layout.backpress_dialog);
        exitButton = dialog.findViewById(R.id.iv_dialog2);
        stayButton = dialog.findViewById(R.id.iv_dialog3);
        happyImage = dialog.findViewById(R.id.iv_dialog1);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        stayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                happyImage.setImageResource(R.drawable.happy);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 300);
            }
        });
        dialog.show();
    }

    /**
     * Three listeners on the same root node, then the topic subscription. Each listener fires once
     * with current data and again on every remote change.
     */
    private void initFirebase() {
        initLife();
        initRedirect();
        initNotice();
        subscribeToFirebaseTopic();

    }

    private void subscribeToFirebaseTopic() {
        try {
            // Subscribes this device to the PsychoFacts messaging topic. Exceptions are only
            // printed.
            FirebaseMessaging.getInstance().subscribeToTopic("PsychoFacts");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Closes the app unless the remote "live" flag for this app is "1"
    private void initLife() {
        drNotice = FirebaseDatabase.getInstance().getReference("kadityalabs");
        drNotice.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // Example: "1" keeps the app open, while "0" finishes it. A missing value is
                    // null, the exception is caught, and the app stays open. Because the listener
                    // stays attached, a later remote change can also close a running screen.
                    String noticeBoard = dataSnapshot.child("live").child(childName).getValue(String.class);
                    if (!noticeBoard.equalsIgnoreCase("1"))
                        finish();
                } catch (Exception e) {
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    private void initRedirect() {
        drRedirect = FirebaseDatabase.getInstance().getReference("kadityalabs");
        drRedirect.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // Any value other than "none" (case ignored) is used as a URL. A missing value
                    // throws, the exception is caught and no dialog appears.
                    final String noticeBoard = dataSnapshot.child("redirect").child(childName).getValue(String.class);
                    if (!noticeBoard.equalsIgnoreCase("none")) {
                        // A new dialog appears on every data change while the value is not "none";
                        // both buttons open the same URL.
                        new AlertDialog.Builder(Home.this)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        openPlay(noticeBoard);
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        openPlay(noticeBoard);
                                    }
                                })
                                .setMessage("New Update Available You Must Update Now!").show();
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    private void initNotice() {
        drNotice = FirebaseDatabase.getInstance().getReference("kadityalabs");
        drNotice.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // The views are looked up again on each callback rather than cached.
                    TextView textView = findViewById(R.id.noticeBoardTV);
                    final CardView cardView = findViewById(R.id.noticeBoardCV);
                    GifImageView gifImageView = findViewById(R.id.loginGif);
                    final String noticeBoard = dataSnapshot.child("noticeboard").child(childName).getValue(String.class);
                    // A value other than "none" shows the banner with fixed text, and both the
                    // text and the gif open the value as a URL. With "none", only the text and
                    // card are hidden; the gif keeps whatever visibility it had.
                    if (!noticeBoard.equalsIgnoreCase("none")) {
                        textView.setVisibility(View.VISIBLE);
                        cardView.setVisibility(View.VISIBLE);
                        gifImageView.setVisibility(View.VISIBLE);
                        textView.setText("New Update From Developer Click Here!");
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openPlay(noticeBoard);
                            }
                        });

                        gifImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openPlay(noticeBoard);
                            }
                        });
                    } else {
                        textView.setVisibility(View.GONE);
                        cardView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Preference key whose stored true means the repeating alarm has already been scheduled.
     */
    private static final String FIRST_TIME_KEY = "not_first_time";
    /**
     * Selects this app's entry under the live, redirect and noticeboard children.
     */
    String childName = "pf";

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume creates a new BillingProcessor, which later calls onBillingInitialized.
        initPayment();
    }

    private void initPayment() {
        bp = new BillingProcessor(getContext(), "YOUR_LICENSE_KEY",
                this);
    }


    /**
     * Layout click handler. cvHelp2 shows an ad; cvHelp3 starts the donation purchase only once
     * billing is ready, otherwise the click does nothing. MyAdds is created here if it is still
     * null.
     */
    public void openAds(View v) {
        if (myAdds == null)
            myAdds = new MyAdds(this);
        switch (v.getId()) {
            case R.id.cvHelp2:
                myAdds.showAds();
                break;
            case R.id.cvHelp3:
                if (readyToPurchase)
                    bp.purchase(getContext(), "psychological_facts_donation");
                break;
        }
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        Toast.makeText(getContext(), "Payment Successful\n All Sticker Packs Unlocked Cheers!!", Toast.LENGTH_SHORT).show();
        if (bp.consumePurchase("psychological_facts_donation")) {
            Log.d("SGS", "Consumed Successfully!!");
        }

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Toast.makeText(getContext(), "Payment error!! ", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBillingInitialized() {
        readyToPurchase = true;
    }

    /**
     * Returns this activity typed as Activity, so it can be passed to helpers and dialogs that
     * take an Activity.
     */
    private Activity getContext() {
        return this;
    }
}
