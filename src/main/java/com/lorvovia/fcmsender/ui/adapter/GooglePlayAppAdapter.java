/*
 * Binds a list of GooglePlayApp items into RecyclerView rows, each showing a title, overview text,
 * a YouTube thumbnail and a Play Store button. onCreateContentViewHolder inflates a row and
 * AppViewHolder caches its child views. onBindContentViewHolder takes the item at the given
 * position and passes it to getGooglePlayAppView, which fills in the text, starts thumbnail
 * initialization with the stored API key and attaches click handlers. The adapter loads nothing
 * and navigates nowhere itself: it forwards thumbnail results and both clicks, with the bound
 * item, to the single AppActionListener set by its owner.
 */
package com.lorvovia.fcmsender.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.lorvovia.fcmsender.R;
import com.lorvovia.fcmsender.model.GooglePlayApp;

import java.util.ArrayList;

public class GooglePlayAppAdapter extends CustomAdapter {
    /**
     * The constructor replaces this empty list with its argument, so afterwards the field refers
     * to the caller's list, which may be null.
     */
    private ArrayList<GooglePlayApp> googlePlayApps = new ArrayList<>();

    /**
     * Key passed to YouTubeThumbnailView.initialize on every bind.
     */
    private String youtubeAPI;

    /**
     * Receiver for every row event; it may stay null, and each forwarding call checks for that.
     */
    private AppActionListener appActionListener;

    /**
     * Each callback receives the row's GooglePlayApp along with the YouTube objects, so one
     * listener can serve every row.
     */
    public interface AppActionListener {
        void onYoutubeVideoClick(YouTubeThumbnailView youTubeThumbnailView, GooglePlayApp googlePlayApp);
        void onYoutubeThumbnailInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView,
                                                     YouTubeThumbnailLoader youTubeThumbnailLoader,
                                                     GooglePlayApp googlePlayApp);
        void onYoutubeThumbnailInitializationFailed(YouTubeThumbnailView youTubeThumbnailView,
                                                    YouTubeInitializationResult youTubeInitializationResult,
                                                    GooglePlayApp googlePlayApp);
        void onPlayStoreClick(GooglePlayApp googlePlayApp);
    }

    public GooglePlayAppAdapter(String youtubeAPI, ArrayList<GooglePlayApp> googlePlayApps) {
        this.googlePlayApps = googlePlayApps;
        this.youtubeAPI = youtubeAPI;
    }

    public void setAppActionListener(AppActionListener appActionListener) {
        this.appActionListener = appActionListener;
    }

    @Override
    public int getContentItemCount() {
        // A null list counts as empty, so zero content items are reported.
        return googlePlayApps == null? 0 : googlePlayApps.size();
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is used directly as an index into the list.
        GooglePlayApp googlePlayApp = googlePlayApps.get(position);
        getGooglePlayAppView((AppViewHolder) holder, position, googlePlayApp);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the inflated root's layout params resolve against it.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_item,
                parent, false);
        return new AppViewHolder(rootView);
    }

    /**
     * Looks up the row's child views once per inflated row, so rebinding a recycled holder does
     * not repeat findViewById.
     */
    public static class AppViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public YouTubeThumbnailView youTubeThumbnailView;
        public TextView appTitleTextview, appOverviewTextview;
        public Button playStoreButton;

        public AppViewHolder(View rootView) {
            super(rootView);

            this.rootView = rootView;
            this.youTubeThumbnailView = (YouTubeThumbnailView) rootView.findViewById(R.id.app_youtube_thumbnail_view);
            this.appTitleTextview = (TextView) rootView.findViewById(R.id.app_title_textview);
            this.appOverviewTextview = (TextView) rootView.findViewById(R.id.app_overview_textview);
            this.playStoreButton = (Button) rootView.findViewById(R.id.play_store_button);
        }
    }

    public void getGooglePlayAppView(AppViewHolder appViewHolder, final int position,
                                     final GooglePlayApp googlePlayApp) {
        // Tags every view with the current position, overwriting the tag left by any earlier item
        // this recycled holder showed.
        appViewHolder.rootView.setTag(position);
        appViewHolder.youTubeThumbnailView.setTag(position);
        appViewHolder.appTitleTextview.setTag(position);
        appViewHolder.appOverviewTextview.setTag(position);
        appViewHolder.playStoreButton.setTag(position);

        appViewHolder.appTitleTextview.setText(googlePlayApp.getName());
        appViewHolder.appOverviewTextview.setText(googlePlayApp.getOverview());
        // Initialization runs on every bind, including rebinds of a recycled holder; any exception
        // is printed and binding goes on to attach the click handlers below.
        try {
            appViewHolder.youTubeThumbnailView.initialize(youtubeAPI, new YouTubeThumbnailView.OnInitializedListener() {
                @Override
                public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView,
                                                    final YouTubeThumbnailLoader
                                                            youTubeThumbnailLoader) {
                    // The listener field is read when the callback fires, so a listener set after
                    // binding still receives the result.
                    if (appActionListener != null)
                        appActionListener.onYoutubeThumbnailInitializationSuccess
                                (youTubeThumbnailView, youTubeThumbnailLoader, googlePlayApp);
                }

                @Override
                public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView,
                                                    YouTubeInitializationResult
                                                            youTubeInitializationResult) {
                    if (appActionListener != null)
                        appActionListener.onYoutubeThumbnailInitializationFailed
                                (youTubeThumbnailView, youTubeInitializationResult, googlePlayApp);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Both handlers are replaced on every bind, so the googlePlayApp they capture is the item
        // now shown and not one from an earlier binding.
        appViewHolder.youTubeThumbnailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(appActionListener != null)
                    appActionListener.onYoutubeVideoClick((YouTubeThumbnailView) view, googlePlayApp);
            }
        });

        appViewHolder.playStoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(appActionListener != null)
                    appActionListener.onPlayStoreClick(googlePlayApp);
            }
        });
    }
}
