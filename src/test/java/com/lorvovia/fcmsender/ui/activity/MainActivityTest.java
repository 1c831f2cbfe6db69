/*
 * Launches MainActivity and checks which of its five tab pages is shown at start. That depends on
 * whether a request history is stored under fcm_requests. It also checks that tapping a tab moves
 * the ViewPager to that page. Pages are found by fragment class and judged by their view's
 * visibility.
 */
package com.lorvovia.fcmsender.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lorvovia.fcmsender.R;
import com.lorvovia.fcmsender.model.FCMRequest;
import com.lorvovia.fcmsender.sharedpreferences.Preferences;
import com.lorvovia.fcmsender.ui.fragment.FCMOverviewPageFragment;
import com.lorvovia.fcmsender.ui.fragment.HistoryPageFragment;
import com.lorvovia.fcmsender.ui.fragment.SendNotificationPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static com.lorvovia.fcmsender.AppDriver.launch;
import static com.lorvovia.fcmsender.AppDriver.page;
import static com.lorvovia.fcmsender.AppDriver.tabs;
import static com.lorvovia.fcmsender.AppDriver.tapTab;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnOverviewWithFiveTabsAndTappingATabShowsItsPage() {
        MainActivity activity = launch();
        ViewPager viewPager = (ViewPager) activity.findViewById(R.id.view_pager);
        ArrayList<String> titles = new ArrayList<>();

        // The tab views are the children of the TabLayout's first child, read in order.
        for (int index = 0; index < tabs(activity).getChildCount(); index++) {
            titles.add(((TextView) tabs(activity).getChildAt(index)).getText().toString());
        }

        assertEquals(Arrays.asList("FCM Overview", "Send Notification", "Favourites", "History", "About Developer"), titles);
        // Pages that are not selected stay attached but are GONE.
        assertEquals(View.VISIBLE, page(activity, FCMOverviewPageFragment.class).getView().getVisibility());
        assertEquals(View.GONE, page(activity, HistoryPageFragment.class).getView().getVisibility());

        // History is the fourth tab, so the ViewPager should move to index 3.
        tapTab(activity, "History");

        assertEquals(3, viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, page(activity, HistoryPageFragment.class).getView().getVisibility());
        assertEquals(View.GONE, page(activity, FCMOverviewPageFragment.class).getView().getVisibility());
    }

    @Test
    public void startsOnSendNotificationWhenThereIsHistory() {
        FCMRequest fcmRequest = new FCMRequest();
        fcmRequest.setServerKey("key");
        fcmRequest.setTo("/topics/news");
        fcmRequest.setCreatedDateTime("2026-12-01 10:00:00");
        // Preferences.set stores the list as JSON together with its element class, so the app
        // reads it back as FCMRequest objects. It has to be stored before launch.
        Preferences.set("fcm_requests", new ArrayList<>(Collections.singletonList(fcmRequest)));

        MainActivity activity = launch();

        // With one stored request, the activity opens on Send Notification instead of the
        // overview.
        assertEquals(View.VISIBLE, page(activity, SendNotificationPageFragment.class).getView().getVisibility());
        assertEquals(View.GONE, page(activity, FCMOverviewPageFragment.class).getView().getVisibility());
    }
}
