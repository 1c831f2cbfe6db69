/*
 * Stand-in for the Android Support Library's DefaultItemAnimator (android.support.v7.widget), which no
 * reachable registry serves; the RecyclerView stand-in does not animate.
 */
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
