/*
 * Stand-in for the Android Support Library's ViewPager (android.support.v4.view), which no reachable
 * registry serves. Like the real one it creates every page within the offscreen limit of the current
 * item; it shows only the current page, without swiping, and tells its listeners when that page changes.
 */
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    private final List<OnPageChangeListener> onPageChangeListeners = new ArrayList<>();
    private final SparseArray<Fragment> pages = new SparseArray<>();
    private FragmentPagerAdapter adapter;
    private int currentItem;
    private int offscreenPageLimit = 1;

    public interface OnPageChangeListener {

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
        populate();
    }

    public FragmentPagerAdapter getAdapter() {
        return adapter;
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = limit;
        populate();
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        onPageChangeListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        // An index outside 0..count-1 is ignored here, whereas the library's ViewPager clamps it
        // to the nearest page. smoothScroll has no effect, and no scroll callbacks are ever sent.
        if (adapter == null || item == currentItem || item < 0 || item >= adapter.getCount()) {
            return;
        }

        currentItem = item;
        populate();

        for (OnPageChangeListener listener : new ArrayList<>(onPageChangeListeners)) {
            listener.onPageSelected(item);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        showCurrentPage();
    }

    private void populate() {
        if (adapter == null) {
            return;
        }

        int last = Math.min(adapter.getCount() - 1, currentItem + offscreenPageLimit);

        // Pages are only ever added here. The library destroys pages that leave the offscreen
        // range, but this stub keeps every page it has created.
        for (int position = Math.max(0, currentItem - offscreenPageLimit); position <= last; position++) {
            if (pages.get(position) == null) {
                pages.put(position, adapter.instantiateItem(this, position));
            }
        }

        showCurrentPage();
    }

    private void showCurrentPage() {
        for (int index = 0; index < pages.size(); index++) {
            View view = pages.valueAt(index).getView();

            if (view != null) {
                view.setVisibility(pages.keyAt(index) == currentItem ? VISIBLE : GONE);
            }
        }
    }
}
