/*
 * Robolectric tests of the category screen Main3Activity, opened with the integer extra "cat" set
 * to 7. They check that its list fills with decrypted entries in two alternating view types. They
 * also check that the heart icon writes the favourite flag through DBAssetHelper and that
 * un-hearted rows leave the list. Further checks cover tapping a card to show FragDetailView,
 * being sent to Main2Activity when the content key is absent, and how decryption behaves with a
 * wrong key.
 */
package com.brividex.psychologicalfacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brividex.psychologicalfacts.activities.Main2Activity;
import com.brividex.psychologicalfacts.frags.FragDetailView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.GeneralSecurityException;

@RunWith(RobolectricTestRunner.class)
public class CategoryEntriesTest {

    @Test
    public void categoryShowsItsDecryptedEntriesLeftAndRightWithHeartAndDetail() throws Exception {
        // true makes the content key available; the launch-screen test below passes false.
        TestEnv.start(true);
        Main3Activity activity = Robolectric.buildActivity(Main3Activity.class,
                new Intent(TestEnv.app(), Main3Activity.class).putExtra("cat", 7)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvCatForElement);
        // The adapter is attached some time after setup(), so settle polls until it exists before
        // the count is read.
        assertTrue(TestEnv.settle(() -> list.getAdapter() != null));
        assertEquals(13, list.getAdapter().getItemCount());
        assertEquals("Crows can recognise human faces and remember people who threatened them.", activity.arrayList.get(0).getDesc());
        assertEquals(0, list.getAdapter().getItemViewType(0));
        assertEquals(1, list.getAdapter().getItemViewType(1));
        // A further settle lets the first rows get bound, so findViewHolderForAdapterPosition(0)
        // below is not null.
        TestEnv.settle();

        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(activity.arrayList.get(0).getDesc(), ((TextView) first.findViewById(R.id.item_tv)).getText().toString());
        ((ImageView) first.findViewById(R.id.likeIV)).performClick();
        // The first tap stores 1 for this entry's id, and the second tap stores 0 again.
        assertEquals(1, new DBAssetHelper(activity).getFav(activity.arrayList.get(0).getId()));
        ((ImageView) first.findViewById(R.id.likeIV)).performClick();
        assertEquals(0, new DBAssetHelper(activity).getFav(activity.arrayList.get(0).getId()));
        TestEnv.settle();
        // The un-hearted row is removed only after a delay, so the count drops from 13 to 12 once
        // the looper has settled.
        assertEquals(12, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv).performClick();
        TestEnv.settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container2) instanceof FragDetailView);
    }

    /**
     * Valid only for a position with a bound view holder; findViewHolderForAdapterPosition returns
     * null for the others.
     */
    private static ImageView heart(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.likeIV);
    }

    @Test
    public void quickHeartTapsDropTheTappedRowsAndARebindKeepsTheHeart() throws Exception {
        TestEnv.start(true);
        Main3Activity activity = Robolectric.buildActivity(Main3Activity.class,
                new Intent(TestEnv.app(), Main3Activity.class).putExtra("cat", 7)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvCatForElement);
        assertTrue(TestEnv.settle(() -> list.getAdapter() != null));
        TestEnv.settle();
        // Kept by identity, so the test can check that removing rows 0 and 1 moves this entry to
        // index 0.
        LifeHackModel third = activity.arrayList.get(2);
        heart(list, 0).performClick();
        heart(list, 1).performClick();
        // Forces row 0 to rebind while it is hearted; the filled heart drawable must come back
        // from the bound state.
        list.getAdapter().notifyItemChanged(0);
        TestEnv.settle();
        assertEquals(R.drawable.hearf, shadowOf(heart(list, 0).getDrawable()).getCreatedFromResId());

        // Both un-hearted within the 200 ms before the first row goes.
        heart(list, 0).performClick();
        heart(list, 1).performClick();
        TestEnv.settle();
        // 13 rows minus the two un-hearted ones leaves 11.
        assertEquals(11, list.getAdapter().getItemCount());
        assertSame(third, activity.arrayList.get(0));
    }

    @Test
    public void withoutTheKeyACategoryOpensTheLaunchScreen() throws Exception {
        TestEnv.start(false);
        Robolectric.buildActivity(Main3Activity.class, new Intent(TestEnv.app(), Main3Activity.class).putExtra("cat", 7)).setup();
        assertEquals(Main2Activity.class.getName(), TestEnv.nextStarted().getComponent().getClassName());
    }

    @Test
    public void decryptionNeedsTheContentKey() throws Exception {
        TestEnv.start(true);
        String stored = new DBAssetHelper(TestEnv.app()).getUserData(7).get(0).getDesc();
        assertEquals("Crows can recognise human faces and remember people who threatened them.",
                AESCryptDecrypt.decrypt(TestEnv.key(), stored));
        try {
            AESCryptDecrypt.decrypt("not the key", stored);
            fail();
        } catch (GeneralSecurityException expected) {
        }
        // Main3Activity.decrypt takes the text first and the key second, and it yields "" on a
        // wrong key rather than throwing.
        assertEquals("", Main3Activity.decrypt(stored, "not the key"));
    }
}
