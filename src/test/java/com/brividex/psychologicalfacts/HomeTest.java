/*
 * Robolectric tests of the Home screen, each starting from TestEnv.start(true). They cover the
 * three tabs and the topic subscription, and the share popup. They also cover the back-press
 * order, which ends in an exit dialog with share, rate, smiley and ad-list parts, and what happens
 * when the ads request fails. The rest cover three remote switches (live, redirect, noticeboard)
 * set through TestEnv.home(path, value), the hourly reminder alarm, the interstitial behind the
 * help card, and the donation flow. Started activities are taken one at a time from
 * TestEnv.nextStarted().
 */
package com.brividex.psychologicalfacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brividex.psychologicalfacts.Advertisement.AdvertiseModel;
import com.brividex.psychologicalfacts.dailynotification.AlarmRec;
import com.brividex.psychologicalfacts.frags.FragDetailView;
import com.google.android.gms.ads.AdListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.hsalf.smilerating.SmileRating;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Every rate action is expected to open exactly this store address.
     */
    private static final String STORE = "http://play.google.com/store/apps/details?id=com.brividex.psychologicalfacts";

    @Before
    public void setUp() throws Exception {
        TestEnv.start(true);
    }

    /**
     * Share actions wrap their intent in a chooser; this checks the wrapper and returns the inner
     * intent.
     */
    private static Intent sent(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Only a back press on the first tab raises the exit dialog. If the dialog is not showing, the
     * latest toast text becomes the failure message.
     */
    private static Dialog exitDialog(Home home) {
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(ShadowToast.getTextOfLatestToast(), dialog.isShowing());
        return dialog;
    }

    @Test
    public void homeShowsThreeTabsOverThePager() throws Exception {
        Home home = TestEnv.home();
        SmartTabLayout tabs = home.findViewById(R.id.viewpagertab);
        String[] titles = {"Thoughts", "Category", "Favorites"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i)).getText().toString());
        }
        // The pager has one page per tab title.
        assertEquals(3, home.viewPager.getAdapter().getCount());
        tabs.getTabAt(2).performClick();
        assertEquals(2, home.viewPager.getCurrentItem());
        // Starting Home subscribes to the messaging topic checked here.
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("PsychoFacts"));
    }

    @Test
    public void shareMenuSharesToWhatsAppSharesAppAndRates() throws Exception {
        Home home = TestEnv.home();
        home.findViewById(R.id.ivWA).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        // The three items are the messaging-app share, the plain share and rate.
        assertEquals(3, menu.size());

        // The item listener is called directly with each item in turn, without opening the popup
        // on screen.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(R.id.menu_wa));
        Intent whatsApp = sent(TestEnv.nextStarted());
        // This share targets a single messaging app's package. It attaches an image as a content
        // URI under the app's own provider authority, plus text containing the app id.
        assertEquals("com.whatsapp", whatsApp.getPackage());
        Uri image = whatsApp.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.brividex.psychologicalfacts.provider", image.getAuthority());
        assertTrue(whatsApp.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.brividex.psychologicalfacts"));

        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(R.id.menu_share));
        Intent app = sent(TestEnv.nextStarted());
        assertEquals("text/plain", app.getType());
        assertEquals("Psychological Facts", app.getStringExtra(Intent.EXTRA_SUBJECT));

        // Rate starts ACTION_VIEW on the store page directly, not through a chooser.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(R.id.menu_rate));
        Intent rate = TestEnv.nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getDataString());
    }

    @Test
    public void backPopsDetailThenLeavesFavoritesThenAsksBeforeExit() throws Exception {
        Home home = TestEnv.home();
        home.viewPager.setCurrentItem(2);
        ListView thoughts = home.findViewById(R.id.list_view);
        // Clicking the first row opens FragDetailView in container1 and puts it on the back stack.
        thoughts.performItemClick(null, 0, 0);
        TestEnv.settle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container1) instanceof FragDetailView);
        // The first back press only pops the detail fragment; the pager stays on tab 2.
        home.onBackPressed();
        TestEnv.settle();
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(2, home.viewPager.getCurrentItem());
        // The second back press returns to tab 0 without any dialog; only a back press on tab 0
        // asks before leaving.
        home.onBackPressed();
        assertEquals(0, home.viewPager.getCurrentItem());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Dialog dialog = exitDialog(home);
        // No only dismisses the dialog; Yes finishes the activity.
        dialog.findViewById(R.id.tvNo).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        exitDialog(home).findViewById(R.id.tvYes).performClick();
        assertTrue(home.isFinishing());
    }

    /**
     * Each share and rate button of the exit dialog starts its intent while the dialog stays open.
     */
    @Test
    public void exitDialogSharesRatesAndTakesSmileys() throws Exception {
        Home home = TestEnv.home();
        Dialog dialog = exitDialog(home);
        dialog.findViewById(R.id.ivShareWA).performClick();
        Intent whatsApp = sent(TestEnv.nextStarted());
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertNotNull(whatsApp.getParcelableExtra(Intent.EXTRA_STREAM));
        // The plain share leaves the package unset, so the chooser lists every app that accepts
        // the intent.
        dialog.findViewById(R.id.ivShare).performClick();
        assertNull(sent(TestEnv.nextStarted()).getPackage());
        dialog.findViewById(R.id.ivRate).performClick();
        assertEquals(STORE, TestEnv.nextStarted().getDataString());

        SmileRating smileys = dialog.findViewById(R.id.smile_rating);
        // OKAY, GOOD and GREAT each open the store page and leave the dialog up.
        for (int good : new int[]{SmileRating.OKAY, SmileRating.GOOD, SmileRating.GREAT}) {
            smileys.getChildAt(good).performClick();
            assertEquals(STORE, TestEnv.nextStarted().getDataString());
            assertTrue(dialog.isShowing());
        }
        // TERRIBLE and BAD dismiss the dialog, so each needs a new one; they only toast thanks and
        // start nothing.
        for (int bad : new int[]{SmileRating.TERRIBLE, SmileRating.BAD}) {
            Dialog again = exitDialog(home);
            ((SmileRating) again.findViewById(R.id.smile_rating)).getChildAt(bad).performClick();
            assertEquals("Thanks for your feedback!!", ShadowToast.getTextOfLatestToast());
            assertFalse(again.isShowing());
            assertNull(TestEnv.nextStarted());
        }
    }

    @Test
    public void exitDialogListsUpToThreeRandomAdsWithoutRepeats() throws Exception {
        Home home = TestEnv.home();
        // Home picks three ads, and the id set proves that no ad appears twice.
        assertEquals(3, home.advertiseModelList.size());
        Set<Integer> ids = new HashSet<>();
        for (AdvertiseModel ad : home.advertiseModelList) {
            ids.add(ad.getID());
        }
        assertEquals(3, ids.size());

        RecyclerView ads = exitDialog(home).findViewById(R.id.recyclerViewDialog);
        // Settling lets the dialog's RecyclerView lay out its cells, so getChildAt(0) exists.
        TestEnv.settle();
        assertEquals(3, ads.getAdapter().getItemCount());
        WebView first = ads.getChildAt(0).findViewById(R.id.webview1);
        // Each ad cell loads its link1, wrapped by Config.getHtmlData, into a WebView.
        assertEquals(Config.getHtmlData(home.advertiseModelList.get(0).getLink1()),
                shadowOf(first).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void adsRequestThatFailsShowsAlert() throws Exception {
        // With the ads server unreachable, an alert appears and the ad list stays empty.
        TestEnv.withServerDown(() -> {
            Home home = Robolectric.buildActivity(Home.class).setup().get();
            assertTrue(TestEnv.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            assertTrue(home.advertiseModelList.isEmpty());
        });
    }

    @Test
    public void liveSwitchClosesHomeUnlessOne() throws Exception {
        // A live switch value of "0" finishes Home and "1" keeps it open. With the remote database
        // pointed at a missing file, Home also stays open.
        assertTrue(TestEnv.home("live/pf", "0").isFinishing());
        assertFalse(TestEnv.home("live/pf", "1").isFinishing());
        TestEnv.start(true);
        // The property points the remote database at a file that is not there.
        System.setProperty("psychofacts.remoteDatabase", "missing.json");
        Home noTree = Robolectric.buildActivity(Home.class).setup().get();
        TestEnv.settle();
        assertFalse(noTree.isFinishing());
    }

    @Test
    public void redirectSwitchShowsUpdateDialogOpeningItsUrl() throws Exception {
        // A redirect value of "none" shows no update dialog; a URL shows it, and its positive
        // button opens that URL.
        TestEnv.home("redirect/pf", "none");
        assertNull(TestEnv.alert("New Update Available You Must Update Now!"));
        Home home = TestEnv.home("redirect/pf", "https://update.example/pf");
        AlertDialog dialog = TestEnv.alert("New Update Available You Must Update Now!");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestEnv.settle();
        assertEquals("https://update.example/pf", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void noticeboardSwitchShowsOrHidesTheNotice() throws Exception {
        // A URL shows the notice card and the gif, and tapping the gif opens the URL; "none" hides
        // both the card and the text.
        Home home = TestEnv.home("noticeboard/pf", "https://notice.example/pf");
        TextView text = home.findViewById(R.id.noticeBoardTV);
        assertEquals(View.VISIBLE, home.findViewById(R.id.noticeBoardCV).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.loginGif).getVisibility());
        assertEquals("New Update From Developer Click Here!", text.getText().toString());
        home.findViewById(R.id.loginGif).performClick();
        assertEquals("https://notice.example/pf", shadowOf(home).getNextStartedActivity().getDataString());

        Home none = TestEnv.home("noticeboard/pf", "none");
        assertEquals(View.GONE, none.findViewById(R.id.noticeBoardCV).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.noticeBoardTV).getVisibility());
    }

    @Test
    public void firstStartSchedulesHourlyReminderOnce() throws Exception {
        ShadowAlarmManager alarms = shadowOf(TestEnv.app().getSystemService(AlarmManager.class));
        // The first start schedules a repeating hourly alarm whose PendingIntent targets AlarmRec.
        TestEnv.home();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
        assertEquals(AlarmRec.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // A second start schedules nothing, so the alarm is set only once.
        TestEnv.home();
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void helpCardShowsInterstitial() throws Exception {
        Home home = TestEnv.home();
        boolean[] opened = {false};
        // The listener records onAdOpened, so the test can tell the interstitial was really shown.
        home.myAdds.mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                opened[0] = true;
            }
        });
        assertTrue(home.myAdds.mInterstitialAd.isLoaded());
        home.findViewById(R.id.cvHelp2).performClick();
        assertTrue(opened[0]);
    }

    @Test
    public void donationDoesNothingUntilBillingIsReady() throws Exception {
        // Making the billing service unbindable keeps billing from becoming ready, so the tap
        // raises no toast.
        shadowOf(TestEnv.app()).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        Home home = TestEnv.home();
        home.findViewById(R.id.cvHelp3).performClick();
        TestEnv.settle();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void donationReportsUnpaidAndAPurchaseToasts() throws Exception {
        Home home = TestEnv.home();
        // Taps until billing has reported ready; the stand-in then answers the purchase unpaid.
        assertTrue(TestEnv.settle(() -> {
            // Each poll taps the card again, because taps made before billing is ready do nothing.
            home.findViewById(R.id.cvHelp3).performClick();
            return "Payment error!! ".equals(ShadowToast.getTextOfLatestToast());
        }));
        // Calling the purchase callback with the donation product id must toast success.
        home.onProductPurchased("psychological_facts_donation", null);
        assertEquals("Payment Successful\n All Sticker Packs Unlocked Cheers!!", ShadowToast.getTextOfLatestToast());
    }
}
