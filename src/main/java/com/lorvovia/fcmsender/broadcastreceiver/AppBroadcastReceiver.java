package com.lorvovia.fcmsender.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * The BroadcastReceiver that performs custom operations on the received broadcasts.
 */
public class AppBroadcastReceiver extends BroadcastReceiver {

    /*** This string contains the name of broadcast message for notifying a just created post. */
    public static final String CREATED_POST = "com.sampleapp.created_post";

    /*** This string contains the name of broadcast message for notifying a received notification. */
    public static final String NOTIFICATION = "com.sampleapp.notification";

    /** The context this receiver is registered with. */
    private Context context;

    /**
     * Registers the the device to receive broadcasts of particular intent.
     *
     * @param context This application's context.
     */
    public AppBroadcastReceiver(Context context) {
        // Kept so cancel() unregisters from the same context this receiver was registered with.
        this.context = context;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CREATED_POST);
        intentFilter.addAction(NOTIFICATION);

        // Registration happens on construction, so every instance stays registered until cancel()
        // is called.
        context.registerReceiver(this, intentFilter);
    }

    /**
     * Matching broadcasts are ignored here; a subclass overrides this method to act on them.
     */
    @Override
    public void onReceive(Context context, Intent intent) {}

    /**
     * Unregisters the the device to receive broadcasts.
     *
     * <br><br>
     *
     * You may use this to stop receiving broadcast intents when the specified context is no longer valid.
     */
    public void cancel() {
        // Call at most once per instance, because the context is cleared right after
        // unregistering.
        this.context.unregisterReceiver(this);
        this.context = null;
    }
}
