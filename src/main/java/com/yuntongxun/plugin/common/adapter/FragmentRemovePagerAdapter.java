/*
 * Runs a ViewPager over fragments from getPageFragment. instantiateItem and destroyItem queue adds
 * and removes on one lazily begun transaction, which finishUpdate commits at once. Pages that go
 * away are removed, not detached. mRemoving remembers fragments removed in the open transaction,
 * so a page that is reused before the commit is added again. setPrimaryItem gives only the current
 * page menu visibility and the user-visible hint.
 */
package com.yuntongxun.plugin.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

/**
 * Pager adapter whose pages are fragments that are removed from the fragment manager when their
 * page goes away, so a page can be rebuilt with another fragment after notifyDataSetChanged.
 */
public abstract class FragmentRemovePagerAdapter extends PagerAdapter {

    private final FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction;
    private Fragment mCurrentPrimaryItem;
    /**
     * Fragments removed in the current, still uncommitted transaction; the set is cleared on every
     * commit.
     */
    private final Set<Fragment> mRemoving = new HashSet<>();

    public FragmentRemovePagerAdapter(FragmentManager fm) {
        this.mFragmentManager = fm;
    }

    public abstract Fragment getPageFragment(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        Fragment fragment = getPageFragment(position);
        // A fragment removed earlier in this same transaction still reports isAdded, so the
        // mRemoving check is what makes it get added back.
        if (!fragment.isAdded() || mRemoving.remove(fragment)) {
            mCurTransaction.add(container.getId(), fragment);
        }
        // Pages other than the current one start hidden from the options menu and marked as not
        // visible to the user.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        Fragment fragment = (Fragment) object;
        mCurTransaction.remove(fragment);
        mRemoving.add(fragment);
        if (fragment == mCurrentPrimaryItem) {
            mCurrentPrimaryItem = null;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // commitNowAllowingStateLoss runs the queued adds and removes immediately rather than
            // later, and it does not throw when the state has already been saved.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
            mRemoving.clear();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
