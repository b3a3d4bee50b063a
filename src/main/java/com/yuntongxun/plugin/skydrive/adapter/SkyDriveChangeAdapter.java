/*
 * Hands a given list of sky-drive fragments to a view pager, one page each, with tab titles chosen
 * by position.
 */
package com.yuntongxun.plugin.skydrive.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.yuntongxun.plugin.skydrive.fragment.BaseSkyDriveFragment;

import java.util.List;

public class SkyDriveChangeAdapter extends FragmentStatePagerAdapter {

    private List<BaseSkyDriveFragment> mFragments;

    public SkyDriveChangeAdapter(FragmentManager fm, List<BaseSkyDriveFragment> mFragments) {
        super(fm);
        this.mFragments = mFragments;
    }

    @Override
    public BaseSkyDriveFragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 is "全部" (all), 1 is "照片" (photos) and 2 is "文件" (files); any other position
        // falls back to "全部".
        return position == 0 ? "全部" : (position == 1 ? "照片" : (position == 2 ? "文件" : "全部"));
    }

    /**
     * Left empty so the superclass never removes the page's fragment or saves its state when the
     * page leaves the pager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
