/*
 * Stand-in for the Android Support Library's SwipeRefreshLayout (android.support.v4.widget), which no
 * reachable registry serves: a FrameLayout without the swipe gesture and its spinner, so it never
 * refreshes on its own.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {

        void onRefresh();
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorSchemeResources(int... colorResIds) {
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
    }

    /**
     * Ignored; the library toggles its refresh spinner.
     */
    public void setRefreshing(boolean refreshing) {
    }
}
