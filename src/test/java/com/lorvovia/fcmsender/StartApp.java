package com.lorvovia.fcmsender;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvovia.fcmsender.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (mvn -B test -Dtest=StartApp). Under Robolectric, the app's host here, the host creates
 * FCMSenderApplication from the manifest and launches MainActivity; this prints the tab titles and the page
 * shown. The stand-in FCM endpoint is started first and fcm.url points at it, so the Send page works.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before the activity, so fcm.url is already set when the app comes up.
        AppDriver.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = AppDriver.tabs(activity);
        ViewPager viewPager = (ViewPager) activity.findViewById(R.id.view_pager);

        // Titles are printed in tab order, numbered from 1.
        for (int index = 0; index < tabs.getChildCount(); index++) {
            System.out.println("Tab " + (index + 1) + ": " + ((TextView) tabs.getChildAt(index)).getText());
        }

        // The page shown at start depends on the stored history (see MainActivityTest).
        System.out.println("Page shown: " + viewPager.getAdapter().getPageTitle(viewPager.getCurrentItem()));
    }
}
