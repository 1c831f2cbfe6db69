/*
 * Stand-in for the YouTube Android Player API's YouTubeThumbnailLoader, which no reachable registry
 * serves: setVideo shows a placeholder in the thumbnail view, a dark grey frame saying "Play video",
 * described by the video id, and reports it loaded for that video.
 */
package com.google.android.youtube.player;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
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
        view.setImageDrawable(new PlaceholderDrawable(18 * view.getResources().getDisplayMetrics().scaledDensity));
        view.setContentDescription(videoId);

        // Reported at once and never as an error; the library fetches the thumbnail first and may
        // report onThumbnailError.
        if (onThumbnailLoadedListener != null) {
            onThumbnailLoadedListener.onThumbnailLoaded(view, videoId);
        }
    }

    public void release() {
        onThumbnailLoadedListener = null;
    }

    /** A dark grey frame with the words "Play video" in white at its centre. */
    private static class PlaceholderDrawable extends ColorDrawable {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PlaceholderDrawable(float textSize) {
            super(Color.DKGRAY);
            paint.setColor(Color.WHITE);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            Rect bounds = getBounds();
            canvas.drawText("Play video", bounds.exactCenterX(), bounds.exactCenterY() - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
