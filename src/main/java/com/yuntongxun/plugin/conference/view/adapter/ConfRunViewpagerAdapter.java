/*
 * Pages fragments that the hosting ConfBaseActivity supplies by position, with a page count set by
 * the caller and changeable through setPageCount. getItemPosition returns POSITION_NONE for every
 * page, so each notifyDataSetChanged makes the pager drop and re-request all pages, picking up a
 * new count or new fragments.
 */
package com.yuntongxun.plugin.conference.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.yuntongxun.plugin.common.adapter.FragmentRemovePagerAdapter;
import com.yuntongxun.plugin.conference.view.activity.ConfBaseActivity;

public class ConfRunViewpagerAdapter extends FragmentRemovePagerAdapter {

    /**
     * Set only when the host is a ConfBaseActivity; getPageFragment reads every page from it.
     */
    public ConfBaseActivity activity;
    private int pageCount = 2;

    public ConfRunViewpagerAdapter(FragmentActivity fm, int pageCount) {
        super(fm.getSupportFragmentManager());
        if (fm instanceof ConfBaseActivity){
            activity = (ConfBaseActivity) fm;
        }
        // The default of 2 is always replaced by the constructor argument.
        this.pageCount = pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    @Override
    public Fragment getPageFragment(int position) {
        return activity.getFragment(position);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
