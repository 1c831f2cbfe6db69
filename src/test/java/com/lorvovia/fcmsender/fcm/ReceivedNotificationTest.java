/*
 * Tests what happens when a push arrives. The messaging service is built through Robolectric and
 * given a RemoteMessage made from a Bundle of extras. The posted notifications are then read back
 * from the shadow NotificationManager. Their tap intents, or a plain launch intent, are passed
 * through MainActivity, which must start NotificationActivity; that page's text views and data
 * table are then checked. Preferences holds the notification id counter, which the wrap test sets
 * before receiving.
 */
package com.lorvovia.fcmsender.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.lorvovia.fcmsender.R;
import com.lorvovia.fcmsender.sharedpreferences.Preferences;
import com.lorvovia.fcmsender.ui.activity.MainActivity;
import com.lorvovia.fcmsender.ui.activity.NotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReceivedNotificationTest {

    /**
     * The application context from Robolectric; the notification manager, the channel id string
     * and the expected message-type strings all come from it.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager notificationManager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void eachPushIsPostedWithItsOwnContentAndItsTapOpensTheNotificationPage() {
        // The two pushes arrive in order, and the asserts expect them under ids 1 and 2. Checking
        // both shows that each notification keeps its own title and body instead of taking the
        // latest push's content.
        receive(push("Hello", "World", "colour", "blue", "size", "9"));
        // A null body and a single data pair; only this notification's title is checked.
        receive(push("Data only", null, "k", "v"));

        assertEquals("Data only", shadowOf(notificationManager).getNotification(2).extras.getString(Notification.EXTRA_TITLE));
        Notification notification = shadowOf(notificationManager).getNotification(1);
        assertEquals("Hello", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("World", notification.extras.getString(Notification.EXTRA_TEXT));
        String channelId = context.getString(R.string.default_notification_channel_id);
        assertEquals(channelId, notification.getChannelId());
        assertNotNull(notificationManager.getNotificationChannel(channelId));
        // getSavedIntent gets back the Intent wrapped in the notification's PendingIntent, so its
        // action and target can be checked and the intent replayed.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("fcm_sender_notification", tap.getAction());
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());

        // The tap goes to MainActivity first; open asserts that it forwards to
        // NotificationActivity.
        NotificationActivity page = open(tap);

        assertEquals(context.getString(R.string.data_message), text(page, R.id.message_type_textview));
        assertEquals("Hello", text(page, R.id.message_title_textview));
        assertEquals("World", text(page, R.id.message_body_textview));
        // The first row is the table header. After it come only the push's own data keys; from,
        // google.message_id and the gcm.notification keys are left out.
        assertEquals(Arrays.asList("Key:Value", "colour:blue", "size:9"), rows(page));
    }

    @Test
    public void trayLaunchShowsTheDataWithoutTheReservedKeys() {
        // The extras sit directly on an ACTION_MAIN intent, as in a launch from the tray, with no
        // gcm.notification title or body.
        Intent launch = new Intent(Intent.ACTION_MAIN);
        launch.putExtra("from", "1234");
        launch.putExtra("google.message_id", "0:1");
        launch.putExtra("google.original_priority", "high");
        launch.putExtra("zeta", "last");
        launch.putExtra("alpha", "first");

        NotificationActivity page = open(launch);

        assertEquals(context.getString(R.string.notification_message), text(page, R.id.message_type_textview));
        // The from and google.* keys are dropped. alpha is listed before zeta even though it was
        // added after it.
        assertEquals(Arrays.asList("Key:Value", "alpha:first", "zeta:last"), rows(page));
    }

    @Test
    public void localIdCountsUpAndWrapsToZero() {
        // With the counter at 65533, the next push is posted as 65534. The one after that is
        // posted as 0 rather than 65535, and 0 is what ends up stored.
        Preferences.set("notification_local_id", 65533);

        receive(push("One", null));
        assertEquals("One", shadowOf(notificationManager).getNotification(65534).extras.getString(Notification.EXTRA_TITLE));

        receive(push("Two", null));
        assertEquals("Two", shadowOf(notificationManager).getNotification(0).extras.getString(Notification.EXTRA_TITLE));
        // The default of -1 only comes back if nothing is stored, so this checks the stored
        // counter itself.
        assertEquals(0, (int) Preferences.get("notification_local_id", -1));
    }

    @Test
    public void pageWithoutDataHidesTheTableGoesBackOnHomeAndFinishesWithoutANotification() {
        receive(push("Plain", "Text"));
        // The tap intent of the only posted notification, taken out of its PendingIntent.
        NotificationActivity page = open(shadowOf(shadowOf(notificationManager).getAllNotifications().get(0).contentIntent).getSavedIntent());

        assertEquals(View.GONE, page.findViewById(R.id.data_table_layout).getVisibility());
        assertFalse(page.isFinishing());
        // Selecting the home item must finish the page, which was not finishing before.
        page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(page.isFinishing());

        // Opened with no intent extras at all, NotificationActivity finishes itself straight away.
        assertTrue(Robolectric.buildActivity(NotificationActivity.class).setup().get().isFinishing());
    }

    /**
     * data is a flat list of key, value pairs. An odd count would throw at data[index + 1].
     */
    private static Bundle push(String title, String body, String... data) {
        Bundle extras = new Bundle();
        extras.putString("from", "1234");
        extras.putString("google.message_id", "0:1");
        extras.putString("gcm.notification.title", title);
        extras.putString("gcm.notification.body", body);

        for (int index = 0; index < data.length; index += 2) {
            extras.putString(data[index], data[index + 1]);
        }

        return extras;
    }

    private static void receive(Bundle extras) {
        // A new service for each push, created through the controller so that onCreate has run
        // before onMessageReceived.
        Robolectric.buildService(AppFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(extras));
    }

    /** Launches MainActivity with the intent and opens the page it starts. */
    private static NotificationActivity open(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Null if MainActivity started nothing, in which case the next line fails.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric does not start the forwarded activity itself, so it is built here from the
        // forwarded intent.
        return Robolectric.buildActivity(NotificationActivity.class, started).setup().get();
    }

    private static String text(NotificationActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static List<String> rows(NotificationActivity page) {
        TableLayout table = (TableLayout) page.findViewById(R.id.data_table_layout);
        List<String> rows = new ArrayList<>();

        for (int index = 0; index < table.getChildCount(); index++) {
            TableRow row = (TableRow) table.getChildAt(index);
            // Each row's first two children are the key and value views, joined with a colon to
            // match the expected lists.
            rows.add(((TextView) row.getChildAt(0)).getText() + ":" + ((TextView) row.getChildAt(1)).getText());
        }

        return rows;
    }
}
