/*
 * Stand-in for the Android Support Library's FragmentPagerAdapter (android.support.v4.app), which no
 * reachable registry serves. Each page's fragment is added once to the pager through the framework
 * FragmentManager, tagged by the pager's id and the position, and found again by that tag.
 */
package android.support.v4.app;

import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {

    private final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    public Fragment instantiateItem(ViewGroup container, int position) {
        String tag = "android:switcher:" + container.getId() + ":" + position;
        Fragment fragment = (Fragment) fragmentManager.fragmentManager.findFragmentByTag(tag);

        if (fragment == null) {
            fragment = getItem(position);
            // Committed at once, unlike the library, which commits in finishUpdate.
            fragmentManager.fragmentManager.beginTransaction()
                    .add(container.getId(), fragment, tag)
                    .commitNowAllowingStateLoss();
        }

        return fragment;
    }
}
