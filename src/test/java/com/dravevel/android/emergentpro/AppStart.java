package com.dravevel.android.emergentpro;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.GridView;

import com.android.daqsoft.emergent.R;

import com.dravevel.android.emergentpro.splash.SplashActivity;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the stand-in back end on the port of config.properties, and the app started from
 * its launcher as a user starts it.
 */
public final class AppStart {
    /** A device that the stand-in's data knows as an admin, and one it knows as a plain user. */
    public static final String ADMIN_DEVICE = "device-admin-01";
    public static final String USER_DEVICE = "device-user-02";

    private static BackendServer server;

    private AppStart() {
    }

    /** The back end, started once (launch reloads it from its data file for each test). */
    public static BackendServer server() {
        if (server == null) {
            server = BackendServer.start(18080, Paths.get("stubs/server/data.json"));
        }
        return server;
    }

    /** Stops the back end; the next server() starts it again. */
    public static void stopServer() {
        server.stop();
        server = null;
    }

    /**
     * Boots SplashActivity on a device with the given id and returns the tab screen that it opens
     * once the login reply is back, with its home tab showing.
     */
    public static TabMainActivity launch(String deviceId) {
        server().reset();
        return boot(deviceId);
    }

    /** As launch, against whatever back end config.properties points at. */
    public static TabMainActivity boot(String deviceId) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, deviceId);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return next(splash, TabMainActivity.class);
    }

    /** The home tab's activity (a tab's views live in its own activity). */
    public static MainActivity home(TabMainActivity tabs) {
        return (MainActivity) tabs.getLocalActivityManager().getCurrentActivity();
    }

    /** Taps item {@code item} of the home grid and returns the screen it opens. */
    public static <T extends Activity> T openFromGrid(TabMainActivity tabs, int item, Class<T> type) {
        MainActivity home = home(tabs);
        GridView grid = home.findViewById(R.id.index_gridview);
        grid.performItemClick(grid.getChildAt(item), item, item);
        return next(home, type);
    }

    /**
     * Waits for the activity that {@code from} starts next, checks its class, and creates and
     * resumes it as the system would.
     */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Runs the main looper until the condition holds; the requests run on real threads. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the view with that id exists in the activity, and returns it. */
    public static <V extends android.view.View> V view(Activity activity, int id) {
        waitUntil(() -> activity.findViewById(id) != null);
        V v = activity.findViewById(id);
        assertNotNull(v);
        return v;
    }
}
