/*
 * Serves a caller-supplied list of fragments to a ViewPager through FragmentStatePagerAdapter. A
 * null list is reported as zero pages, while getItem indexes the list directly.
 */
package com.yuntongxun.youhui.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class ConfListPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments ;

    public ConfListPagerAdapter(FragmentManager fm, List<Fragment> mFragments) {
        super(fm);
        this.fragments = mFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 is titled "开始会议" and position 1 "历史会议"; any other position falls back to the
        // first title.
        return (position == 0 ? "开始会议" : position == 1 ? "历史会议" : "开始会议");
    }
}
