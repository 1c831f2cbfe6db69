package com.lorvovia.fcmsender.application;

import android.app.Application;

import com.lorvovia.fcmsender.notification.NotificationHelper;
import com.lorvovia.fcmsender.request.RequestHelper;
import com.lorvovia.fcmsender.sharedpreferences.Preferences;

/**
 * The base class for maintaining global application state. You can provide your own implementation by
 * creating and specifying the appropriate system property, which would normally be specified in the
 * AndroidManifest.xml.
 *
 */
public class FCMSenderApplication extends Application {

    /**
     * Runs once per process, before any activity, service or receiver is created, so the helpers
     * below are ready when they are first used.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Initializes a set of methods to handle the storage of short amounts of data
        // in the form of key-value pairs.
        initializeSharedPreferencesHelper();

        // Initializes a set of methods to handle the requests.
        initializeRequestHelper();

        // Initializes the notification manager, notification builder and weak reference of context.
        initializeNotificationHelper();
    }

    /**
     * Initializes a set of methods to handle the storage of short amounts of data
     * in the form of key-value pairs.
     *
     * @see Preferences
     */
    private void initializeSharedPreferencesHelper() {
        // Preferences must be ready before any notification is sent, because each notification id
        // is read from and written back to it.
        Preferences.initialize(this);
    }

    /**
     * Initializes a set of methods to handle the requests.
     *
     * @see RequestHelper
     */
    private void initializeRequestHelper() {
        RequestHelper.initialize(this);
    }

    /**
     * Initializes the notification manager, notification builder and weak reference of context.
     *
     * @see NotificationHelper
     */
    private void initializeNotificationHelper() {
        // The Application object lives as long as the process, so the weak reference kept by the
        // helper stays set while the process runs.
        NotificationHelper.initialize(this);
    }
}
