/*
 * Serves a fixed list of fragments to a ViewPager, one page per list entry in list order.
 * FragmentStatePagerAdapter can destroy off-screen page fragments and keep only their saved state.
 */
package com.yuntongxun.plugin.skydrive.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of the transfer list (downloads, uploads), as SkyDriveChangeAdapter pages the drive.
 */
public class TransferListAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mFragments;

    public TransferListAdapter(FragmentManager fm, List<Fragment> mFragments) {
        super(fm);
        this.mFragments = mFragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The position must lie within the list.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return mFragments == null ? 0 : mFragments.size();
    }
}
