/*
 * Hosts the contacts tab: after the activity is created it finds the contacts pager, keeps one
 * page on each side alive, lets a LauncherUI host build the contact tabs, and wires two search
 * entries. getViewPager gives the host the pager and looks it up itself if setup has not run yet.
 * The fragment supplies no presenter, has no action bar and turns swipe off.
 */
package com.yuntongxun.youhui.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.ui.UITabFragment;
import com.yuntongxun.plugin.rxcontacts.search.SearchActivity;
import com.yuntongxun.youhui.R;
import com.yuntongxun.youhui.common.helper.RXPluginHelper;
import com.yuntongxun.youhui.ui.activity.LauncherUI;

public class ContactAllListFragment extends UITabFragment {


    private ViewPager viewPager;

    public ContactAllListFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact_list;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViewPager();
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onReleaseTabUI() {

    }

    @Override
    public void onTabFragmentClick() {

    }

    private void setupViewPager() {
        viewPager = (ViewPager) findViewById(R.id.contact_viewpager);
        // Only one page on each side is kept, unlike the two used for the conference pager.
        viewPager.setOffscreenPageLimit(1);
        // The tabs are built only when the host is LauncherUI; other hosts get a bare pager.
        if (mActionBarActivity instanceof LauncherUI) {
            ((LauncherUI) mActionBarActivity).setupContactTabs();
        }
        // The online searches: a user by mobile to add as a friend, and the enterprise's employees.
        findViewById(R.id.contact_online_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mobile-number search goes through the plugin helper with the host activity.
                RXPluginHelper.startOnlineSearch(getActivity());
            }
        });
        findViewById(R.id.enterprise_online_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Employee search opens the contacts plugin's SearchActivity directly.
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
    }

    public ViewPager getViewPager() {
        // The lazy lookup lets a caller get the pager before onActivityCreated has stored it.
        if(viewPager == null){
            viewPager = (ViewPager) findViewById(R.id.contact_viewpager);
        }
        return viewPager;
    }



    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_list, null);
        return view;
    }


    @Override
    public boolean hasActionBar() {
        return false;
    }

    @Override
    protected boolean isEnableSwipe() {
        return false;
    }
}
