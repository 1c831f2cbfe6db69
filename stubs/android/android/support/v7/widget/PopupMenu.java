/*
 * Stand-in for the Android Support Library's PopupMenu (android.support.v7.widget), which no reachable
 * registry serves: the framework PopupMenu under the support name.
 */
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

public class PopupMenu extends android.widget.PopupMenu {

    public PopupMenu(Context context, View anchor, int gravity) {
        super(context, anchor, gravity);
    }
}
