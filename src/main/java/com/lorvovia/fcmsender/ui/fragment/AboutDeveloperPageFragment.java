/*
 * Shows an about page that lists two apps in a RecyclerView under a header view, each with a
 * YouTube preview and a Play Store link. onCreateView inflates the layout, then initializeUI finds
 * the list and inflates the header, and then setupUI, which depends on both, builds the app list
 * from string resources, wires an adapter listener and attaches the adapter. The listener loads
 * each thumbnail, launches the standalone YouTube player after a short delay, and opens store
 * pages through openPlayStore. openPlayStore falls back to openURL, which uses a custom tab or a
 * plain browser intent. Reselecting the page scrolls the list back to the top.
 */
package com.lorvovia.fcmsender.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.customtabs.CustomTabsIntent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.lorvovia.fcmsender.R;
import com.lorvovia.fcmsender.model.GooglePlayApp;
import com.lorvovia.fcmsender.ui.adapter.GooglePlayAppAdapter;

import java.util.ArrayList;

public class AboutDeveloperPageFragment extends PageFragment {

    protected View rootView, headerView;
    protected RecyclerView recyclerView;
    protected ArrayList<GooglePlayApp> googlePlayApps;
    protected GooglePlayAppAdapter adapter;
    protected LinearLayoutManager linearLayoutManager;

    private CustomTabsIntent customTabsIntent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_about_developer, container, false);

        initializeUI(rootView);
        setupUI();

        return rootView;
    }

    @Override
    public boolean onBackPressed() {
        // Always returns false; the page keeps no inner navigation state to unwind.
        return false;
    }

    @Override
    public void onPageReselected() {
        scrollToTop();
    }

    protected void initializeUI(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.app_recyclerview);

        // Inflated with a null root, so app_header's root layout attributes are not turned into
        // layout params here; it must exist before setupUI registers it as the header.
        headerView = getLayoutInflater().inflate(R.layout.app_header, null);
    }

    protected void setupUI() {
        // Built once here and reused by openURL; it is null if building failed.
        customTabsIntent = createCustomTabsIntent();

        // Two fixed entries, each built from its title, overview, YouTube video id and Play Store
        // package string resources.
        googlePlayApps = new ArrayList<>();
        googlePlayApps.add(new GooglePlayApp(getString(R.string.final_destination_title),
                getString(R.string.final_destination_overview),
                getString(R.string.final_destination_youtube_video_id),
                getString(R.string.final_destination_play_store_package)));

        googlePlayApps.add(new GooglePlayApp(getString(R.string.samurai_android_title),
                getString(R.string.samurai_android_overview),
                getString(R.string.samurai_android_youtube_video_id),
                getString(R.string.samurai_android_play_store_package)));

        adapter = new GooglePlayAppAdapter(getString(R.string.youtube_api_key), googlePlayApps);
        adapter.addHeaderView(headerView);

        adapter.setAppActionListener(new GooglePlayAppAdapter.AppActionListener() {
            // One handler shared by all rows. It is non-null while a player launch is pending, so
            // further taps on any thumbnail are ignored until that launch runs.
            private Handler handler;

            @Override
            public void onYoutubeVideoClick(YouTubeThumbnailView youTubeThumbnailView,
                                            final GooglePlayApp googlePlayApp) {
                if(youTubeThumbnailView != null && googlePlayApp != null) {
                    if(handler == null) {
                        if(!isNetworkConnected()) {
                            Toast.makeText(getActivity(),
                                    "No internet connection",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // The launch waits 250 ms; a second tap within that window finds
                            // handler set and does nothing, so a double tap opens one player.
                            handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The fragment may have been detached during the delay, so the
                                    // player starts only while an activity is attached; handler is
                                    // cleared either way so later taps work again.
                                    if(getActivity() != null) {
                                        // Starts at 0 ms with autoplay on and lightbox mode off.
                                        Intent intent = YouTubeStandalonePlayer.createVideoIntent(getActivity(), getString(R.string.youtube_api_key),
                                                googlePlayApp.getYoutubeVideoId(), 0, true, false);
                                        startActivity(intent);
                                        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    }

                                    handler = null;
                                }
                            }, 250);
                        }
                    }
                }
            }

            @Override
            public void onYoutubeThumbnailInitializationSuccess(
                    YouTubeThumbnailView youTubeThumbnailView,
                    final YouTubeThumbnailLoader youTubeThumbnailLoader,
                    final GooglePlayApp googlePlayApp) {
                if(youTubeThumbnailView != null && googlePlayApp != null) {
                    // Releases the loader after the row's single thumbnail loads or fails, so it
                    // holds nothing afterwards.
                    youTubeThumbnailLoader.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
                        @Override
                        public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s) {
                            youTubeThumbnailLoader.release();
                        }

                        @Override
                        public void onThumbnailError(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason) {
                            youTubeThumbnailLoader.release();
                        }
                    });
                    // Queues the video request on the view's message queue, so it runs after this
                    // callback has returned.
                    youTubeThumbnailView.post(new Runnable() {
                        @Override
                        public void run() {
                            youTubeThumbnailLoader.setVideo(googlePlayApp.getYoutubeVideoId());
                        }
                    });
                }
            }

            @Override
            public void onYoutubeThumbnailInitializationFailed(
                    YouTubeThumbnailView youTubeThumbnailView,
                    YouTubeInitializationResult youTubeInitializationResult,
                    GooglePlayApp googlePlayApp) {

            }

            @Override
            public void onPlayStoreClick(GooglePlayApp googlePlayApp) {
                if(googlePlayApp != null)
                    openPlayStore(googlePlayApp.getPlayStorePackage());
            }
        });

        linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Keeps up to 50 off-screen item views out of the recycled pool, far more than the two app
        // rows built above.
        recyclerView.setItemViewCacheSize(50);
    }

    /**
     * Builds a custom tab with the theme color on both toolbars and enter and exit animations. Any
     * failure is printed and null is returned, which makes openURL fall back to a plain
     * ACTION_VIEW intent.
     */
    private CustomTabsIntent createCustomTabsIntent() {
        CustomTabsIntent customTabsIntent = null;

        try {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(getResources().getColor(R.color.theme));
            builder.setSecondaryToolbarColor(getResources().getColor(R.color.theme));
            builder.setStartAnimations(getActivity(), R.anim.activity_enter_in,
                    R.anim.activity_enter_out);
            builder.setExitAnimations(getActivity(), R.anim.activity_exit_in, R.anim.activity_exit_out);

            customTabsIntent = builder.build();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return customTabsIntent;
    }

    public void scrollToTop() {
        if(getActivity() != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Posts the scroll so it runs after pending layout, targeting the adapter's last position.
     */
    public void scrollToBottom() {
        if(getActivity() != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                }
            });
        }
    }

    /**
     * Counts any non-null active network as connected, without checking that network's state.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Does nothing once the fragment is detached, and shows a toast instead of navigating when
     * offline.
     */
    private void openURL(String url) {
        if(getActivity() != null) {
            if(!isNetworkConnected()) {
                Toast.makeText(getActivity(),
                        "No internet connection",
                        Toast.LENGTH_SHORT).show();
            } else {
                if (customTabsIntent != null)
                    customTabsIntent.launchUrl(getActivity(), Uri.parse(url));
                else {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
            }
        }
    }

    private void openPlayStore(String appPackageName) {
        // For package "com.example.app" this yields .../details?id=com.example.app; the package
        // name is appended as is.
        String playStoreURL = "https://play.google.com/store/apps/details?id="
                + appPackageName;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(playStoreURL));
            // Restricting the intent to the Play Store package opens the listing in that app. If
            // startActivity throws, for example when that app is absent, the catch opens the same
            // URL through openURL instead.
            intent.setPackage("com.android.vending");
            startActivity(intent);
        } catch (Exception e) {
            openURL(playStoreURL);
        }
    }
}
