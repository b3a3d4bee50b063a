/*
 * Pages over a caller-supplied list of fragments in list order, with tab titles for the first two
 * positions.
 */
package com.yuntongxun.plugin.conference.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class ConfMembersViewpagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;

    public ConfMembersViewpagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragments = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager then never asks getItem for one.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence pageTitle;
        // Position 0 is 已入会 and 1 is 待入会; any later page falls back to 已入会.
        switch (position) {
            case 0:
                pageTitle = "已入会";
                break;
            case 1:
                pageTitle = "待入会";
                break;
            default:
                pageTitle = "已入会";
                break;
        }
        return pageTitle;
    }
}
