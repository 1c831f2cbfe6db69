/*
 * Serves a fixed list of page fragments to the pager: position n gives the n-th fragment, the
 * count is the list's size, and each tab title is read from that fragment's getTitle. Each title
 * must therefore be set before the pager asks for it.
 */
package com.lorvovia.fcmsender.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorvovia.fcmsender.ui.fragment.PageFragment;

import java.util.List;

/**
 * The adapter of the main screen's pages, titled from their fragments.
 */
public class PagerAdapter extends FragmentPagerAdapter {

    private final List<PageFragment> fragments;

    public PagerAdapter(FragmentManager fragmentManager, List<PageFragment> fragments) {
        super(fragmentManager);
        // The list is kept as passed, not copied, so changing it later changes what the pager
        // sees.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTitle();
    }
}
