/*
 * FragmentPagerAdapter over a caller-supplied fragment list whose page count is the count passed
 * in, not the list size. The count must not exceed the list size, since getItem indexes the list
 * directly.
 */
package com.yuntongxun.youhui.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import com.yuntongxun.plugin.conference.view.activity.ConfRunningActivity;

import java.util.List;

public class GuideViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments ;
    public ConfRunningActivity activity;
    /**
     * The initial 3 is always replaced by the constructor argument.
     */
    private int count = 3;

    public GuideViewPagerAdapter(FragmentActivity activity, List<Fragment> mFragments,int count) {
        super(activity.getSupportFragmentManager());
        // activity is set only when the host is a ConfRunningActivity; otherwise it stays null.
        if (activity instanceof ConfRunningActivity) {
            this.activity = (ConfRunningActivity) activity;
        }
        this.count = count;
        this.fragments = mFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return count;
    }

}
