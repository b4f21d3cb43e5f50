/*
 * Robolectric tests of the remaining screens and stores. They cover the parallax list
 * MainActivity55 for a text category, and the hacks database behind DBAssetHelper2 with its random
 * pick and favourites. They also cover DBManager's writes and its separate favs.db table, and the
 * developer checks TestActivity and TestClass.
 */
package com.brividex.psychologicalfacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {

    @Test
    public void lifeHacksOfOneCategoryInTheParallaxList() throws Exception {
        TestEnv.start(true);
        // The category arrives as a String extra, unlike the integer extra of the facts screen.
        MainActivity55 activity = Robolectric.buildActivity(MainActivity55.class,
                new Intent(TestEnv.app(), MainActivity55.class).putExtra("cat", "Food & Drinks")).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv);
        assertTrue(TestEnv.settle(() -> list.getAdapter() != null));
        TestEnv.settle();
        // This category holds two hacks; the screen also toasts "4".
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Put a wooden spoon across a boiling pot to keep it from boiling over.",
                ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_tv)).getText().toString());
        assertEquals("4", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hacksStoreKeepsFavouritesRandomHacksAndCategories() throws Exception {
        TestEnv.start(true);
        Context app = TestEnv.app();
        DBAssetHelper2 hacks = new DBAssetHelper2(app);
        // A name's index in this list plus 12 gives the category text: "Food and Drinks" is "12"
        // and "Genius" is "13".
        List<String> names = Arrays.asList("Food and Drinks", "Genius", "Health and Fitness", "Solutions", "Technology",
                "Money Savers", "Parenting", "Relationship", "Life Tips", "Study Boosters", "Survival", "Brainy", "Party");
        for (int i = 0; i < 20; i++) {
            // getRandomHack joins the category name and the text with "@", so split gives the name
            // first and the text second.
            String[] random = hacks.getRandomHack().split("@");
            assertTrue(random[0], !random[0].equals("null") && !random[0].equals("Random"));
            assertTrue(random[1].endsWith("."));
            // The random text must be the first hack of the category it names.
            assertEquals(hacks.getUserData("" + (12 + names.indexOf(random[0]))).get(0).getDesc(), random[1]);
        }
        LifeHackModel2 first = hacks.getUserData("12").get(0);
        // Category "12" holds a single row at this point; storeToDB below adds a second.
        assertEquals(1, hacks.getUserData("12").size());
        assertEquals("12", first.getCat());
        // setFav works by id, getFav(desc) reads by text, setFav(desc, 0) clears by text, and
        // getFav() lists the favourites.
        hacks.setFav(first.getId(), 1);
        assertEquals(1, hacks.getFav(first.getDesc()));
        assertEquals(first.getId(), hacks.getFav().get(0).getId());
        hacks.setFav(first.getDesc(), 0);
        assertTrue(hacks.getFav().isEmpty());

        DBManager.storeToDB("Carry a spare charger.", "12", app);
        assertEquals("Carry a spare charger.", new DBAssetHelper2(app).getUserData("12").get(1).getDesc());

        SQLiteDatabase favs = app.openOrCreateDatabase("favs.db", Context.MODE_PRIVATE, null);
        favs.execSQL("CREATE TABLE IF NOT EXISTS fav(id INTEGER PRIMARY KEY AUTOINCREMENT,url TEXT);");
        // Two "a" rows and one "b" are inserted. readFromDB yields each url once, in insert order,
        // and after deleteFromDB with "a" only "b" is left.
        for (String url : new String[]{"a", "a", "b"}) {
            ContentValues values = new ContentValues();
            values.put("url", url);
            favs.insert("fav", null, values);
        }
        favs.close();
        assertEquals(Arrays.asList("a", "b"), DBManager.readFromDB(app));
        DBManager.deleteFromDB(app, "a");
        assertEquals(Collections.singletonList("b"), DBManager.readFromDB(app));
    }

    @Test
    public void developerChecksFindTheCrowsFactAndSayHi() throws Exception {
        TestEnv.start(true);
        // TestActivity shows an alert whose message is the decrypted crows fact.
        Robolectric.buildActivity(TestActivity.class).setup();
        assertEquals("Crows can recognise human faces and remember people who threatened them.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped to capture what TestClass.main prints, and it is restored in
        // finally so later tests print normally.
        System.setOut(new PrintStream(printed));
        try {
            TestClass.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals("Hi", printed.toString().trim());
    }
}
