/*
 * Hosts the all, photo and document pages of the user's sky drive in a ViewPager with a sliding
 * tab strip, giving each page its own mUIInterface when it is created. Delete, checkbox,
 * item-check and adapter refresh calls go to every page the pager adapter returns, so one action
 * updates all tabs. An uploaded task goes to page 0 and then to the photo or document page by file
 * extension. onUpdateCapacity shows used over total storage.
 */
package com.yuntongxun.plugin.skydrive.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.scott.annotionprocessor.ITask;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.SizeConverter;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.skydrive.R;
import com.yuntongxun.plugin.skydrive.adapter.SkyDriveChangeAdapter;

import java.util.ArrayList;
import java.util.List;

public class MineSkyDriveFragment extends BaseSkyDriveFragment {
    private final static String TAG = "YH" + MineSkyDriveFragment.class.getSimpleName();
    /**
     * Tab titles in page order; indices 0, 1 and 2 must match the fragments added in initView and
     * the indices used in addSkyDriveList.
     */
    private final String[] mTitles = {"全部", "照片", "文档"};
    private SkyDriveChangeAdapter pagerAdapter;

    private TextView sky_drive_size;
    private ViewPager viewPager;
    private SlidingTabLayout slidingTabLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_skydrive;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        registerReceiver("skydrive_list_notifydata");
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.sky_drive_tablelayout);
        viewPager = (ViewPager) findViewById(R.id.mViewpager);
        // With three pages, a limit of 3 keeps every page retained instead of destroying the
        // off-screen ones.
        viewPager.setOffscreenPageLimit(3);
        sky_drive_size = (TextView) findViewById(R.id.sky_drive_size);
        List<BaseSkyDriveFragment> skyDriveFragments = new ArrayList<>();
        AllFragment allFragment = new AllFragment();
        // Each page gets the same mUIInterface, so it must be set on this fragment before
        // onActivityCreated for the pages to receive a non-null value.
        allFragment.setmUIInterface(this.mUIInterface);
        skyDriveFragments.add(allFragment);
        PhotoFragemnt photoFragemnt = new PhotoFragemnt();
        photoFragemnt.setmUIInterface(this.mUIInterface);
        skyDriveFragments.add(photoFragemnt);
        DocumentFragment documentFragment = new DocumentFragment();
        documentFragment.setmUIInterface(this.mUIInterface);
        skyDriveFragments.add(documentFragment);
        pagerAdapter = new SkyDriveChangeAdapter(getChildFragmentManager(), skyDriveFragments);
        viewPager.setAdapter(pagerAdapter);
        slidingTabLayout.setViewPager(viewPager, mTitles);
    }

    @Override
    public void onDeleteSkyDrive(String filePubId) {
        if (pagerAdapter == null) {
            LogUtil.e(TAG, "pagerAdapter is null");
            return;
        }
        // Null pages are skipped, and each remaining page removes the file from its own list.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            BaseSkyDriveFragment baseSkyDriveFragment = pagerAdapter.getItem(i);
            if (baseSkyDriveFragment != null) {
                baseSkyDriveFragment.onDeleteSkyDrive(filePubId);
            }
        }
    }

    @Override
    public void switchCheckBoxState(boolean isShow) {
        if (pagerAdapter == null) {
            LogUtil.e(TAG, "pagerAdapter is null");
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            BaseSkyDriveFragment baseSkyDriveFragment = pagerAdapter.getItem(i);
            if (baseSkyDriveFragment != null) {
                baseSkyDriveFragment.switchCheckBoxState(isShow);
            }
        }
    }

    @Override
    public void handlerItemCheckState(String filePubId, boolean isChecked) {
        if (pagerAdapter == null) {
            LogUtil.e(TAG, "pagerAdapter is null");
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            BaseSkyDriveFragment baseSkyDriveFragment = pagerAdapter.getItem(i);
            if (baseSkyDriveFragment != null) {
                baseSkyDriveFragment.handlerItemCheckState(filePubId, isChecked);
            }
        }
    }

    @Override
    public void onUpdateAdapter() {
        if (pagerAdapter == null) {
            LogUtil.e(TAG, "pagerAdapter is null");
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            BaseSkyDriveFragment baseSkyDriveFragment = pagerAdapter.getItem(i);
            if (baseSkyDriveFragment != null) {
                baseSkyDriveFragment.onUpdateAdapter();
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onUpdateCapacity(double uesdCapacity, double totalCapacity) {
        // Both values are cast to long, dropping any fraction, before formatting; 1536.9 and
        // 2048.0 become 1536 and 2048 and are shown as used/total.
        sky_drive_size.setText(SizeConverter.getFormatSize((long) uesdCapacity) + "/" + SizeConverter.getFormatSize((long) totalCapacity));
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void addSkyDriveList(ITask task) {
        // Every upload is added to the all page at index 0.
        BaseSkyDriveFragment base = pagerAdapter.getItem(0);
        if (base != null) {
            base.addSkyDriveList(task);
        }
        // A null data source skips the photo or document routing; the all page has already been
        // updated above.
        String fileName = task.getDataSource();
        if (fileName != null) {
            // The extension is the text after the last dot; with no dot, lastIndexOf returns -1
            // and the whole name is used. The check is a case-sensitive substring test. "a.jpg"
            // goes to the photo page, while "a.JPG" and every other extension go to the document
            // page.
            String ext = fileName.substring(fileName.lastIndexOf(".") + 1);
            if (ext.contains("png") || ext.contains("jpg") || ext.contains("jpeg")) {
                BaseSkyDriveFragment photoPage = pagerAdapter.getItem(1);
                if (photoPage != null) {
                    photoPage.addSkyDriveList(task);
                }
            } else {
                BaseSkyDriveFragment documentPage = pagerAdapter.getItem(2);
                if (documentPage != null) {
                    documentPage.addSkyDriveList(task);
                }
            }
        }
    }
}
