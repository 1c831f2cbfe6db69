package com.lorvovia.fcmsender.fcm;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lorvovia.fcmsender.R;
import com.lorvovia.fcmsender.broadcastreceiver.AppBroadcastReceiver;
import com.lorvovia.fcmsender.model.Notification;
import com.lorvovia.fcmsender.notification.NotificationHelper;

/**
 * This service is used to receive notifications downstream messages from Firebase.
 */
public class AppFirebaseMessagingService extends FirebaseMessagingService {

    /** Called when message is received. */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Null when building the notification threw; the helper then sends nothing, since it
        // checks for a null notification.
        Notification notification = setupNotification(remoteMessage);

        sendNotification(notification);
    }

    /*
     * This method sends broadcast within application for the just received notification.
     *
     * @param notification This contains the information of the notification.
     */
    private void sendBroadcast(Notification notification) {
        // Reaches receivers registered for NOTIFICATION, such as AppBroadcastReceiver; the
        // notification travels as JSON under the "notification" extra.
        Intent intent = new Intent();
        intent.setAction(AppBroadcastReceiver.NOTIFICATION);
        intent.putExtra("notification", notification.toJSON());

        sendBroadcast(intent);
    }

    /**
     * This method sends notification with the specified notification you passed in to this method.
     *
     * @param notification This contains the information of the notification.
     */
    private void sendNotification(Notification notification) {
        NotificationHelper.sendNotification(AppFirebaseMessagingService.this, notification);
    }

    /**
     * This method set up the information of the notification and return result in Notification object.
     *
     * @param remoteMessage Object which contains the information of the notification.
     *
     * @return The Notification object, or null if it could not be set up.
     */
    private Notification setupNotification(RemoteMessage remoteMessage) {
        Notification notification = null ;

        try {
            notification = new Notification();

            // getNotification() is null for data-only messages, and title and body then stay
            // unset.
            if (remoteMessage.getNotification() != null) {
                notification.setTitle(remoteMessage.getNotification().getTitle());
                notification.setBody(remoteMessage.getNotification().getBody());
            }

            // The data map is set whether or not the message carried a notification part.
            notification.setData(remoteMessage.getData());
            notification.setDataMessages(true);
            // Channel id and name come from string resources, so every message goes to the same
            // default channel.
            notification.setChannelId(getString(R.string.default_notification_channel_id));
            notification.setChannelName(getString(R.string.default_notification_channel_name));
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception while building drops the whole message by returning null.
            notification = null;
        }

        return notification;
    }
}
