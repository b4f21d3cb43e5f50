/*
 * Starts the app the way a launcher would and reports the screen it ends on. It starts a
 * BackendServer from the backend data file, points the app at it, and binds UnpaidBillingService
 * for the billing component. It then builds the manifest's launcher activity and follows each
 * activity that one starts, until no new activity is started within the wait. It prints the
 * visible texts of that final screen, then renders the screen into target/home.png using native
 * graphics.
 */
package com.brividex.psychologicalfacts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.BackendServer;
import standin.UnpaidBillingService;

/**
 * The host's part of starting the app (README "Start"): the stand-in server and settings, then the
 * manifest's launcher activity, followed to the screen it opens; prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = new BackendServer("stubs/backend-data.json", 0);
        // This runs before any activity is built, so requests the app makes during launch reach
        // this server.
        server.pointAppAtMe();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric hands this binder to any bindService call for that component name, so the
        // app's billing connection succeeds inside the test.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "billing"), new UnpaidBillingService());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            // The class named by each started intent is loaded and built with that intent.
            // asSubclass throws if the class is not an Activity, and setup runs the whole
            // create-to-resume sequence.
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            intent = null;
            // This polls up to 100 times at 50 ms, about 5 s. Idling the main looper runs posted
            // work and callbacks from background threads. For example, if the launcher starts
            // Home, Home is built next; if Home starts nothing within 5 s, the loop ends with
            // activity set to Home.
            for (int i = 0; i < 100 && intent == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(app).getNextStartedActivity();
                Thread.sleep(50);
            }
        }
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        printTexts(screen);
        // The size comes from the laid-out decor view. NATIVE graphics mode makes draw produce
        // real pixels rather than an empty bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is resolved against the working directory, so the target folder has to exist
        // before the stream is opened.
        File png = new File("target/home.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
        server.stop();
    }

    private static void printTexts(View view) {
        // A view that is not shown, or has no part on screen, is skipped together with its whole
        // subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // The walk is depth-first in child order, so texts print in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
