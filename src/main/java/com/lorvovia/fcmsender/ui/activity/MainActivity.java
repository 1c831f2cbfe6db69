/*
 * Hosts the app's five tabbed pages in a view pager and opens NotificationActivity when the
 * activity is launched or re-entered with a notification intent. onCreate binds the views, builds
 * the page fragments and wires callbacks between them, connects the pager and tabs, picks a start
 * page, subscribes to an FCM topic and then inspects the launch intent. The fragments talk to each
 * other only through listeners set here. A sent request is added to history. A history entry can
 * be copied into favourites. A favourite or history entry can be duplicated into the send page,
 * which this activity then brings to the front.
 */
package com.lorvovia.fcmsender.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lorvovia.fcmsender.R;
import com.lorvovia.fcmsender.model.FCMRequest;
import com.lorvovia.fcmsender.model.Notification;
import com.lorvovia.fcmsender.ui.adapter.PagerAdapter;
import com.lorvovia.fcmsender.ui.fragment.AboutDeveloperPageFragment;
import com.lorvovia.fcmsender.ui.fragment.FCMOverviewPageFragment;
import com.lorvovia.fcmsender.ui.fragment.FavouritePageFragment;
import com.lorvovia.fcmsender.ui.fragment.HistoryPageFragment;
import com.lorvovia.fcmsender.ui.fragment.PageFragment;
import com.lorvovia.fcmsender.ui.fragment.SendNotificationPageFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Holds the page fragments in a list whose order gives each page its pager and tab position.
 */
public class MainActivity extends AppCompatActivity {
    // toolbar

    private Toolbar toolbar;
    // tab layout
    private TabLayout tabLayout;
    // view pager
    private ViewPager viewPager;
    // coordinator layout
    private CoordinatorLayout coordinatorLayout;


    // tab fragments
    private AboutDeveloperPageFragment aboutDeveloperPageFragment;
    /**
     * Typed references to the pages, kept beside the list so the cross-page listeners can call
     * page-specific methods.
     */
    private FCMOverviewPageFragment fcmOverviewPageFragment;
    private SendNotificationPageFragment sendNotificationFragment;
    private FavouritePageFragment favouriteFragment;
    private HistoryPageFragment historyFragment;
    // fragments
    private List<PageFragment> fragments;

    // called when the activity is created
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initializeUI, because findViewById only finds views in the layout that
        // has been set.
        setContentView(R.layout.activity_main);

        // initialize UI
        this.initializeUI();

        // setup UI
        this.setupUI();

        // setup FCM
        this.setupFCM();

        // handle notification (supports FCM)
        this.handleNotification(this.getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reached when this existing activity receives a new intent instead of being recreated, so
        // the intent goes through the same handling as the one from onCreate.
        super.onNewIntent(intent);

        // handle notification (supports FCM)
        this.handleNotification(intent);
    }

    /**
     * Initialize UI
     */
    private void initializeUI() {
        // Each cast assumes the layout declares a view of that type under this id; a missing id
        // leaves the field null.
        this.coordinatorLayout = (CoordinatorLayout) this.findViewById(R.id.coordinator_layout);
        this.toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.tabLayout = (TabLayout) this.findViewById(R.id.tab_layout);
        this.viewPager = (ViewPager) this.findViewById(R.id.view_pager);
    }

    /**
     * Setup UI
     */
    private void setupUI() {
        // Order matters: the pager adapter needs the fragment list, the tabs take their titles
        // from the adapter, and selectPage needs both.
        this.setupToolbar();
        this.setupFragments();
        this.setupViewPager();
        this.setupTabLayout();
        // Opens the overview page only when history and favourites are both empty, otherwise the
        // send page; e.g. one history entry and zero favourites selects sendNotificationFragment
        // at position 1.
        this.selectPage((this.historyFragment.getFCMRequests().size() == 0 && this.favouriteFragment.getFavouriteFCMRequests().size() == 0) ? this.fcmOverviewPageFragment : this.sendNotificationFragment);
    }

    /**
     * Setup FCM
     */
    private void setupFCM() {
        String token = FirebaseInstanceId.getInstance().getToken();

        // Subscribes to the topic only when getToken already returned a token.
        if (token != null) {
            FirebaseMessaging.getInstance().subscribeToTopic("fcm_sender_xFTKx");
        }
    }

    /**
     * Setup toolbar
     */
    private void setupToolbar() {
        // set toolbar
        this.setSupportActionBar(this.toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar refers to it
        // here.
        this.getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    /**
     * Setup tab layout
     */
    private void setupTabLayout() {
        // The current page is read before the tabs are wired and applied again without animation
        // at the end, so this setup keeps the page that was current before it.
        int selectedPage = this.viewPager.getCurrentItem();

        this.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        this.tabLayout.setupWithViewPager(viewPager);
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to the tapped tab. The fragment is then looked up by the pager's
                // current item, which setCurrentItem has just set to the same index.
                MainActivity.this.selectPage(tab.getPosition());

                PageFragment fragment = MainActivity.this.fragments.get(MainActivity.this.viewPager.getCurrentItem());
                fragment.onPageSelected();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the tab that is already selected calls onPageReselected on the visible
                // page instead of changing pages.
                PageFragment fragment = MainActivity.this.fragments.get(MainActivity.this.viewPager.getCurrentItem());
                fragment.onPageReselected();
            }
        });

        this.viewPager.setCurrentItem(selectedPage, false);
        // Keeps the selected tab in step when the user swipes the pager instead of tapping a tab.
        this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));


    }

    /**
     * Setup fragments
     */
    private void setupFragments() {
        // The list is rebuilt from new fragment instances each time this runs.
        this.fragments = new ArrayList<>();

        // create new fragments
        this.fcmOverviewPageFragment = new FCMOverviewPageFragment();
        this.sendNotificationFragment = new SendNotificationPageFragment();
        this.favouriteFragment = new FavouritePageFragment();
        this.historyFragment = new HistoryPageFragment();
        this.aboutDeveloperPageFragment = new AboutDeveloperPageFragment();

        // set title
        this.fcmOverviewPageFragment.setTitle(this.getString(R.string.fcm_overview));
        this.sendNotificationFragment.setTitle(this.getString(R.string.send_notification));
        // Each request the send page reports back is added to history; a null request or missing
        // history page is ignored.
        this.sendNotificationFragment.setFCMListener(new SendNotificationPageFragment.FCMListener() {
            @Override
            public void onResponse(FCMRequest fcmRequest) {
                if(MainActivity.this.historyFragment != null && fcmRequest != null) {
                    MainActivity.this.historyFragment.addFCMRequest(fcmRequest);
                }
            }
        });
        this.favouriteFragment.setTitle(this.getString(R.string.favourites));
        // Copies the favourite into the send form, switches to that page and scrolls it to the top
        // so the copied fields are shown.
        this.favouriteFragment.setDuplicateFCMRequestListener(new FavouritePageFragment.DuplicateFCMRequestListener() {
            @Override
            public void onDuplicate(FCMRequest fcmRequest) {
                if(MainActivity.this.sendNotificationFragment != null && fcmRequest != null) {
                    MainActivity.this.sendNotificationFragment.duplicateFCMRequest(fcmRequest);
                    MainActivity.this.selectPage(sendNotificationFragment);
                    MainActivity.this.sendNotificationFragment.scrollToTop();
                }
            }
        });
        this.historyFragment.setTitle(this.getString(R.string.history));
        // Same duplicate flow as for favourites, starting from a history entry.
        this.historyFragment.setDuplicateFCMRequestListener(new HistoryPageFragment.DuplicateFCMRequestListener() {
            @Override
            public void onDuplicate(FCMRequest fcmRequest) {
                if(MainActivity.this.sendNotificationFragment != null && fcmRequest != null) {
                    MainActivity.this.sendNotificationFragment.duplicateFCMRequest(fcmRequest);
                    MainActivity.this.selectPage(sendNotificationFragment);
                    MainActivity.this.sendNotificationFragment.scrollToTop();
                }
            }
        });
        this.historyFragment.setFavouriteFCMRequestListener(new HistoryPageFragment.FavouriteFCMRequestListener() {
            @Override
            public void onFavourite(FCMRequest fcmRequest) {
                if(MainActivity.this.favouriteFragment != null && fcmRequest != null) {
                    // Hands favourites fcmRequest.clone() rather than the instance history holds.
                    MainActivity.this.favouriteFragment.addFavouriteFCMRequest(fcmRequest.clone());
                }
            }
        });
        this.aboutDeveloperPageFragment.setTitle(this.getString(R.string.about_developer));

        // add new fragment
        this.fragments.add(this.fcmOverviewPageFragment);
        // Positions follow insertion order: 0 overview, 1 send, 2 favourites, 3 history, 4 about.
        this.fragments.add(this.sendNotificationFragment);
        this.fragments.add(this.favouriteFragment);
        this.fragments.add(this.historyFragment);
        this.fragments.add(this.aboutDeveloperPageFragment);
    }

    /**
     * Setup view pager
     */
    private void setupViewPager() {
        // create adapter
        PagerAdapter pagerAdapter = new PagerAdapter(this.getSupportFragmentManager(), this.fragments);
        this.viewPager.setAdapter(pagerAdapter);
        // With five fragments the limit is 4, so every page besides the visible one stays created
        // instead of being destroyed as the user moves away.
        this.viewPager.setOffscreenPageLimit(this.fragments.size() - 1);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On every page change focus moves to the root layout and the keyboard is closed,
                // so a text field on the page just left loses focus.
                MainActivity.this.coordinatorLayout.requestFocus();
                MainActivity.this.hideKeyboard(MainActivity.this.coordinatorLayout);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Select page
     *
     * @param position index of fragments
     */
    private void selectPage(int position) {
        // Positions at or past the list size are ignored; e.g. with five fragments position 5 does
        // nothing. Negative values are not checked here, but the callers pass tab positions or
        // indexOf results that were already checked.
        if (position < this.fragments.size()) {
            this.viewPager.setCurrentItem(position, true);
        }
    }

    /**
     * Select page
     *
     * @param fragment fragment
     */
    private void selectPage(PageFragment fragment) {
        // indexOf returns -1 for a fragment not in the list, and no page change happens then.
        int position = this.fragments.indexOf(fragment);

        if (position != -1) {
            this.selectPage(position);
        }
    }

    /**
     * Handle notification (supports FCM)
     */
    private void handleNotification(Intent intent) {
        if (intent != null) {
            // The intent is handled only when it has extras and a non-empty action. It is skipped
            // when Android relaunched it from the recent-apps list, so the same notification is
            // not shown again.
            if (intent.getExtras() != null &&
                    intent.getExtras().keySet() != null &&
                    intent.getAction() != null &&
                    !"".equalsIgnoreCase(intent.getAction()) &&
                    (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
                // handle data messages
                if ("fcm_sender_notification".equalsIgnoreCase(intent.getAction())) { // notification
                    // The app's own notification intent already carries a serialized notification
                    // string, which is passed on unchanged.
                    if (intent.getExtras().containsKey("notification")) {
                        Intent notificationIntent = new Intent(this, NotificationActivity.class);
                        notificationIntent.putExtra("notification", intent.getExtras().getString("notification"));
                        this.startActivity(notificationIntent);
                    }
                } else if (intent.getExtras().keySet().contains("google.message_id")) { // FCM messages
                    // clone data extras
                    LinkedHashMap<String, String> data = new LinkedHashMap<>();
                    // FCM sends "from" (sender), "google.message_id", "google.original_priority" and "google.delivered_priority" data, these data is not allowed to show
                    String[] reservedKeywords = new String[]{"from", "google.message_id", "google.original_priority", "google.delivered_priority"};
                    // Otherwise any intent whose extras contain google.message_id is treated as an
                    // FCM message, and its extras are rebuilt into a key-value map.
                    String[] intentKeys = intent.getExtras().keySet().toArray(new String[intent.getExtras().keySet().size()]);

                    // Sorting the keys and storing them in a LinkedHashMap makes the data table
                    // list keys alphabetically; e.g. body, from, google.message_id, title keeps
                    // body then title.
                    Arrays.sort(intentKeys); // sort keys

                    for (String key : intentKeys) {
                        boolean isMatchedWithReservedKeyword = false;

                        try {
                            // compare the data keys with reserved keywords
                            // if the key matched the reserved keywords, then skip this key

                            for (String reservedKeyword : reservedKeywords) {
                                // The match ignores case, so a key such as From is also skipped.
                                if (reservedKeyword.equalsIgnoreCase(key)) {
                                    isMatchedWithReservedKeyword = true;
                                    break;
                                }
                            }

                            if (!isMatchedWithReservedKeyword) {
                                // Bundle.getString returns null for a value that is not a String,
                                // so such keys are kept with a null value.
                                data.put(key, intent.getExtras().getString(key));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    Notification notification = new Notification();
                    notification.setData(data);

                    Intent notificationIntent = new Intent(this, NotificationActivity.class);
                    // The map travels as the notification's JSON string, which
                    // NotificationActivity.setupNotification reads back under the same
                    // "notification" key.
                    notificationIntent.putExtra("notification", notification.toJSON());
                    this.startActivity(notificationIntent);
                }
            }
        }
    }

    /**
     * Hide keyboard
     */
    public void hideKeyboard(View view) {
        // Uses the given view's window token, so the view must be attached to a window for the
        // keyboard to close.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Show keyboard
     */
    public void showKeyboard(View view) {
        // SHOW_IMPLICIT asks for the keyboard as an implicit request rather than a forced one.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
