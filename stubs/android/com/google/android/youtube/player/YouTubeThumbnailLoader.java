/*
 * Stand-in for the YouTube Android Player API's YouTubeThumbnailLoader, which no reachable registry
 * serves: setVideo shows a blank placeholder in the thumbnail view, described by the video id, and
 * reports it loaded for that video.
 */
package com.google.android.youtube.player;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

public class YouTubeThumbnailLoader {

    private final YouTubeThumbnailView view;
    private OnThumbnailLoadedListener onThumbnailLoadedListener;

    public enum ErrorReason {
    }

    public interface OnThumbnailLoadedListener {

        void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

        void onThumbnailError(YouTubeThumbnailView view, ErrorReason errorReason);
    }

    YouTubeThumbnailLoader(YouTubeThumbnailView view) {
        this.view = view;
    }

    public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener) {
        onThumbnailLoadedListener = listener;
    }

    public void setVideo(String videoId) {
        view.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        view.setContentDescription(videoId);

        if (onThumbnailLoadedListener != null) {
            onThumbnailLoadedListener.onThumbnailLoaded(view, videoId);
        }
    }

    public void release() {
        onThumbnailLoadedListener = null;
    }
}
