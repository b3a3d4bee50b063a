/*
 * Hosts a two-page pager holding a DownLoadListFragment and an UploadListFragment, titled download
 * list and upload list, above a storage-capacity label and progress bar. onActivityCreated builds
 * the pager through initView. addDownLoadItem passes TaskInfo models to the first page, and
 * onUpdateCapacity redraws the capacity display.
 */
package com.yuntongxun.plugin.skydrive.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.yuntongxun.downmanager.bean.TaskInfo;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.SizeConverter;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.skydrive.R;
import com.yuntongxun.plugin.skydrive.adapter.TransferListAdapter;
import com.yuntongxun.plugin.skydrive.weight.HorizontalProgressView;

import java.util.ArrayList;
import java.util.List;

public class TheTransferListFragment extends BaseSkyDriveFragment {

    private SlidingTabLayout slidingTabLayout;
    private ViewPager viewPager;
    private TextView sky_drive_size;
    private HorizontalProgressView sky_drive_progress;
    private TransferListAdapter pagerAdapter;
    /**
     * The title order must match the fragment order in initView, because setViewPager pairs titles
     * with pages by index.
     */
    private final String[] mTitles = {"下载列表", "上传列表"};

    private static final String TAG = "YH"+TheTransferListFragment.class.getSimpleName();

    private Integer totalSize;
    private Integer usedSize;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transferlist;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    private void initView(){
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.transferList_tablelayout);
        viewPager = (ViewPager) findViewById(R.id.transferList_pager);
        sky_drive_size = ((TextView) findViewById(R.id.sky_drive_size));
        sky_drive_progress = (HorizontalProgressView)findViewById(R.id.sky_drive_progress);
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new DownLoadListFragment());
        fragmentList.add(new UploadListFragment());
        // The pager adapter receives the enclosing fragment's child FragmentManager.
        pagerAdapter = new TransferListAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
        slidingTabLayout.setViewPager(viewPager, mTitles);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void addDownLoadItem(Object model) {
        if (pagerAdapter == null){
            LogUtil.e(TAG,"pagerAdapter is null");
        }
        if (model instanceof TaskInfo){
            Fragment fragment = getChildFragment(0);
            if (fragment != null && fragment instanceof BaseSkyRxFragment){
                ((BaseSkyRxFragment) fragment).addAdapterItem(model);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onUpdateCapacity(double usedSize, double totalSize) {
        sky_drive_size.setText("容量("+ SizeConverter.getFormatSize((long) usedSize)+"/"+SizeConverter.getFormatSize((long) totalSize)+")");
        sky_drive_progress.setEndProgress((float) (usedSize/totalSize)*100);
        sky_drive_progress.startProgressAnimation();
    }

    /**
     * Returns the pager adapter's fragment for the index, or null after logging when there is no
     * adapter or the index is not below its count.
     */
    private Fragment getChildFragment(int index){
        Fragment fragment = null;
        if (pagerAdapter == null){
            LogUtil.e(TAG," getChildFragment pagerAdapter is null");
        }else {
            if (index < pagerAdapter.getCount()){
                fragment = pagerAdapter.getItem(index);
            }else {
                LogUtil.e(TAG,"getChildFragment position is out of bounds");
            }
        }
        return fragment;
    }

}
