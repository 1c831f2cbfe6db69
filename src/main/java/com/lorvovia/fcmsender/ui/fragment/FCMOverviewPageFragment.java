/*
 * Shows an overview page about Firebase Cloud Messaging with a collapsible description, one
 * YouTube video preview and buttons that open reference pages. onCreateView inflates the layout,
 * initializeUI finds each view, and setupUI, which needs those fields, builds the custom tab,
 * starts the thumbnail and attaches every click handler. Tapping the thumbnail starts the
 * standalone YouTube player after a 250 ms delay. Each link button checks the network before
 * handing its URL to openURL, which uses the custom tab when it was built and a plain view intent
 * otherwise. Reselecting the page smooth-scrolls to the top.
 */
package com.lorvovia.fcmsender.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.customtabs.CustomTabsIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.lorvovia.fcmsender.R;

public class FCMOverviewPageFragment extends PageFragment {

    protected View rootView;
    protected ScrollView scrollView;
    protected YouTubeThumbnailView youTubeThumbnailView;
    protected Button viewMoreButton, viewSourceButton, viewIOSSetupButton,
            viewAndroidSetupButton, viewWebSetupButton;
    protected TextView overviewTextView;

    private CustomTabsIntent customTabsIntent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fcm_overview, container, false);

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

    /**
     * Must run before setupUI, which dereferences every field assigned here.
     */
    protected void initializeUI(View rootView) {
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollview);
        youTubeThumbnailView = (YouTubeThumbnailView) rootView.findViewById(R.id.youtube_thumbnail_view);
        viewMoreButton = (Button) rootView.findViewById(R.id.view_more_button);
        viewSourceButton = (Button) rootView.findViewById(R.id.view_source_button);
        overviewTextView = (TextView) rootView.findViewById(R.id.fcm_overview_textview);
        viewIOSSetupButton = (Button) rootView.findViewById(R.id.view_ios_setup_button);
        viewAndroidSetupButton = (Button) rootView.findViewById(R.id.view_android_setup_button);
        viewWebSetupButton = (Button) rootView.findViewById(R.id.view_web_setup_button);
    }

    protected void setupUI() {
        // Created before any handler is attached, so openURL can use it; it stays null if building
        // failed.
        customTabsIntent = createCustomTabsIntent();

        try {
            // Any exception from initialize is printed and setup continues, so the buttons below
            // still get their handlers.
            youTubeThumbnailView.initialize(getString(R.string.youtube_api_key),
                    new YouTubeThumbnailView.OnInitializedListener() {
                @Override
                public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView,
                                                    final YouTubeThumbnailLoader
                                                            youTubeThumbnailLoader) {
                    // Frees the loader after its single thumbnail loads or fails.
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
                    // Defers setVideo to the view's message queue, so it runs after this callback
                    // returns.
                    youTubeThumbnailView.post(new Runnable() {
                        @Override
                        public void run() {
                            youTubeThumbnailLoader.setVideo(getString(R.string.fcm_sender_youtube_video_id));
                        }
                    });
                }

                @Override
                public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView,
                                                    YouTubeInitializationResult
                                                            youTubeInitializationResult) {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        youTubeThumbnailView.setOnClickListener(new View.OnClickListener() {
            // Non-null while a launch is pending, so taps during the 250 ms wait are ignored and a
            // double tap starts only one player.
            private Handler handler = null;

            @Override
            public void onClick(View view) {
                if(handler == null) {
                    if(!isNetworkConnected()) {
                        Toast.makeText(getActivity(),
                                "No internet connection",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Skips the launch if the fragment was detached during the delay,
                                // and clears handler either way so the next tap works.
                                if(getActivity() != null) {
                                    // Starts at 0 ms with autoplay on and lightbox mode off.
                                    Intent intent = YouTubeStandalonePlayer.createVideoIntent(getActivity(), getString(R.string.youtube_api_key),
                                            getString(R.string.fcm_sender_youtube_video_id), 0, true, false);
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                }

                                handler = null;
                            }
                        }, 250);
                    }
                }
            }
        });

        viewMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A limit of 999 lines is no practical cap, and hiding the button makes the
                // expansion one-way.
                overviewTextView.setMaxLines(999);
                viewMoreButton.setVisibility(View.GONE);
            }
        });

        viewSourceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // openURL does no network check of its own, so each link button does it before
                // calling.
                if (!isNetworkConnected()) {
                    Toast.makeText(getActivity(),
                            "No internet connection",
                            Toast.LENGTH_SHORT).show();
                } else {
                    openURL(getString(R.string.firebase_reference_url));
                }
            }
        });

        viewIOSSetupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isNetworkConnected()) {
                    Toast.makeText(getActivity(),
                            "No internet connection",
                            Toast.LENGTH_SHORT).show();
                } else {
                    openURL(getString(R.string.firebase_ios_reference_url));
                }
            }
        });

        viewAndroidSetupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isNetworkConnected()) {
                    Toast.makeText(getActivity(),
                            "No internet connection",
                            Toast.LENGTH_SHORT).show();
                } else {
                    openURL(getString(R.string.firebase_android_reference_url));
                }
            }
        });

        viewWebSetupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isNetworkConnected()) {
                    Toast.makeText(getActivity(),
                            "No internet connection",
                            Toast.LENGTH_SHORT).show();
                } else {
                    openURL(getString(R.string.firebase_web_reference_url));
                }
            }
        });
    }

    /**
     * Applies the theme color to both toolbars and sets enter and exit animations. Any failure is
     * printed and null is returned, which sends openURL to a plain ACTION_VIEW intent.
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

    /**
     * Smooth-scrolls only while attached to an activity.
     */
    public void scrollToTop() {
        if(getActivity() != null) {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    /**
     * Posting runs the scroll after pending layout, so fullScroll sees the final content height.
     */
    public void scrollToBottom() {
        if(getActivity() != null) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }

    /**
     * Puts the text on the clipboard as plain text labelled "Copied Text". Failures, including a
     * null activity once detached, are printed rather than thrown.
     */
    private void copyToClipboard(String copiedText) {
        try {
            ClipboardManager clipboard = (ClipboardManager) getActivity().
                    getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text",
                    copiedText);
            clipboard.setPrimaryClip(clip);
        } catch (Exception e) {
            e.printStackTrace();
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
     * Performs no attach or network check here; every caller in this class checks the network
     * first.
     */
    private void openURL(String url) {
        if (customTabsIntent != null)
            customTabsIntent.launchUrl(getActivity(), Uri.parse(url));
        else {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        }
    }
}
