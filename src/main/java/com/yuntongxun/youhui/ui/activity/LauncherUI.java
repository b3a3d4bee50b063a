/*
 * Chooses one of three paths on each launch. A pending full exit finishes at once. With no saved
 * account, an inactive registration or a kick-off flag, the splash leads to onSplashLayoutDrawn,
 * which opens the login screen. Otherwise the DAO and SDK are started, and showMainTabs replaces
 * the splash with a four-page pager. The bottom bar is a row of inflated TextViews kept in step
 * with the pager by selectTab. The conference and contact tabs call back into setupConfTabs and
 * setupContactTabs to fill their inner pagers.
 */
package com.yuntongxun.youhui.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.common.ui.UITabFragment;
import com.yuntongxun.plugin.conference.view.fragment.YHCConfNowListFragment;
import com.yuntongxun.plugin.conference.view.fragment.YHCHistroyListFragment;
import com.yuntongxun.plugin.greendao3.helper.DaoHelper;
import com.yuntongxun.plugin.im.ui.group.GroupListFragment;
import com.yuntongxun.plugin.meeting.news.ui.TabMeetingNewsFragment;
import com.yuntongxun.plugin.login.passwordlock.UnlockGesturePasswordActivity;
import com.yuntongxun.plugin.login.passwordlock.view.LockPatternUtils;
import com.yuntongxun.plugin.login.pcenter.PCenterFragment;
import com.yuntongxun.youhui.R;
import com.yuntongxun.youhui.common.helper.APPCreateHelper;
import com.yuntongxun.youhui.ui.adapter.ConfListPagerAdapter;
import com.yuntongxun.youhui.ui.adapter.ContactAllListPagerAdapter;
import com.yuntongxun.youhui.ui.fragment.ConfAllListFragment;
import com.yuntongxun.youhui.ui.fragment.ContactAllListFragment;
import com.yuntongxun.youhui.ui.view.ConfListTabView;
import com.yuntongxun.youhui.ui.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's launcher. Shows the splash through APPCreateHelper; with no active user the splash's
 * first draw opens the login screen, with one the SDK is connected and the main tabs are shown.
 */
public class LauncherUI extends ECSuperActivity {

    private static final String TAG = "Youhui.LauncherUI";
    /**
     * Started through setClassName, so the login class is looked up by name at run time.
     */
    private static final String LOGIN_UI = "com.yuntongxun.plugin.login.account.LoginActivity";

    /**
     * mTabs and mTabTitles are parallel lists: index i of each holds one tab's fragment and title,
     * in the order addTab was called.
     */
    private final List<UITabFragment> mTabs = new ArrayList<>();
    private final List<Integer> mTabTitles = new ArrayList<>();
    private NoScrollViewPager mViewPager;
    private ConfAllListFragment mConfFragment;
    private ContactAllListFragment mContactFragment;
    /**
     * Set only on the signed-in path of onCreate; onResume reads it, so the gesture lock is never
     * asked for on the login or exit paths.
     */
    private boolean mSignedIn;

    @Override
    public int getLayoutId() {
        // Returns 0; the real layout, launcher_main, is set later by showMainTabs.
        return 0;
    }

    @Override
    public boolean hasActionBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag defaults to false when it was never saved, so a normal launch passes through.
        if (ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.SETTINGS_FULLY_EXIT.getId(), false)) {
            // The settings' full exit comes back here with CLEAR_TOP: close the last screen.
            AppMgr.savePreference(ECPreferenceSettings.SETTINGS_FULLY_EXIT, false);
            finish();
            return;
        }
        LogUtil.d(TAG, "onCreate launcher_from " + getIntent().getIntExtra("launcher_from", 0));
        APPCreateHelper.getInstance().initWindow(this);
        // A null or empty account ends onCreate here with only the splash showing.
        if (BackwardSupportUtil.isNullOrNil(AppMgr.getAccount())) {
            // The splash's first draw calls onSplashLayoutDrawn.
            return;
        }
        // An inactive registration or a pending kick-off also goes to login, posted so that it
        // runs after onCreate has returned.
        if (!AppMgr.isRegistActive()
                || ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.SETTINGS_KICKOFF.getId(), false)) {
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    onSplashLayoutDrawn();
                }
            });
            return;
        }
        mSignedIn = true;
        DaoHelper.initDAO(this);
        // Initialises the SDK only when it is not connected yet, e.g. on a recreation after
        // rotation it is skipped.
        if (!SDKCoreHelper.isConnected()) {
            SDKCoreHelper.init(this);
        }
        if (savedInstanceState != null) {
            // Made anew (turned): the restored tab fragments need their pager before onStart.
            showMainTabs();
            return;
        }
        // On a first creation the tabs are set up on a later pass of the UI loop, so they replace
        // the splash after onCreate returns.
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                showMainTabs();
            }
        });
    }

    /**
     * With the gesture lock on, the signed-in user draws the pattern before the tabs: on each start
     * and on each return after the screen went off (LockScreenReceiver).
     */
    @Override
    protected void onResume() {
        super.onResume();
        // All three must hold: the signed-in path was taken, LockPatternUtils reports a lock is
        // due, and the app password lock is switched on (off when never saved).
        if (mSignedIn && LockPatternUtils.isLockRequired() && ECPreferences.getSharedPreferences()
                .getBoolean(ECPreferenceSettings.APP_PASSWORD_LOCK.getId(), false)) {
            startActivity(new Intent(this, UnlockGesturePasswordActivity.class));
        }
    }

    /**
     * Called once the splash has drawn while no user is signed in: opens the login screen.
     */
    public void onSplashLayoutDrawn() {
        // A posted call can arrive once the activity is already finishing; then nothing is
        // started.
        if (isFinishing()) {
            return;
        }
        // A pending kick-off is cleared first, so its saved text shows as a toast only once; with
        // no saved text the toast is empty.
        if (ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.SETTINGS_KICKOFF.getId(), false)) {
            AppMgr.savePreference(ECPreferenceSettings.SETTINGS_KICKOFF, false);
            ConfToasty.info(ECPreferences.getSharedPreferences().getString(
                    ECPreferenceSettings.SETTINGS_KICKOFF_TEXT.getId(), ""));
        }
        Intent intent = new Intent();
        intent.setClassName(this, LOGIN_UI);
        startActivity(intent);
        // Finishing means Back from the login screen does not return to the launcher.
        finish();
    }

    @Override
    public void handleKickOffAction(Intent intent) {
        // A kick-off while running takes the same route: toast, login screen, finish.
        onSplashLayoutDrawn();
    }

    private void showMainTabs() {
        // Guards the posted call, which may run after the activity began finishing.
        if (isFinishing()) {
            return;
        }
        // The splash window is removed before the real layout is set.
        APPCreateHelper.getInstance().removeWindow();
        setContentView(R.layout.launcher_main);
        // After a recreation onAttachFragment has already bound the restored instances, so those
        // are reused instead of new ones.
        if (mConfFragment == null) {
            mConfFragment = new ConfAllListFragment();
        }
        if (mContactFragment == null) {
            mContactFragment = new ContactAllListFragment();
        }
        // The order fixes the indexes: 0 conference, 1 contacts, 2 news, 3 me.
        addTab(mConfFragment, R.string.youhui_tab_conf);
        addTab(mContactFragment, R.string.youhui_tab_contact);
        addTab(new TabMeetingNewsFragment(), R.string.youhui_tab_news);
        addTab(new PCenterFragment(), R.string.youhui_tab_me);
        mViewPager = (NoScrollViewPager) findViewById(R.id.launcher_viewpager);
        // The offscreen limit equals the tab count (4), so every page stays created while the user
        // switches tabs.
        mViewPager.setOffscreenPageLimit(mTabs.size());
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mTabs.get(position);
            }

            @Override
            public int getCount() {
                return mTabs.size();
            }
        });
        final ViewGroup tabBar = (ViewGroup) findViewById(R.id.launcher_tab_bar);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < mTabs.size(); i++) {
            // A final copy of i is captured by the click listener, so each tab selects its own
            // index.
            final int index = i;
            // Inflated without attaching, so the layout params come from tabBar; addView below
            // attaches it.
            TextView tab = (TextView) inflater.inflate(R.layout.launcher_tab_item, tabBar, false);
            tab.setText(mTabTitles.get(i));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tabBar, index);
                }
            });
            tabBar.addView(tab);
        }
        // On this first call the pager is at 0 but no tab view is selected yet, so selectTab marks
        // tab 0 instead of forwarding a click.
        selectTab(tabBar, 0);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof ConfAllListFragment) {
            mConfFragment = (ConfAllListFragment) fragment;
        } else if (fragment instanceof ContactAllListFragment) {
            mContactFragment = (ContactAllListFragment) fragment;
        }
    }

    private void addTab(UITabFragment fragment, int title) {
        mTabs.add(fragment);
        mTabTitles.add(title);
    }

    private void selectTab(ViewGroup tabBar, int index) {
        // Tapping the tab already shown passes the tap to its fragment's onTabFragmentClick
        // instead of switching, e.g. tapping tab 2 while the pager is at 2 and tab 2 is selected.
        if (mViewPager.getCurrentItem() == index && tabBar.getChildAt(index).isSelected()) {
            mTabs.get(index).onTabFragmentClick();
            return;
        }
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(i == index);
        }
        // false switches pages without the smooth scroll animation.
        mViewPager.setCurrentItem(index, false);
    }

    /**
     * Fills the conference tab's pager (start page, then history); called by ConfAllListFragment.
     */
    public void setupConfTabs() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new YHCConfNowListFragment());
        fragments.add(new YHCHistroyListFragment());
        // Needs mConfFragment to be set and its view pager to exist; the inner pages live in the
        // fragment's child fragment manager.
        setupPagerTabs(mConfFragment.getViewPager(), R.id.conf_tab_layout,
                new ConfListPagerAdapter(mConfFragment.getChildFragmentManager(), fragments));
    }

    /**
     * Fills the contacts tab's pager (friends, then groups); called by ContactAllListFragment.
     */
    public void setupContactTabs() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new com.yuntongxun.plugin.contact.TabContactFragment());
        fragments.add(new GroupListFragment());
        setupPagerTabs(mContactFragment.getViewPager(), R.id.contact_tab_layout,
                new ContactAllListPagerAdapter(mContactFragment.getChildFragmentManager(), fragments));
    }

    private void setupPagerTabs(ViewPager pager, int tabLayoutId, android.support.v4.view.PagerAdapter adapter) {
        pager.setAdapter(adapter);
        // The TabLayout is looked up inside the pager's parent view, so it must sit in the same
        // parent as the pager.
        TabLayout tabLayout = (TabLayout) ((View) pager.getParent()).findViewById(tabLayoutId);
        tabLayout.setupWithViewPager(pager);
        // Each tab gets a ConfListTabView showing the adapter's page title for that index.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            ConfListTabView tabView = new ConfListTabView(this);
            tabView.setData(String.valueOf(adapter.getPageTitle(i)));
            tabLayout.getTabAt(i).setCustomView(tabView);
        }
    }

    @Override
    protected void onDestroy() {
        // Also removes the splash window when onCreate finished early without reaching
        // showMainTabs.
        APPCreateHelper.getInstance().removeWindow();
        super.onDestroy();
    }
}
