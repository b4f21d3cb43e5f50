// Stand-in for the common utility library: notifications built in a chain and posted through
// NotificationCompat on a channel of their own; a tap starts the given intent.
package com.techpurush.commonandroidutility.Notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class QuickNotification {
    public static final int SMALL_IMAGE_POSITION_RIGHT_WHITE = 1;
    public static final int LARGE_IMAGE_POSITION_RIGHT_WHITE = 2;
    private static final String CHANNEL_ID = "quick_notification";
    private static int nextId = 1;

    abstract static class Builder<B extends Builder<B>> {
        Context context;
        NotificationCompat.Builder builder;

        abstract B self();

        B start(Context context, String title, String text) {
            this.context = context;
            builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setContentTitle(title).setContentText(text).setAutoCancel(true);
            return self();
        }

        public B setContentTitle(String title) {
            builder.setContentTitle(title);
            return self();
        }

        public B setIcon(int iconRes) {
            builder.setSmallIcon(iconRes);
            return self();
        }

        public B setSmallPicture(Bitmap bitmap) {
            builder.setLargeIcon(bitmap);
            return self();
        }

        /**
         * The standard layout always puts the picture on the right, so every position is taken.
         */
        public B setSmallPicturePosition(int position) {
            return self();
        }

        public B setSubText(String subText) {
            builder.setSubText(subText);
            return self();
        }

        public B setContentIntent(Intent intent) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setContentIntent(PendingIntent.getActivity(context, nextId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            return self();
        }

        public void show() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.getSystemService(NotificationManager.class).createNotificationChannel(
                        new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
            }
            NotificationManagerCompat.from(context).notify(nextId++, builder.build());
        }
    }

    public static class BigTextBuilder extends Builder<BigTextBuilder> {
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();

        BigTextBuilder self() {
            return this;
        }

        public BigTextBuilder addNotificationBigTextStyle(Context context, String title, String text) {
            start(context, title, text).builder.setStyle(style.bigText(text));
            return this;
        }

        public BigTextBuilder setBigText(String text) {
            style.bigText(text);
            return this;
        }
    }

    public static class BigPictureBuilder extends Builder<BigPictureBuilder> {
        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();

        BigPictureBuilder self() {
            return this;
        }

        public BigPictureBuilder addNotificationBigPictureStyle(Context context, String title, String text) {
            start(context, title, text).builder.setStyle(style.setSummaryText(text));
            return this;
        }

        public BigPictureBuilder setBigPicture(Bitmap bitmap) {
            style.bigPicture(bitmap);
            return this;
        }
    }
}
