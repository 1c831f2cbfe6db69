/*
 * Stand-in for the Android Design Support Library's TabLayout, which no reachable registry serves.
 * It holds one tab a page of its ViewPager, titled from the adapter; tapping a tab selects it and its
 * page. The tabs sit in a row that scrolls, so MODE_SCROLLABLE is the only mode. The selected tab is
 * shaded light blue, and a pressed one grey.
 */
package android.support.design.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {

    public static final int MODE_SCROLLABLE = 0;

    private final List<OnTabSelectedListener> onTabSelectedListeners = new ArrayList<>();
    private final List<Tab> tabs = new ArrayList<>();
    private final LinearLayout tabStrip;
    private Tab selectedTab;

    public interface OnTabSelectedListener {

        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static final class Tab {

        private final int position;
        private View view;

        Tab(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }

    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {

        private final TabLayout tabLayout;

        public TabLayoutOnPageChangeListener(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (position < tabLayout.tabs.size() && tabLayout.tabs.get(position) != tabLayout.selectedTab) {
                tabLayout.selectTab(tabLayout.tabs.get(position));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabStrip = new LinearLayout(context);
        addView(tabStrip);
    }

    /**
     * The mode is ignored here, unlike the library's TabLayout, where it switches between fixed
     * and scrollable tabs.
     */
    public void setTabMode(int mode) {
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        onTabSelectedListeners.add(listener);
    }

    public void setupWithViewPager(final ViewPager viewPager) {
        FragmentPagerAdapter adapter = viewPager.getAdapter();
        tabStrip.removeAllViews();
        tabs.clear();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);

        for (int position = 0; position < adapter.getCount(); position++) {
            final Tab tab = new Tab(position);
            tab.view = new TextView(getContext());
            ((TextView) tab.view).setText(adapter.getPageTitle(position));
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[] {android.R.attr.state_selected}, new ColorDrawable(0xFFB3E5FC));
            background.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(0xFFCCCCCC));
            tab.view.setBackground(background);
            tab.view.setPadding(padding, padding, padding, padding);
            tab.view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectTab(tab);
                }
            });
            tabs.add(tab);
            tabStrip.addView(tab.view);
        }

        selectedTab = tabs.get(viewPager.getCurrentItem());
        selectedTab.view.setSelected(true);
        // Each call here adds another page listener and tab listener without removing those of an
        // earlier call, unlike the library, which replaces them. A null pager or adapter, which
        // the library accepts, throws here.
        viewPager.addOnPageChangeListener(new TabLayoutOnPageChangeListener(this));
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                viewPager.setCurrentItem(tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    private void selectTab(Tab tab) {
        List<OnTabSelectedListener> listeners = new ArrayList<>(onTabSelectedListeners);

        if (tab == selectedTab) {
            for (OnTabSelectedListener listener : listeners) {
                listener.onTabReselected(tab);
            }
            return;
        }

        Tab unselectedTab = selectedTab;
        unselectedTab.view.setSelected(false);
        tab.view.setSelected(true);
        selectedTab = tab;

        for (OnTabSelectedListener listener : listeners) {
            listener.onTabUnselected(unselectedTab);
        }

        for (OnTabSelectedListener listener : listeners) {
            listener.onTabSelected(tab);
        }
    }
}
