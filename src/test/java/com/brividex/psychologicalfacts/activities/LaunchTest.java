/*
 * Checks what the launcher activity Main2Activity does in four cases. With no stored key and the
 * server reachable, it fetches the key, stores it under "appname" and opens Home. With a stored
 * key, it opens Home at once whether or not there is a network. With no key, either offline or
 * with the server stopped, it shows a dialog whose positive button restarts Main2Activity. Each
 * test starts from TestEnv.start, which prepares a fresh remote tree and billing binding and
 * stores the key only when passed true.
 */
package com.brividex.psychologicalfacts.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.appcompat.app.AlertDialog;

import com.brividex.psychologicalfacts.Home;
import com.brividex.psychologicalfacts.TestEnv;
import com.techpurush.commonandroidutility.SharedPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * The dialog text is compared character for character, including the embedded newline.
     */
    private static final String ASK = "Please connect to Internet & restart the App!! \nThis is only one time activity.";

    /**
     * Starts the activity that the manifest names as the launcher.
     */
    private static Main2Activity launch() {
        Intent launch = TestEnv.app().getPackageManager().getLaunchIntentForPackage(TestEnv.app().getPackageName());
        // This guards that the manifest still names Main2Activity as the launcher, so every test
        // here goes through the real entry point.
        assertEquals(Main2Activity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(Main2Activity.class, launch).setup().get();
    }

    private static void offline() {
        // A null active network makes ConnectivityManager report no connection to the app.
        shadowOf(TestEnv.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    private static void assertAsksAndRestarts(Main2Activity activity) throws Exception {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(ASK, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(activity.isFinishing());
        // While the dialog is up, no key has been stored, so the failure path writes nothing.
        assertNull(SharedPrefUtils.getStringData(activity, "appname"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // This lets the posted restart run before the started intent is read.
        TestEnv.settle();
        assertEquals(Main2Activity.class.getName(), TestEnv.nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstLaunchFetchesAndStoresTheKeyThenOpensHome() throws Exception {
        TestEnv.start(false);
        Main2Activity activity = launch();
        // The key arrives over HTTP in the background, so the test waits up to 10 s for the
        // activity to finish.
        assertTrue(TestEnv.settle(activity::isFinishing));
        assertEquals(TestEnv.key(), SharedPrefUtils.getStringData(activity, "appname"));
        assertEquals(Home.class.getName(), TestEnv.nextStarted().getComponent().getClassName());
    }

    @Test
    public void storedKeyOpensHomeAtOnceOnlineAndOffline() throws Exception {
        TestEnv.start(true);
        // With a stored key the activity finishes during setup itself, so no settling is needed.
        assertTrue(launch().isFinishing());
        assertEquals(Home.class.getName(), TestEnv.nextStarted().getComponent().getClassName());
        offline();
        assertTrue(launch().isFinishing());
        assertEquals(Home.class.getName(), TestEnv.nextStarted().getComponent().getClassName());
    }

    @Test
    public void offlineWithoutKeyAsksToConnectAndRestarts() throws Exception {
        TestEnv.start(false);
        offline();
        assertAsksAndRestarts(launch());
    }

    @Test
    public void failedRequestWithoutKeyAsksToConnectAndRestarts() throws Exception {
        TestEnv.start(false);
        // The shared server is stopped and then restarted on the same port, so later tests still
        // reach it. Here the network is up but the request itself fails.
        TestEnv.withServerDown(() -> {
            Main2Activity activity = launch();
            // The dialog appears only after the failed request returns, so the test waits for it.
            assertTrue(TestEnv.settle(() -> ShadowDialog.getLatestDialog() != null));
            assertAsksAndRestarts(activity);
        });
    }
}
