/*
 * Drives Home's fragments after TestEnv.home, which builds Home with the key stored and waits for
 * the ad list to load. DailyThoughts lists 100 decrypted facts; its heart toggles favourites and
 * drops rows left unhearted, and a tap opens FragDetailView. FragHackList lists eight categories,
 * opens Main3Activity with "cat", and loads interstitials according to remote flags. FragFav is
 * checked for newest-first order, unhearting, reload on resume, and a missing or wrong key.
 * FragDetailView is checked for paging, liking, restyling, sharing and animation timing. Favourite
 * state is read through DBAssetHelper.getFav.
 */
package com.brividex.psychologicalfacts.frags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brividex.psychologicalfacts.DBAssetHelper;
import com.brividex.psychologicalfacts.Home;
import com.brividex.psychologicalfacts.LifeHackModel;
import com.brividex.psychologicalfacts.Main3Activity;
import com.brividex.psychologicalfacts.R;
import com.brividex.psychologicalfacts.TestEnv;
import com.brividex.psychologicalfacts.ads.Ad_IDs;
import com.techpurush.commonandroidutility.SharedPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;


@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    /**
     * This compares the resource id a drawable was created from, instead of comparing pixels.
     */
    private static int drawable(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * A decrypted fact is a plain sentence, not Base64.
     */
    private static void assertPlain(String text) {
        assertNotNull(text);
        // matches covers the whole string, so a capital first letter and a final period are
        // required, and any =, + or / fails the check. The text itself is used as the failure
        // message.
        assertTrue(text, text.matches("[A-Z][^=+/]*\\."));
    }

    /**
     * Two taps bring both the stored flag and the icon back to where they started.
     */
    private static void assertHeartTogglesFavourite(View row, int id) {
        DBAssetHelper db = new DBAssetHelper(TestEnv.app());
        ImageView heart = row.findViewById(R.id.likeIV);
        assertEquals(R.drawable.heare, drawable(heart));
        heart.performClick();
        assertEquals(1, db.getFav(id));
        assertEquals(R.drawable.hearf, drawable(heart));
        heart.performClick();
        assertEquals(0, db.getFav(id));
        assertEquals(R.drawable.heare, drawable(heart));
    }

    @Test
    public void thoughtsListHundredDecryptedFactsWithHeartAndDetail() throws Exception {
        Home home = TestEnv.home();
        DailyThoughts thoughts = TestEnv.fragment(home, DailyThoughts.class);
        ListView list = thoughts.getView().findViewById(R.id.list_view);
        assertEquals(100, list.getAdapter().getCount());
        for (LifeHackModel fact : thoughts.arrayList) {
            assertPlain(fact.getDesc());
        }
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(thoughts.arrayList.get(0).getDesc(), ((TextView) row.findViewById(R.id.item_tv)).getText().toString());
        assertHeartTogglesFavourite(row, thoughts.arrayList.get(0).getId());
        // The unhearted row is removed by delayed work, which settle runs: 100 rows become 99.
        TestEnv.settle();
        assertEquals(99, list.getAdapter().getCount());

        // A row tap replaces container1 with FragDetailView.
        list.performItemClick(row, 0, 0);
        TestEnv.settle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container1) instanceof FragDetailView);
    }

    private static ImageView heart(ListView list, int position) {
        // getView builds a fresh row each call, yet its heart acts on the item at that position.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.likeIV);
    }

    @Test
    public void quickHeartTapsDropOnlyTheThoughtsLeftUnhearted() throws Exception {
        Home home = TestEnv.home();
        DailyThoughts thoughts = TestEnv.fragment(home, DailyThoughts.class);
        ListView list = thoughts.getView().findViewById(R.id.list_view);
        // The models are held so their identity can be checked after rows are removed.
        LifeHackModel second = thoughts.arrayList.get(1), fourth = thoughts.arrayList.get(3);
        ImageView first = heart(list, 0), two = heart(list, 1), third = heart(list, 2);
        first.performClick();
        two.performClick();
        third.performClick();
        // A freshly built row shows the hearted icon, so the state lives with the item, not the
        // view.
        assertEquals(R.drawable.hearf, drawable(heart(list, 0)));

        // Within 200 ms: the first and third un-hearted, the second un-hearted and hearted again.
        first.performClick();
        third.performClick();
        two.performClick();
        two.performClick();
        TestEnv.settle();
        // Worked example: first and third end unhearted and are dropped, 100 - 2 = 98. The second
        // ends hearted and stays, so it moves to index 0 and the fourth moves to index 1.
        assertEquals(98, list.getAdapter().getCount());
        assertSame(second, thoughts.arrayList.get(0));
        assertSame(fourth, thoughts.arrayList.get(1));
    }

    @Test
    public void categoryGridCutsNamesAtQuAndOpensTheCategory() throws Exception {
        Home home = TestEnv.home();
        FragHackList categories = TestEnv.fragment(home, FragHackList.class);
        RecyclerView grid = categories.getView().findViewById(R.id.recV);
        assertEquals(8, grid.getAdapter().getItemCount());
        View love = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Love ", ((TextView) love.findViewById(R.id.item_tv)).getText().toString());
        assertEquals("Memory", ((TextView) grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_tv)).getText().toString());
        love.performClick();
        Intent open = TestEnv.nextStarted();
        assertEquals(Main3Activity.class.getName(), open.getComponent().getClassName());
        // The category id is the grid position plus one: position 1 gives cat 2.
        assertEquals(2, open.getIntExtra("cat", 0));
        // With no ad flag set, no ad helper is made. Putting null into a JSONObject removes the
        // key, so an explicit null behaves the same way.
        assertNull(categories.myAdds);
        assertNull(TestEnv.fragment(TestEnv.home("adshowflag/lh", null), FragHackList.class).myAdds);
    }

    @Test
    public void categoryTapShowsInterstitialWhenRemoteFlagIsOne() throws Exception {
        Home home = TestEnv.home("adshowflag/lh", "1");
        FragHackList categories = TestEnv.fragment(home, FragHackList.class);
        // A remote flag of "1" makes the fragment load an interstitial up front.
        assertTrue(categories.myAdds.mInterstitialAd.isLoaded());
        RecyclerView grid = categories.getView().findViewById(R.id.recV);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(1, TestEnv.nextStarted().getIntExtra("cat", 0));
        // The tap shows the loaded ad and still opens the category.
        assertTrue(!categories.myAdds.mInterstitialAd.isLoaded());
    }

    @Test
    public void testModeUsesTheDemoTesterUnit() throws Exception {
        // isTestMode is static, so the finally block puts it back for later tests.
        Ad_IDs.isTestMode = "yes";
        try {
            // With the test flag "0", no test ad helper is made.
            FragHackList off = TestEnv.fragment(TestEnv.home("livetest/pf", "0", "Users/DemoTester", "unit/1"), FragHackList.class);
            assertNull(off.myAdds2);
            Home home = TestEnv.home("livetest/pf", "1", "Users/DemoTester", "unit/1", "adshowflagtest/pf", "1");
            FragHackList categories = TestEnv.fragment(home, FragHackList.class);
            assertEquals("Welcome DemoTester", ShadowToast.getTextOfLatestToast());
            // The value stored for DemoTester under Users becomes the fragment's ad unit, and the
            // toast greets that user.
            assertEquals("unit/1", categories.adUnit);
            assertTrue(categories.myAdds2.mInterstitialAd.isLoaded());
            RecyclerView grid = categories.getView().findViewById(R.id.recV);
            grid.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertTrue(!categories.myAdds2.mInterstitialAd.isLoaded());
        } finally {
            Ad_IDs.isTestMode = "no";
        }
    }

    @Test
    public void favoritesNewestFirstDecryptedUnheartRemovesAndReloadOnResume() throws Exception {
        TestEnv.start(true);
        DBAssetHelper db = new DBAssetHelper(TestEnv.app());
        db.setFav(5, 1);
        // The sleep keeps the two marks apart in time, so newest-first order gives 9 before 5.
        Thread.sleep(5);
        db.setFav(9, 1);
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        Home home = controller.get();
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(2);
        FragFav favorites = TestEnv.fragment(home, FragFav.class);
        assertTrue(TestEnv.settle(() -> favorites.adapter != null));
        ListView list = favorites.getView().findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(9, favorites.arrayList.get(0).getId());
        assertEquals(5, favorites.arrayList.get(1).getId());
        assertPlain(favorites.arrayList.get(0).getDesc());

        // A null view is accepted; position 1 opens the detail for id 5.
        list.performItemClick(null, 1, 0);
        TestEnv.settle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container1) instanceof FragDetailView);

        View row = list.getAdapter().getView(0, null, list);
        ((ImageView) row.findViewById(R.id.likeIV)).performClick();
        // The flag is cleared at once, while the row disappears only after settling.
        assertEquals(0, db.getFav(9));
        TestEnv.settle();
        assertEquals(1, list.getAdapter().getCount());

        db.setFav(20, 1);
        // A favourite added outside the screen shows up only after the reload on resume, newest
        // first: 20, then 5.
        controller.pause().resume();
        assertTrue(TestEnv.settle(() -> favorites.arrayList.size() == 2 && favorites.arrayList.get(0).getId() == 20));
        assertEquals(5, favorites.arrayList.get(1).getId());
    }

    @Test
    public void favoritesWithoutAWorkingKeyDoNotCrash() throws Exception {
        TestEnv.start(false);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(2);
        TestEnv.settle();
        // With no key the list never gets an adapter, and nothing throws.
        assertNull(TestEnv.fragment(home, FragFav.class).adapter);

        SharedPrefUtils.saveData(TestEnv.app(), "appname", "not the key");
        new DBAssetHelper(TestEnv.app()).setFav(5, 1);
        Home other = Robolectric.buildActivity(Home.class).setup().get();
        ((ViewPager) other.findViewById(R.id.viewpager)).setCurrentItem(2);
        FragFav favorites = TestEnv.fragment(other, FragFav.class);
        assertTrue(TestEnv.settle(() -> favorites.adapter != null));
        ListView list = favorites.getView().findViewById(R.id.list_view);
        // With a wrong key the row shows an empty string instead of undecryptable text.
        assertEquals("", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_tv)).getText().toString());
    }

    @Test
    public void detailViewPagesLikesRestylesAndShares() throws Exception {
        Home home = TestEnv.home();
        DailyThoughts thoughts = TestEnv.fragment(home, DailyThoughts.class);
        ListView list = thoughts.getView().findViewById(R.id.list_view);
        list.performItemClick(null, 0, 0);
        TestEnv.settle();
        FragDetailView detail = (FragDetailView) home.getSupportFragmentManager().findFragmentById(R.id.container1);
        View view = detail.getView();
        TextView text = view.findViewById(R.id.item_tv);
        assertEquals(thoughts.arrayList.get(0).getDesc(), text.getText().toString());

        view.findViewById(R.id.prev).performClick();
        // Paging back from the first fact only shows a toast.
        assertEquals("On first element!!", ShadowToast.getTextOfLatestToast());
        view.findViewById(R.id.next).performClick();
        assertEquals(thoughts.arrayList.get(1).getDesc(), text.getText().toString());

        ImageView like = view.findViewById(R.id.likeIVDialog);
        like.performClick();
        // The like is stored by the shown fact's id, and paging back shows the previous fact's
        // unliked icon.
        assertEquals(1, new DBAssetHelper(home).getFav(thoughts.arrayList.get(1).getId()));
        assertEquals(R.drawable.hearf, drawable(like));
        view.findViewById(R.id.prev).performClick();
        assertEquals(R.drawable.heare, drawable(like));

        Object font = text.getTypeface();
        view.findViewById(R.id.ivChangeFont2).performClick();
        // Identity comparison: each change must install a new typeface or background object.
        assertNotSame(font, text.getTypeface());
        Drawable background = view.findViewById(R.id.llShare2).getBackground();
        view.findViewById(R.id.ivChangeBackground2).performClick();
        assertNotSame(background, view.findViewById(R.id.llShare2).getBackground());

        view.findViewById(R.id.ivShare22).performClick();
        Intent chooser = TestEnv.nextStarted();
        // The chooser wraps the share intent, whose stream is a FileProvider uri with the app's
        // authority. The image is written to the external cache.
        Uri image = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.brividex.psychologicalfacts.provider", image.getAuthority());
        assertTrue(new File(home.getExternalCacheDir(), "Image.jpg").exists());

        // Enter and exit alternate over 28 calls, and each animation lasts 500 ms.
        for (int i = 0; i < 28; i++) {
            assertEquals(500L, detail.onCreateAnimation(0, i % 2 == 0, 0).getDuration());
        }

        // Position 99 is the last fact, so next only shows a toast.
        list.performItemClick(null, 99, 0);
        TestEnv.settle();
        FragDetailView last = (FragDetailView) home.getSupportFragmentManager().findFragmentById(R.id.container1);
        last.getView().findViewById(R.id.next).performClick();
        assertEquals("On last element!!", ShadowToast.getTextOfLatestToast());
    }
}
