/*
 * Hosts the conference tab's pager: the fragment inflates its layout, then, once the activity
 * exists, finds the pager, keeps nearby pages alive and, when hosted by LauncherUI, lets that
 * activity build the conference tabs. The host can also reach the pager through getViewPager,
 * which looks it up on demand if setup has not run yet. The fragment supplies no presenter, no
 * action bar and no tab click handling.
 */
package com.yuntongxun.youhui.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.ui.UITabFragment;
import com.yuntongxun.youhui.R;
import com.yuntongxun.youhui.ui.activity.LauncherUI;

public class ConfAllListFragment extends UITabFragment {


    private ViewPager viewPager;

    public ConfAllListFragment() {
    }



    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onTabFragmentClick() {

    }

    @Override
    public void onReleaseTabUI() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main2;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViewPager();
    }

    private void setupViewPager() {
        viewPager = (ViewPager) findViewById(R.id.conf_viewpager);
        // Two off-screen pages on each side stay created, so switching between nearby tabs does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        // Other hosts get the pager without tabs.
        if (mActionBarActivity instanceof LauncherUI) {
            ((LauncherUI) mActionBarActivity).setupConfTabs();
        }
    }

    public ViewPager getViewPager() {
        if(viewPager == null){
            viewPager = (ViewPager) findViewById(R.id.conf_viewpager);
        }
        return viewPager;
    }



    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_main2, null);

        return view;
    }


    @Override
    public boolean hasActionBar() {
        return false;
    }
}
