/*
 * Tests the daily reminder path. When AlarmRec fires with the key stored, it picks a random entry,
 * stores it through Utilzz as category@ciphertext, and posts a notification. That notification's
 * title is the decrypted text and its tap target is NotiShowAct. Without a key, it starts
 * Main2Activity in a new task and posts nothing. The tests also sample random entries from
 * DBAssetHelper and DatabaseHelper, and drive NotiShowAct's heart, share and back actions.
 */
package com.brividex.psychologicalfacts.dailynotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividex.psychologicalfacts.AESCryptDecrypt;
import com.brividex.psychologicalfacts.DBAssetHelper;
import com.brividex.psychologicalfacts.DatabaseHelper;
import com.brividex.psychologicalfacts.Home;
import com.brividex.psychologicalfacts.R;
import com.brividex.psychologicalfacts.TestEnv;
import com.brividex.psychologicalfacts.Utilzz;
import com.brividex.psychologicalfacts.activities.Main2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * The names are kept exactly as the categories carry them, including trailing spaces. The
     * position in this list plus one gives the category id, so "Memory" maps to 3.
     */
    private static final List<String> NAMES = Arrays.asList(
            "Behaviour", "Love ", "Memory", "Dreams & Sleep", "Social ", "Emotions", "Animal Minds", "Habits");

    private static NotificationManager notifications() {
        return TestEnv.app().getSystemService(NotificationManager.class);
    }

    @Test
    public void reminderPostsAStoredRandomEntryThatOpensNotiShowAct() throws Exception {
        TestEnv.start(true);
        // The broadcast is delivered on the main looper, so settle is what actually runs AlarmRec.
        TestEnv.app().sendBroadcast(new Intent(TestEnv.app(), AlarmRec.class));
        TestEnv.settle();
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        String[] stored = Utilzz.readHack(TestEnv.app()).split("@");
        assertTrue(NAMES.contains(stored[0]));
        // The stored string keeps the ciphertext, and the title must be that ciphertext decrypted
        // with the key.
        assertEquals(AESCryptDecrypt.decrypt(TestEnv.key(), stored[1]), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("FactsDaily", notification.extras.getString(Notification.EXTRA_SUB_TEXT));
        // The content intent is a PendingIntent; its shadow exposes the wrapped intent, whose
        // target must be NotiShowAct.
        assertEquals(NotiShowAct.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void reminderWithoutKeyOpensTheLaunchScreen() throws Exception {
        TestEnv.start(false);
        // Calling onReceive directly runs it synchronously, so the started intent can be read
        // without settling.
        new AlarmRec().onReceive(TestEnv.app(), new Intent(TestEnv.app(), AlarmRec.class));
        Intent started = TestEnv.nextStarted();
        assertEquals(Main2Activity.class.getName(), started.getComponent().getClassName());
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void randomEntriesComeFromEveryCategoryWithNamesCutAtQu() throws Exception {
        TestEnv.start(true);
        Set<String> seen = new HashSet<>();
        DBAssetHelper db = new DBAssetHelper(TestEnv.app());
        // This copies the asset database to the path DatabaseHelper opens, so both helpers read
        // the same entries. Files.copy throws if the file already exists, so this relies on each
        // test having fresh app folders.
        File file = TestEnv.app().getDatabasePath("psychofact.db");
        file.getParentFile().mkdirs();
        try (InputStream in = TestEnv.app().getAssets().open("databases/psychofact.db")) {
            Files.copy(in, file.toPath());
        }
        DatabaseHelper older = new DatabaseHelper(TestEnv.app());
        for (int i = 0; i < 100; i++) {
            // One helper for every call: each entry belongs to the category it is named with.
            String[] entry = db.getRandomHack().split("@");
            seen.add(entry[0]);
            // The result is not used; the call only makes the test fail if an entry does not
            // decrypt with the key.
            AESCryptDecrypt.decrypt(TestEnv.key(), entry[1]);
            // If the name is not in NAMES, indexOf gives -1 and the id becomes 0, so no category's
            // entries can match.
            assertTrue(db.getUserData(NAMES.indexOf(entry[0]) + 1).stream().anyMatch(m -> m.getDesc().equals(entry[1])));
            String[] old = older.getRandomHack().split("@");
            assertTrue(older.getUserData(NAMES.indexOf(old[0]) + 1).stream().anyMatch(m -> m.getDesc().equals(old[1])));
        }
        // Equal sets prove that every one of the eight categories turned up in the 100 draws and
        // that no unknown name did.
        assertEquals(new HashSet<>(NAMES), seen);
    }

    @Test
    public void notiShowActShowsTheStoredEntryTogglesItsFavouriteAndGoesHome() throws Exception {
        TestEnv.start(true);
        DBAssetHelper db = new DBAssetHelper(TestEnv.app());
        // Id 7 is "Animal Minds" by the NAMES order. Its first entry's ciphertext is the value
        // stored as the pending reminder.
        String stored = db.getUserData(7).get(0).getDesc();
        Utilzz.storeHack("Animal Minds@" + stored, TestEnv.app());
        NotiShowAct activity = Robolectric.buildActivity(NotiShowAct.class).setup().get();
        // The screen shows the category name, a blank line, and then the decrypted entry.
        assertEquals("Animal Minds\n\nCrows can recognise human faces and remember people who threatened them.",
                ((TextView) activity.findViewById(R.id.item_tv)).getText().toString());

        ImageView heart = activity.findViewById(R.id.likeIV);
        // Robolectric records the resource a drawable was created from. heare marks not-favourite;
        // one tap sets the flag to 1 and swaps to hearf, and a second tap clears it.
        assertEquals(R.drawable.heare, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        assertEquals(1, db.getFav(stored));
        assertEquals(R.drawable.hearf, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        assertEquals(0, db.getFav(stored));

        // Tapping the card starts the share chooser.
        activity.findViewById(R.id.cv).performClick();
        Intent chooser = TestEnv.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Back opens Home and finishes this activity.
        activity.onBackPressed();
        assertEquals(Home.class.getName(), TestEnv.nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
