package com.brividex.psychologicalfacts.PushNotification;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.brividex.psychologicalfacts.R;
import com.koushikdutta.ion.Ion;
import com.techpurush.commonandroidutility.Notifications.QuickNotification;

import java.util.HashMap;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "onMessageReceived: ";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            // Only the data payload is read. body, title and link are taken out, and the other
            // keys go into hashMap, of which only direct_open, image and open_ad are forwarded.
            Map<String, String> plainBody = remoteMessage.getData();

            HashMap<String, String> hashMap = new HashMap<>();
            String body = "", title = "", link = null;
            for (String key : plainBody.keySet()) {
                if (key.equals("body")) {
                    body = remoteMessage.getData().get("body");
                } else if (key.equals("title")) {
                    title = remoteMessage.getData().get("title");
                } else if (key.equals("link")) {
                    link = remoteMessage.getData().get("link");
                } else {
                    hashMap.put(key, remoteMessage.getData().get(key));
                }
            }

            // A missing body or title is forwarded as "", other missing keys as null extras.
            // hasExtra still reports them as present in the activity.
            Intent i = new Intent(this, NotificationProcessorActivity.class);
            i.putExtra("body", body);
            i.putExtra("title", title);
            i.putExtra("link", link);
            i.putExtra("direct_open", hashMap.get("direct_open"));
            i.putExtra("image", hashMap.get("image"));
            i.putExtra("open_ad", hashMap.get("open_ad"));

            // Any exception here is only logged by the catch below, so that message shows no
            // notification.
            showBigPictureNotification(this, Html.fromHtml(title).toString(), hashMap.get("image"), Html.fromHtml(body).toString(), i);
        } catch (Exception e) {
            log(e.getMessage());
        }

    }

    private void log(String msg) {
        Log.d(TAG, "PF: " + msg);
    }

    public void showBigPictureNotification(Context context, String title, String imgUri, String contentText, Intent intent) {
        Bitmap bitmap = null;
        try {
            // get() blocks until the image downloads. Without an image, or when it cannot be
            // loaded, a stack trace is printed and the notification is shown without a picture.
            bitmap = Ion.with(this).load(imgUri).withBitmap().asBitmap().get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        QuickNotification.BigPictureBuilder builder = new QuickNotification.BigPictureBuilder();
        builder.addNotificationBigPictureStyle(context, title, contentText)
                .setBigPicture(bitmap)
                .setContentTitle(title)
                .setIcon(R.drawable.icon)
                .setSmallPicture(bitmap)
                .setSmallPicturePosition(QuickNotification.LARGE_IMAGE_POSITION_RIGHT_WHITE)
                .setSubText("Example Studio")
                .setContentIntent(intent).show();
    }
}
