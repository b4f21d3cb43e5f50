package com.brividex.psychologicalfacts;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.techpurush.commonandroidutility.SharedPrefUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.BackendServer;
import standin.UnpaidBillingService;

/**
 * What every test starts from: the stand-in server (one for the run, as the app's Retrofit client
 * is made once), the remote database tree, the billing stand-in, and a way to let the main looper
 * and the background work settle.
 */
public class TestEnv {
    public static BackendServer SERVER = server(0);

    static BackendServer server(int port) {
        try {
            BackendServer server = new BackendServer("stubs/backend-data.json", port);
            server.pointAppAtMe();
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public interface Check {
        void run() throws Exception;
    }

    /**
     * Runs the check with the server down, then brings it back on the same port.
     */
    public static void withServerDown(Check check) throws Exception {
        int port = SERVER.port();
        SERVER.stop();
        try {
            check.run();
        } finally {
            SERVER = server(port);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts a test: the shipped remote tree with the given values set ("live/pf", "1", ...), the
     * billing stand-in bound, and, when asked, the content key stored as a first launch stores it.
     */
    public static void start(boolean keyStored, String... remote) throws Exception {
        SERVER.pointAppAtMe();
        JSONObject tree = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/remote-database.json")), StandardCharsets.UTF_8));
        for (int i = 0; i < remote.length; i += 2) {
            String[] path = remote[i].split("/");
            tree.getJSONObject("kadityalabs").getJSONObject(path[0]).put(path[1], remote[i + 1]);
        }
        File file = File.createTempFile("remote", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), tree.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("psychofacts.remoteDatabase", file.getPath());
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "billing"), new UnpaidBillingService());
        // FileProvider keeps the roots it resolved in a static map; each test has new folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        if (keyStored) {
            SharedPrefUtils.saveData(app(), "appname", key());
        }
    }

    public static String key() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend-data.json")), StandardCharsets.UTF_8))
                .getJSONObject("tables").getString("Pass");
    }

    /**
     * Runs the main looper while background work (HTTP, AsyncTask) finishes, until done or 10 s.
     */
    public static boolean settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * Lets the main looper, its delayed posts (up to 300 ms) and short background work run.
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Home as the launcher opens it, settled, with the given remote values.
     */
    public static Home home(String... remote) throws Exception {
        start(true, remote);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        settle(() -> !home.advertiseModelList.isEmpty());
        return home;
    }

    public static <T> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /**
     * The shown alert dialog with this message, or null.
     */
    public static AlertDialog alert(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }
}
