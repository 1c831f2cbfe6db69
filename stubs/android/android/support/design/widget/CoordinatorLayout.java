/*
 * Stand-in for the Android Design Support Library's CoordinatorLayout, which no reachable registry
 * serves: a FrameLayout, without the coordinated scrolling behaviours.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
