/*
 * Shows a guide dialog: a ViewPager of image pages with a row of dots that highlights the current
 * page. The page set comes from the "confType" argument, and image resource ids come from the
 * other arguments. Creating the view also stores a preference flag for this account and type. The
 * pages are MyPagerFragment instances, and their confirm button dismisses this dialog.
 */
package com.yuntongxun.plugin.conference.view.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.DensityUtil;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class DialogFragmentWindow extends DialogFragment {

    private List<Fragment> pages;
    private List<ImageView> dotImages;
    private int confType;
    private LinearLayout dotsLayout;
    /**
     * Image resource ids read from arguments and passed to MyPagerFragment as page images.
     */
    private int firstArg, secondArg, threeArg, fourArg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.conf_guide_view, container);
        confType = getArguments().getInt("confType");
        firstArg = getArguments().getInt("first");
        secondArg = getArguments().getInt("second");
        threeArg = getArguments().getInt("three");
        fourArg = getArguments().getInt("four");
        // The key is account + "confType" + type and is written with commit as soon as the view is
        // built, before the user reaches the last page.
        ECPreferences.getSharedPreferencesEditor().putBoolean(AppMgr.getAccount() + "confType" + confType, true).commit();
        ViewPager viewPager = (ViewPager) root.findViewById(R.id.viewPager);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Pages must exist before initDots because one dot is made per page.
        pages = createPages();
        dotsLayout = (LinearLayout) root.findViewById(R.id.ll_dots);
        initDots();

        // Pages are children of this dialog, which lets MyPagerFragment find it through
        // getParentFragment.
        AcoesMuscularesAdapter adapter = new AcoesMuscularesAdapter(getChildFragmentManager(), pages);
        viewPager.setAdapter(adapter);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(1));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Taps outside do not close the dialog, so dismissal goes through a page's confirm button.
        getDialog().setCanceledOnTouchOutside(false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position never exceeds the page count here, so the modulo leaves it unchanged
                // and exactly one dot is highlighted.
                for (int i = 0; i < pages.size(); i++) {
                    if (i == position % pages.size()) {
                        dotImages.get(i).setImageDrawable(getResources().getDrawable(R.drawable.dots_focuse));
                    } else {
                        dotImages.get(i).setImageDrawable(getResources().getDrawable(R.drawable.dots_normal));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return root;
    }

    /**
     * 初始化圆点
     */
    private void initDots() {
        // The list and the layout are both emptied, so a repeated call rebuilds the dots instead
        // of adding more.
        dotImages = new ArrayList<>();
        dotImages.clear();
        dotsLayout.removeAllViews();
        for (int i = 0; i < pages.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            // The first dot starts highlighted because the pager opens on page 0.
            if (i == 0) {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.dots_focuse));
            } else {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.dots_normal));
            }
            // Each dot is 10dp square with 5dp left and right margins.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    DensityUtil.dip2px(10),    // 宽
                    DensityUtil.dip2px(10) // 高
            );
            lp.setMargins(DensityUtil.dip2px(5), 0, DensityUtil.dip2px(5), 0);
            dotsLayout.addView(imageView, lp);
            dotImages.add(imageView);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // 变暗的程度
            windowParams.dimAmount = 0.9f;
            window.setAttributes(windowParams);
            // 设置宽高
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 创建pager
     */
    private List<Fragment> createPages() {
        List<Fragment> fragments = new ArrayList<>();

        // confType 1 gives two pages of type 1, 0 or 2 give three pages of type 2, and any other
        // value gives an empty list, so the pager and dot row are empty.
        boolean moreType = confType == 0 | confType == 2;
        if (confType == 1) {
            Fragment pages1 = MyPagerFragment.newInstance(this, firstArg, 1, 1);
            fragments.add(pages1);
            Fragment pages2 = MyPagerFragment.newInstance(this, secondArg, 2, 1);
            fragments.add(pages2);
        } else if (moreType) {
            Fragment pages1 = MyPagerFragment.newInstance(this, firstArg, 1, 2);
            fragments.add(pages1);

            Fragment pages2 = MyPagerFragment.newInstance(this, secondArg, 2, 2);
            fragments.add(pages2);

            Fragment pages3 = MyPagerFragment.newInstance(this, threeArg, 3, 2);
            fragments.add(pages3);
        }
        return fragments;
    }

    /**
     * Serves the fixed page list built by createPages, in order.
     */
    class AcoesMuscularesAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public AcoesMuscularesAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
