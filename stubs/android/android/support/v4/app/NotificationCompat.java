/*
 * Stand-in for the Android Support Library's NotificationCompat (android.support.v4.app), which no
 * reachable registry serves: its Builder is the framework Notification.Builder, whose build() gives a
 * new Notification on each call, as the support library's does.
 */
package android.support.v4.app;

import android.app.Notification;
import android.content.Context;

public class NotificationCompat {

    public static class Builder extends Notification.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public Notification build() {
            return super.build().clone();
        }
    }
}
