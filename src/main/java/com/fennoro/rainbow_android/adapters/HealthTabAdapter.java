package com.fennoro.rainbow_android.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pager adapter over a fixed list of health page fragments (height, weight). It is a
 * FragmentStatePagerAdapter, so when HealthFragment6 replaces it with a new adapter for another
 * member, the old fragments are removed and the new list's fragments are shown, rather than
 * fragments of the previous member being found again by tag and re-attached.
 */
public class HealthTabAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments;

    public HealthTabAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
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
}
