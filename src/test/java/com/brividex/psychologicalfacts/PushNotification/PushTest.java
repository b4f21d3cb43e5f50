/*
 * Robolectric tests of push handling. A data message given to MyFirebaseMessagingService must post
 * a big-picture notification whose content intent opens NotificationProcessorActivity. That
 * activity must show the title, body and image, open the link, go straight to the link on request,
 * show an interstitial first on request, and cope with absent or null extras. Further tests cover
 * back leading to Home, storing a refreshed token, and the send button of PushNotificationActivity
 * posting to the test server.
 */
package com.brividex.psychologicalfacts.PushNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividex.psychologicalfacts.Home;
import com.brividex.psychologicalfacts.R;
import com.brividex.psychologicalfacts.TestEnv;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start(true);
    }

    /**
     * Writes an 8×8 PNG to a temp file, deleted when the JVM exits, and returns its file URI, so
     * image loading reads a local file without any network.
     */
    private static String imageFile() throws Exception {
        File file = File.createTempFile("push", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file).toString();
    }

    /**
     * Takes the extras as key, value pairs; an odd count would index past the end of the array.
     * Runs the full setup() lifecycle.
     */
    private static NotificationProcessorActivity open(String... extras) {
        Intent intent = new Intent(TestEnv.app(), NotificationProcessorActivity.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(NotificationProcessorActivity.class, intent).setup().get();
    }

    @Test
    public void pushMessagePostsBigPictureNotificationThatOpensTheProcessor() throws Exception {
        Map<String, String> data = new HashMap<>();
        // The title carries HTML, which must arrive in the notification as plain "New fact".
        data.put("title", "<b>New fact</b>");
        data.put("body", "Read it now");
        data.put("link", "https://facts.example/1");
        data.put("image", imageFile());
        data.put("open_ad", "0");
        // setupService creates the service through the Robolectric lifecycle before a message is
        // handed to it.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // Android lists a service it has started to deliver a message among the running ones.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(service, MyFirebaseMessagingService.class);
        shadowOf(service.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = TestEnv.app().getSystemService(NotificationManager.class);
        // Reads the notification posted for this message from the shadow manager.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New fact", notification.extras.getString(Notification.EXTRA_TITLE));
        // EXTRA_PICTURE is set by the big-picture style, so this shows the image was decoded from
        // the temp file.
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        // The tap intent passes on the link and open_ad values, and adds a direct_open extra.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationProcessorActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://facts.example/1", intent.getStringExtra("link"));
        assertEquals("0", intent.getStringExtra("open_ad"));
        assertTrue(intent.hasExtra("direct_open"));
    }

    @Test
    public void processorShowsMessageAndOpenButtonOpensLink() throws Exception {
        Intent intent = new Intent(TestEnv.app(), NotificationProcessorActivity.class).putExtra("title", "Hello")
                .putExtra("body", "<i>World</i>").putExtra("link", "https://facts.example/2").putExtra("image", imageFile());
        // Only create() is run, and the image check below depends on the state right after
        // onCreate.
        NotificationProcessorActivity activity = Robolectric.buildActivity(NotificationProcessorActivity.class, intent).create().get();
        assertEquals("Hello", ((TextView) activity.findViewById(R.id.textViewTitle)).getText().toString());
        // The body's HTML tags are stripped when shown.
        assertEquals("World", ((TextView) activity.findViewById(R.id.textViewContent)).getText().toString());
        // The image arrives after onCreate, which does not wait for it.
        ImageView image = activity.findViewById(R.id.imageViewNoti);
        assertNull(image.getDrawable());
        // Polls until the bitmap is set; the activity is still open after that.
        assertTrue(TestEnv.settle(() -> image.getDrawable() instanceof BitmapDrawable));
        assertFalse(activity.isFinishing());

        // Open starts ACTION_VIEW on the link and finishes the activity.
        activity.findViewById(R.id.buttonOpen).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://facts.example/2", view.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void directOpenOpensLinkAndFinishesWithoutShowingIt() {
        // direct_open "1" opens the link and finishes at once, so the title view is never filled.
        NotificationProcessorActivity activity = open("title", "Hello", "direct_open", "1", "link", "https://facts.example/3");
        assertEquals("https://facts.example/3", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
        assertEquals("", ((TextView) activity.findViewById(R.id.textViewTitle)).getText().toString());
    }

    @Test
    public void openAdShowsInterstitialFirstAndProcessesWhenItCloses() throws Exception {
        Intent intent = new Intent(TestEnv.app(), NotificationProcessorActivity.class)
                .putExtra("title", "After the ad").putExtra("open_ad", "1");
        // With open_ad "1", the title stays empty until the interstitial's turn is over.
        NotificationProcessorActivity activity = Robolectric.buildActivity(NotificationProcessorActivity.class, intent).create().get();
        TextView title = activity.findViewById(R.id.textViewTitle);
        assertEquals("", title.getText().toString());
        // After settling, the ad is no longer loaded and the message has been shown.
        TestEnv.settle();
        assertFalse(activity.mInterstitialAd1.isLoaded());
        assertEquals("After the ad", title.getText().toString());

        // Offline the ad fails to load: the message is shown at once and the progress dialog goes.
        shadowOf(TestEnv.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // A second activity is built from the same intent after the network is gone.
        NotificationProcessorActivity offline = Robolectric.buildActivity(NotificationProcessorActivity.class, intent).create().get();
        TestEnv.settle();
        assertEquals("After the ad", ((TextView) offline.findViewById(R.id.textViewTitle)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void missingOrNullExtras() {
        // An absent extra keeps the "" default; a null one (a key missing from the push data) is
        // caught and reported as a toast.
        NotificationProcessorActivity activity = open("body", "Only a body");
        assertEquals("", ((TextView) activity.findViewById(R.id.textViewTitle)).getText().toString());
        // A body alone still fills the content view.
        assertEquals("Only a body", ((TextView) activity.findViewById(R.id.textViewContent)).getText().toString());

        Intent intent = new Intent(TestEnv.app(), NotificationProcessorActivity.class).putExtra("title", (String) null);
        Robolectric.buildActivity(NotificationProcessorActivity.class, intent).setup();
        assertNotNull(ShadowToast.getLatestToast());

        // A message without a link: Open says so and closes.
        intent = new Intent(TestEnv.app(), NotificationProcessorActivity.class).putExtra("title", "Hello").putExtra("link", (String) null);
        NotificationProcessorActivity noLink = Robolectric.buildActivity(NotificationProcessorActivity.class, intent).setup().get();
        noLink.findViewById(R.id.buttonOpen).performClick();
        assertEquals("There is some problem!", ShadowToast.getTextOfLatestToast());
        assertTrue(noLink.isFinishing());
    }

    @Test
    public void backOpensHome() {
        NotificationProcessorActivity activity = open("title", "Hello");
        // Back starts Home and finishes this activity.
        activity.onBackPressed();
        assertEquals(Home.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tokenRefreshStoresToken() {
        // onTokenRefresh stores the current instance-id token in the "MYPREF" preferences under
        // "appkey".
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        assertEquals(FirebaseInstanceId.getInstance().getToken(),
                TestEnv.app().getSharedPreferences("MYPREF", Context.MODE_PRIVATE).getString("appkey", null));
    }

    @Test
    public void sendButtonPostsTopicMessageToFcm() throws Exception {
        ActivityController<PushNotificationActivity> controller = Robolectric.buildActivity(PushNotificationActivity.class).setup();
        // The server's message list only grows, so the count taken before the click marks where
        // the new message lands.
        int before = TestEnv.SERVER.pushMessages.size();
        // The click sends the request in the background, so settle waits for it to reach the
        // server.
        controller.get().findViewById(R.id.button).performClick();
        assertTrue(TestEnv.settle(() -> TestEnv.SERVER.pushMessages.size() > before));
        // Each recorded entry holds the request body and headers as JSON.
        JSONObject received = TestEnv.SERVER.pushMessages.get(before);
        // The message goes to the "test" topic with the title "Welcome", and its authorization
        // header uses the "key=" form.
        assertEquals("/topics/test", received.getJSONObject("body").getString("to"));
        assertEquals("Welcome", received.getJSONObject("body").getJSONObject("notification").getString("title"));
        assertEquals("key=YOUR_FCM_SERVER_KEY", received.getJSONObject("headers").getString("authorization"));
    }
}
