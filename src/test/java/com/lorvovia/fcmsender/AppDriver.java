package com.lorvovia.fcmsender;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvovia.fcmsender.server.StandInServer;
import com.lorvovia.fcmsender.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app in tests as a user would: launches it, finds its pages and tabs, and waits for answers.
 */
public final class AppDriver {

    private static StandInServer server;

    private AppDriver() {}

    /** A server key of the user's own, that the stand-in accepts too. */
    public static final String OWN_SERVER_KEY = "AAAA-own-server-key";

    /** Starts the stand-in server once, with the bundled test key and the own key, and points fcm.url at it. */
    public static synchronized StandInServer server() throws Exception {
        // Synchronized null check: the first call starts the server, and later calls get the same
        // one with fcm.url unchanged.
        if (server == null) {
            server = StandInServer.start(RuntimeEnvironment.getApplication().getString(R.string.fcm_server_key), OWN_SERVER_KEY);
            // Set once with the first server's port. Every later test sends to this same endpoint.
            System.setProperty("fcm.url", server.url("/fcm/send"));
        }

        return server;
    }

    public static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static <T extends Fragment> T page(Activity activity, Class<T> type) {
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }

        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The tab views, in order. */
    public static ViewGroup tabs(Activity activity) {
        // The TabLayout's first child holds one view per tab. The cast relies on that layout.
        return (ViewGroup) ((TabLayout) activity.findViewById(R.id.tab_layout)).getChildAt(0);
    }

    public static void tapTab(Activity activity, String title) {
        ViewGroup tabs = tabs(activity);

        for (int index = 0; index < tabs.getChildCount(); index++) {
            // The title must match exactly, including case.
            if (((TextView) tabs.getChildAt(index)).getText().toString().equals(title)) {
                tabs.getChildAt(index).performClick();
                return;
            }
        }

        throw new AssertionError("no tab " + title);
    }

    /** Runs the main looper until the condition holds, as answers from the network arrive on it. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Waits at most 10 seconds.
        long deadline = System.currentTimeMillis() + 10000;

        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Runs the tasks queued on the main looper. The sleep gives network threads time to
            // post their answers between passes.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // Checks once more after the loop, so a condition that became true on the last pass still
        // passes.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
