/*
 * Serves ViewPager pages straight from the caller's Fragment list; the adapter holds that list
 * rather than a copy, so later edits show after notifyDataSetChanged.
 */
package com.zalrivo.gxsw.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * ViewPager的Fragment适配器，页面取自传入的列表
 */
public class VpStateAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public VpStateAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same instance every time, even though FragmentStatePagerAdapter may destroy
        // it and ask for it again.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
