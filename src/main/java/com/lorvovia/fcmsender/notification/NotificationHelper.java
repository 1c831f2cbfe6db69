package com.lorvovia.fcmsender.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.lorvovia.fcmsender.R;
import com.lorvovia.fcmsender.model.Notification;
import com.lorvovia.fcmsender.sharedpreferences.Preferences;
import com.lorvovia.fcmsender.ui.activity.MainActivity;

import java.lang.ref.WeakReference;

/**
 * This class is used for creating a notification and send it.
 *
 */
public class NotificationHelper {

    /** This object sends notification. */
    protected static NotificationManager notificationManager;

    /** This object creates notification. */
    protected static NotificationCompat.Builder notificationBuilder;

    /** This object is responsible to manage notification channels for this app's package. */
    protected static NotificationManager notificationChannelManager;

    /** This is the context of this application, used when no context is passed in. */
    protected static WeakReference<Context> weakReferenceContext;

    /**
     * Empty constructor of the NotificationHelper.
     */
    protected NotificationHelper() {}

    /**
     * Initializes the notification manager and notification builder.
     *
     * @param context This application's context.
     */
    public static void initialize(Context context) {
        // A null context leaves any earlier state unchanged.
        if (context != null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // One builder is shared by every notification, and each send overwrites its fields
            // before building.
            notificationBuilder = new NotificationCompat.Builder(context);

            // Notification channels exist only from API 26 (O), so on older versions this manager
            // stays null and no channel is created.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationChannelManager = context.getSystemService(NotificationManager.class);
            }

            // Held weakly so this static field does not keep the context alive on its own.
            weakReferenceContext = new WeakReference<>(context);
        }
    }

    /**
     * Sends notification.
     *
     * @param notification This contains the information of the notification.
     */
    public static void sendNotification(Notification notification) {
        // Relies on the context stored by initialize.
        sendNotification(weakReferenceContext.get(), notification);
    }

    /**
     * Sends notification with the specified context you passed in to this method.
     *
     * @param context This can be this application's context, or a context has been previously initialized.
     * @param notification This contains the information of the notification.
     */
    public static void sendNotification(Context context, Notification notification) {
        // A null notification or context sends nothing.
        if (notification != null && context != null) {

            // Re-initializes with this context when the stored one has been collected.
            if (weakReferenceContext.get() == null) {
                initialize(context);
            }

            // The id is assigned before serializing, so it travels in the JSON extra and can later
            // be used to clear this notification.
            notification.setLocalId(generateNotificationLocalId());

            Intent intent = new Intent(context, MainActivity.class);
            // SINGLE_TOP together with CLEAR_TOP reuses an existing MainActivity and delivers this
            // intent to it through onNewIntent instead of starting another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The action lets the activity tell notification taps apart from other launches.
            intent.setAction("fcm_sender_notification");
            intent.putExtra("notification", notification.toJSON());

            // The local id doubles as the request code, so each notification gets its own
            // PendingIntent instead of overwriting an earlier one's extras; FLAG_ONE_SHOT allows
            // it to fire only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, notification.getLocalId(), intent,
                    PendingIntent.FLAG_ONE_SHOT);

            sendNotification(pendingIntent, notification.getLocalId(), R.mipmap.ic_launcher, notification.getTitle(),
                    notification.getBody(), notification.getChannelId(), notification.getChannelName());
        }
    }

    /**
     * Sends notification with the specified information you passed in to this method.
     *
     * @param pendingIntent This object is what the notification is going to perform on users clicked.
     * @param notificationId The id of the notification sent out.
     * @param iconResourceId The id of resource icon to be shown on status bar.
     * @param title The title of notification.
     * @param content The content of notification.
     * @param channelId This format of this string should follow your apps package name.
     *                  This ID should never change once released.
     * @param channelName The name of this channel to be displayed for user.
     */
    public static void sendNotification(PendingIntent pendingIntent, int notificationId, int iconResourceId,
                                        String title, String content, String channelId, String channelName) {
        sendNotification(pendingIntent, notificationId, iconResourceId, title, content, channelId, channelName, true);
    }

    /**
     * Sends notification with the specified information you passed in to this method.
     *
     * @param pendingIntent This object is what the notification is going to perform on users clicked.
     * @param notificationId The id of the notification sent out.
     * @param iconResourceId The id of resource icon to be shown on status bar.
     * @param title The title of notification.
     * @param content The content of notification.
     * @param channelId This format of this string should follow your apps package name.
     *                  This ID should never change once released.
     * @param channelName The name of this channel to be displayed for user.
     */
    public static void sendNotification(PendingIntent pendingIntent, int notificationId, int iconResourceId,
                                        String title, String content, String channelId, String channelName, boolean isAutoCancel) {
        // Nothing is posted before initialize has run.
        if (notificationManager != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                    notificationChannelManager != null) {
                // Creating a channel whose id already exists adds no new channel; only its name
                // and description are updated.
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription(channelName);
                notificationChannelManager.createNotificationChannel(channel);
            }

            notificationBuilder.setSmallIcon(iconResourceId);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(content);
            notificationBuilder.setAutoCancel(isAutoCancel);
            // From API 26 the channel's sound applies instead of this one.
            notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setChannelId(channelId);

            // Posting with an id that is already shown replaces that notification.
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }

    /**
     * Generates the next notification id, stored in preferences and wrapping back to 0 at 65535.
     *
     * @return Generated notification id.
     */
    protected static int generateNotificationLocalId() {
        // The first id is 1, and a stored 65534 becomes 65535, which wraps to 0; so ids run 1 to
        // 65534, then 0, then 1 again.
        int notificationLocalId = Preferences.get("notification_local_id", 0);
        notificationLocalId += 1;
        if (notificationLocalId >= 65535) {
            notificationLocalId = 0;
        }

        // Stored before returning, so the next call continues from this id even after the app
        // restarts.
        Preferences.set("notification_local_id", notificationLocalId);
        return notificationLocalId;
    }

    /**
     * Removes the notification by using the id of the notification you passed in to this method.
     *
     * @param notification The notification to be cleared.
     */
    public static void clearNotification(Notification notification) {
        if (notification != null) {
            // Uses the local id assigned when the notification was sent.
            clearNotification(notification.getLocalId());
        }
    }

    /**
     * Removes the notification.
     *
     * @param notificationId The id of the notification to be cleared.
     */
    public static void clearNotification(int notificationId) {
        // Does nothing before initialize has run.
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }

    /**
     * Removes all the notification.
     */
    public static void clearAllNotifications() {
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }
}
