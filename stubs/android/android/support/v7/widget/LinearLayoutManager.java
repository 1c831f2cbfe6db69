/*
 * Stand-in for the Android Support Library's LinearLayoutManager (android.support.v7.widget), which no
 * reachable registry serves: it gives the RecyclerView stand-in its orientation.
 */
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager {

    public static final int VERTICAL = LinearLayout.VERTICAL;

    final int orientation;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }
}
