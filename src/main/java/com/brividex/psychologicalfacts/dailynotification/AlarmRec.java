/*
 * When the receiver fires, it reads the "appname" preference; without one it opens Main2Activity.
 * Otherwise it draws a random entry from DBAssetHelper, saves it with Utilzz.storeHack, decrypts
 * its body with appname as the key and posts a big-text notification that opens NotiShowAct.
 * Entries have the form heading@encryptedBody and are split on "@". Any exception along the way is
 * printed and shown as a toast, and then no notification appears. showNotification is a second
 * posting path that uses the "channel-01" channel.
 */
package com.brividex.psychologicalfacts.dailynotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Html;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.brividex.psychologicalfacts.AESCryptDecrypt;
import com.brividex.psychologicalfacts.DBAssetHelper;
import com.brividex.psychologicalfacts.R;
import com.brividex.psychologicalfacts.Utilzz;
import com.brividex.psychologicalfacts.activities.Main2Activity;
import com.techpurush.commonandroidutility.Notifications.QuickNotification;
import com.techpurush.commonandroidutility.SharedPrefUtils;

import java.security.GeneralSecurityException;

public class AlarmRec extends BroadcastReceiver {
    /**
     * Raw entry from the last onReceive, with the heading and the encrypted body joined by "@".
     */
    String hack = "";
    DBAssetHelper dbAssetHelper;
    public String appname = "";


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            appname = SharedPrefUtils.getStringData(context,"appname");
            if (appname == null) {
                Intent intent2 = new Intent(context, Main2Activity.class);
                // A receiver's context is not an activity, so starting one from here needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent2);
            } else {
                dbAssetHelper = new DBAssetHelper(context);
                hack = dbAssetHelper.getRandomHack();
                // Saved before decryption so that NotiShowAct, which the notification opens, reads
                // back this same entry with Utilzz.readHack instead of drawing a new one.
                Utilzz.storeHack(hack, context);
                // Index 1 is the encrypted body, and an entry without "@" throws
                // ArrayIndexOutOfBoundsException, which is caught below. Concatenating with ""
                // turns the Spanned from Html.fromHtml into a plain String, so its formatting is
                // dropped before the notification gets it.
                String randomTrivia = "" + Html.fromHtml(decrypt(hack.split("@")[1], appname));

                showBigTextNotification(context, hack.split("@")[0], randomTrivia, new Intent(context, NotiShowAct.class));
            }
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A GeneralSecurityException is rethrown unchecked with its cause, so onReceive reports the
     * failed decryption and posts no notification.
     */
    public static String decrypt(String encryptedData, String key) {
        try {
            return AESCryptDecrypt.decrypt(key, encryptedData);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }



    public void showBigTextNotification(Context context, String heading, String body, Intent intent) {

        // The cast assumes R.drawable.icon is a bitmap; another drawable type throws
        // ClassCastException, which reaches the catch in onReceive.
        Bitmap bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.icon)).getBitmap();

        // The decrypted body serves as both the big text and the content title; heading is passed
        // only to addNotificationBigTextStyle.
        new QuickNotification.BigTextBuilder()
                .addNotificationBigTextStyle(context, heading, body)
                .setBigText(body)
                .setContentTitle(body)
                .setIcon(R.drawable.icon)
                .setSmallPicture(bitmap)
                .setSmallPicturePosition(QuickNotification.SMALL_IMAGE_POSITION_RIGHT_WHITE)
                .setSubText("FactsDaily")
                .setContentIntent(intent)
                .show();
    }


    public void showNotification(Context context, String heading, String triviaBody, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26, and creating one with an ID that already exists
            // leaves a single channel, so repeating this on every call adds nothing.
            NotificationChannel notificationChannel = new NotificationChannel("channel-01", "Channel Name",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel-01")
                .setSmallIcon(R.drawable.notiicon)
                .setContentTitle(heading)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(triviaBody));

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(intent);

        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent for the same
        // stack, so a tap delivers the intent passed to this call.
        PendingIntent contentIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(contentIntent);
        // The ID is fixed at 1, so each call replaces the previous notification instead of adding
        // another.
        notificationManager.notify(1, builder.build());
    }
}
