/*
 * Drives the overview and about-developer pages of MainActivity under Robolectric, clicking their
 * views and checking the intents, toasts and view state that follow. setUp builds one activity per
 * test and keeps the root view of the overview page and the app list of the about page. Thumbnail
 * clicks open the player only after the main looper is advanced, so thumbnail checks idle it for
 * 250 ms before reading the started activity. The last test shows that destroying the activity
 * inside that delay starts nothing.
 */
package com.lorvovia.fcmsender.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvovia.fcmsender.R;
import com.lorvovia.fcmsender.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.lorvovia.fcmsender.AppDriver.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OverviewAndAboutTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private View overview;
    private ViewGroup apps;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // fragment views exist before the pages are looked up.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        overview = page(activity, FCMOverviewPageFragment.class).getView();
        // The list is read as a plain ViewGroup because the tests count and index its children
        // directly, which needs one child view for every app.
        apps = (ViewGroup) page(activity, AboutDeveloperPageFragment.class).getView().findViewById(R.id.app_recyclerview);
    }

    @Test
    public void viewMoreLiftsTheLineLimitAndHidesItself() {
        overview.findViewById(R.id.view_more_button).performClick();

        // 999 is the limit the test expects once the text is expanded, in place of the collapsed
        // one.
        assertEquals(999, ((TextView) overview.findViewById(R.id.fcm_overview_textview)).getMaxLines());
        assertEquals(View.GONE, overview.findViewById(R.id.view_more_button).getVisibility());
    }

    @Test
    public void referenceButtonOpensItsUrlOnlyWithANetwork() {
        overview.findViewById(R.id.view_android_setup_button).performClick();

        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // read only once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(R.string.firebase_android_reference_url), intent.getDataString());

        // With no active network, the click on the web setup button must give the toast and start
        // nothing.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        overview.findViewById(R.id.view_web_setup_button).performClick();

        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // Null means nothing new was started: the intent from the first click was already taken
        // above.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void overviewThumbnailShowsTheVideoAndOpensThePlayer() {
        View thumbnail = overview.findViewById(R.id.youtube_thumbnail_view);
        // The thumbnail's content description carries the video id, so the same string is expected
        // as the player's "video_id" extra.
        assertEquals(activity.getString(R.string.fcm_sender_youtube_video_id), thumbnail.getContentDescription());

        assertEquals(activity.getString(R.string.fcm_sender_youtube_video_id), videoOpenedBy(thumbnail));
    }

    @Test
    public void aboutListShowsTheAppsAndTheirThumbnailOpensThePlayer() {
        // Three apps are listed, and index 2 is the samurai entry.
        assertEquals(3, apps.getChildCount());
        View samurai = apps.getChildAt(2);
        assertEquals(activity.getString(R.string.samurai_android_title), ((TextView) samurai.findViewById(R.id.app_title_textview)).getText());
        assertEquals(activity.getString(R.string.samurai_android_overview), ((TextView) samurai.findViewById(R.id.app_overview_textview)).getText());
        View thumbnail = samurai.findViewById(R.id.app_youtube_thumbnail_view);
        assertEquals(activity.getString(R.string.samurai_android_youtube_video_id), thumbnail.getContentDescription());

        assertEquals(activity.getString(R.string.samurai_android_youtube_video_id), videoOpenedBy(thumbnail));
    }

    @Test
    public void playStoreOpensTheStoreAndFallsBackToTheWebWithoutIt() {
        String url = "https://play.google.com/store/apps/details?id=" + activity.getString(R.string.final_destination_play_store_package);
        View playStore = apps.getChildAt(1).findViewById(R.id.play_store_button);

        // Activity checks are still off here, so the store intent is recorded even though nothing
        // handles it.
        playStore.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        assertEquals(url, store.getDataString());

        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.android.browser";
        browser.activityInfo.name = "BrowserActivity";
        // The browser is registered only for the plain VIEW intent with no package. Once
        // checkActivities(true) is on, the store intent, which names com.android.vending, resolves
        // to nothing and fails. The app is then expected to send the same URL again without a
        // package.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        shadowOf(activity.getApplication()).checkActivities(true);

        playStore.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertNull(web.getPackage());
        assertEquals(url, web.getDataString());
    }

    @Test
    public void leavingWithinTheThumbnailDelayOpensNoPlayer() {
        overview.findViewById(R.id.youtube_thumbnail_view).performClick();
        apps.getChildAt(1).findViewById(R.id.app_youtube_thumbnail_view).performClick();
        // Both thumbnails were clicked and the activity was torn down before the looper advanced,
        // so neither pending open may start the player.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));

        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Clicks the thumbnail, runs the player delay and returns the video id that the started intent
     * carries. It fails with a null pointer if nothing was started.
     */
    private String videoOpenedBy(View thumbnail) {
        thumbnail.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        return shadowOf(activity).getNextStartedActivity().getStringExtra("video_id");
    }
}
