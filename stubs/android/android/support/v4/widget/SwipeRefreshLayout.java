/*
 * Stand-in for the Android Support Library's SwipeRefreshLayout (android.support.v4.widget), which no
 * reachable registry serves: a FrameLayout that keeps its refresh listener and state, without the
 * swipe gesture and its spinner.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    private OnRefreshListener onRefreshListener;
    private boolean refreshing;

    public interface OnRefreshListener {

        void onRefresh();
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorSchemeResources(int... colorResIds) {
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }
}
