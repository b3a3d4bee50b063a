/*
 * Fetches pages of type-2 sky-drive files through SkyDriveRequestUtils and shows them in a
 * three-column grid, where each run of files with the same creation date follows one header
 * section. onActivityCreated builds the views in findView before the first request is sent.
 * Pull-to-refresh, load-more and the "skydrive_list_notifydata" broadcast all call
 * getSkyDriveFileList with pageNum as the page index, and a page-0 response clears skyPhotoList
 * before it is rebuilt. The host activity, as ISkyDriveView, drives selection mode, item checks,
 * deletions and newly uploaded items through the overridden callbacks, which edit the adapter's
 * data in place.
 */
package com.yuntongxun.plugin.skydrive.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scott.annotionprocessor.ITask;
import com.yuntongxun.downmanager.bean.SkyDrive;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;
import com.yuntongxun.plugin.okhttp.common.RestMTAReportUtils;
import com.yuntongxun.plugin.skydrive.R;
import com.yuntongxun.plugin.skydrive.SkyDriveRequestUtils;
import com.yuntongxun.plugin.skydrive.activity.SelectLocalActivity;
import com.yuntongxun.plugin.skydrive.adapter.SkyPhotoAdapter;
import com.yuntongxun.plugin.skydrive.bean.SkyPhotoSection;
import com.yuntongxun.plugin.skydrive.port.OnSkyDriveFileClickListener;
import com.yuntongxun.plugin.skydrive.weight.CustomLoadMoreView;
import com.yuntongxun.plugin.skydrive.weight.FileUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PhotoFragemnt extends BaseSkyDriveFragment implements SwipeRefreshLayout.OnRefreshListener, ConfBaseQuickAdapter.RequestLoadMoreListener {

    private static final String         TAG = PhotoFragemnt.class.getName();

    private SkyPhotoAdapter             photoAdapter;
    /**
     * Flat list that mixes header sections (isHeader, date text) with item sections (t holds the
     * FileInfos); onResponse appends to it in arrival order and needs the files of one date to sit
     * together after their header.
     */
    private List<SkyPhotoSection>       skyPhotoList;
    private boolean                     isRefresh = false;
    private SwipeRefreshLayout          mSwipeRefreshLayout;
    private View                        errorView;
    private View                        noDataView;
    /**
     * Zero-based page index sent with each request; load-more increments it and refresh and the
     * broadcast reset it to 0.
     */
    private Integer                     pageNum = 0;
    /**
     * File type code passed unchanged to every list request.
     */
    private Integer                     type = 2;
    /**
     * Rows asked for per page; onResponse separately treats any page with fewer than 20 files as
     * the last one.
     */
    private Integer                     pageSize = 20;
    /**
     * Prefix taken from the latest response; every item path is built as
     * partialUrl/name?UserId=account&FilePubId=id, and addSkyDriveList reuses it, so it stays null
     * until a response has arrived.
     */
    private String                      partialUrl;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loading dialog is dismissed in the first onResponse or onFailure.
        showPostingDialog("正在加载...");
        // findView must run before the request, because the callbacks use photoAdapter, noDataView
        // and errorView.
        findView();
        getSkyDriveFileList(type, pageNum, pageSize);
        registerReceiver(new String[]{"skydrive_list_notifydata"});
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_photo;
    }

    public void findView(){
        RecyclerView recordRecycler = (RecyclerView) findViewById(R.id.photo_recycler);
        recordRecycler.setLayoutManager(new GridLayoutManager(getContext(),3));
        if (skyPhotoList == null){
            skyPhotoList = new ArrayList<>();
        }
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(33, 37, 64));
        // Adopts the host activity as the UI interface when none was set and the activity
        // implements ISkyDriveView.
        if (mUIInterface == null&&getActivity() instanceof ISkyDriveView){
            setmUIInterface((ISkyDriveView)getActivity());
        }
            // With no UI interface, both selection flags default to false.
            photoAdapter = new SkyPhotoAdapter(R.layout.image_item, R.layout.time_item, skyPhotoList, getContext()
                , mUIInterface==null?false:mUIInterface.isImSelect(),mUIInterface==null?false:mUIInterface.isRadioSelect());
            photoAdapter.setHasStableIds(true);
            photoAdapter.bindToRecyclerView(recordRecycler);
            photoAdapter.disableLoadMoreIfNotFullPage();
            photoAdapter.setOnSkyDriveFileClickListener((OnSkyDriveFileClickListener) mUIInterface);
            photoAdapter.setOnLoadMoreListener(this, recordRecycler);
            photoAdapter.setLoadMoreView(new CustomLoadMoreView());

        // The empty and error views are inflated against the list's parent for layout parameters
        // but not attached; the adapter shows them later through setEmptyView.
        noDataView = getActivity().getLayoutInflater().inflate(R.layout.yhc_skydrive_document_empty_view, (ViewGroup) recordRecycler.getParent(), false);
        ((TextView) noDataView.findViewById(R.id.empty_no_data_tips)).setText(R.string.yhc_file_empty_photo_tips);
        errorView = getActivity().getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) recordRecycler.getParent(), false);
        // In checkbox or radio selection mode pull-to-refresh starts disabled, as
        // switchCheckBoxState also does.
        if ((mUIInterface.isImSelect() || mUIInterface.isRadioSelect())) {
            mSwipeRefreshLayout.setEnabled(false);
        }
        // The empty view's upload button runs FileUtil.ScanFile and then opens SelectLocalActivity
        // in sky-drive mode.
        noDataView.findViewById(R.id.upload_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FileUtil.ScanFile(getActivity());
                Intent intent = new Intent(getActivity(), SelectLocalActivity.class);
                intent.putExtra("SelectLocalActivity.select_file_type",SelectLocalActivity.TYPE_SKYDRIVE);
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        // pageNum is reset here, so the next load-more continues after the refetched page 0.
        if (intent.getAction().equals("skydrive_list_notifydata")){
            // The list is emptied at once, and the adapter gets the rebuilt list through
            // setNewData when the page-0 response arrives.
            skyPhotoList.clear();
            pageNum = 0;
            getSkyDriveFileList(type, pageNum, pageSize);
        }
    }

    @Override
    public void switchCheckBoxState(boolean flag) {
        if (photoAdapter != null){
            photoAdapter.showCheckBox(flag);
            photoAdapter.notifyDataSetChanged();
        }
        // Pull-to-refresh is off while checkboxes are shown and comes back when they are hidden.
        mSwipeRefreshLayout.setEnabled(!flag);
    }

    @Override
    public void handlerItemCheckState(String filePubId, boolean isCheck) {
        if (photoAdapter != null){
            for (SkyPhotoSection section : photoAdapter.getData()) {
                if (section.isHeader){
                    continue;
                }
                SkyDrive.FileInfos fileInfos = section.t;
                if (mUIInterface != null && mUIInterface.isRadioSelect()){
                    if (fileInfos.getFilePubId().equals(filePubId)){
                        fileInfos.setRadioSelect(true);
                    }else {
                        fileInfos.setRadioSelect(false);
                    }
                    continue;
                }
                if (fileInfos.getFilePubId().equals(filePubId)){
                    fileInfos.setCheck(isCheck);
                    // The position comes from skyPhotoList, where header sections take positions
                    // just as items do.
                    photoAdapter.notifyItemChanged(skyPhotoList.indexOf(section));
                    return;
                }
            }
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDeleteSkyDrive(String filePubId) {
        if (filePubId == null || photoAdapter ==null){
            return;
        }
        List<SkyPhotoSection> list = photoAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            SkyPhotoSection section = list.get(i);
            if (section.isHeader){
                continue;
            }
            int index = i;
            // drop a date header that has no items left under it
            if (index > 0 && section.t.getFilePubId().equals(filePubId)){
                SkyPhotoSection lastSection = list.get(index - 1);
                // When the item is the last element there is no next section, so a header directly
                // before it is enough to drop that header.
                if (i+1 != list.size()){
                    SkyPhotoSection nextSection = list.get(index + 1);
                    if (lastSection.isHeader&&nextSection.t == null){
                        list.remove(index-1);
                    }
                }else {
                    if (lastSection.isHeader){
                        list.remove(index-1);
                    }
                }
            }
            if (section.t.getFilePubId().equals(filePubId)){
                // Removal is by object, so it still finds the section after the header before it
                // has shifted the list.
                list.remove(section);
            }
        }
        // Once every section is gone, the no-data view takes the list's place.
        if (photoAdapter.getData().size() == 0){
            photoAdapter.setEmptyView(noDataView);
        }
    }

    @Override
    public void onUpdateAdapter() {
        if (photoAdapter != null){
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addSkyDriveList(ITask task) {
        if (skyPhotoList.size() > 0){
            SkyPhotoSection skyPhotoSection = skyPhotoList.get(0);
            // A non-header first section has an empty header, so it takes the new-header branch.
            if (!TextUtil.isEmpty(skyPhotoSection.header)&&skyPhotoSection.header.equals(getNowDateShort())){
                SkyDrive.FileInfos fileInfos1 = new SkyDrive.FileInfos();
                fileInfos1.setName(task.getName());
                fileInfos1.setUserId(task.getUserId());
                fileInfos1.setSize(task.getLength());
                fileInfos1.setFilePubId(task.getFilePubId());
                fileInfos1.setDate(getNowDateShort());
                fileInfos1.setPath(partialUrl+"/"+task.getName()+"?UserId="+AppMgr.getAccount()+"&FilePubId="+task.getFilePubId());
                fileInfos1.setCreatedAt(task.getCreatedAt());
                SkyPhotoSection photoSection = new SkyPhotoSection(fileInfos1);
                photoAdapter.addData(1,photoSection);
            }else {
                SkyDrive.FileInfos fileInfos1 = new SkyDrive.FileInfos();
                fileInfos1.setName(task.getName());
                fileInfos1.setUserId(task.getUserId());
                fileInfos1.setFilePubId(task.getFilePubId());
                fileInfos1.setDate(getNowDateShort());
                fileInfos1.setSize(task.getLength());
                fileInfos1.setPath(partialUrl+"/"+task.getName()+"?UserId="+AppMgr.getAccount()+"&FilePubId="+task.getFilePubId());
                fileInfos1.setCreatedAt(task.getCreatedAt());
                SkyPhotoSection photoSection1 = new SkyPhotoSection(true,getNowDateShort());
                SkyPhotoSection photoSection = new SkyPhotoSection(fileInfos1);
                photoAdapter.addData(0,photoSection1);
                photoAdapter.addData(1,photoSection);
            }
        }else {
            SkyDrive.FileInfos fileInfos1 = new SkyDrive.FileInfos();
            fileInfos1.setName(task.getName());
            fileInfos1.setUserId(task.getUserId());
            fileInfos1.setFilePubId(task.getFilePubId());
            fileInfos1.setDate(getNowDateShort());
            fileInfos1.setSize(task.getLength());
            fileInfos1.setPath(partialUrl+"/"+task.getName()+"?UserId="+AppMgr.getAccount()+"&FilePubId="+task.getFilePubId());
            fileInfos1.setCreatedAt(task.getCreatedAt());
            SkyPhotoSection photoSection1 = new SkyPhotoSection(true,getNowDateShort());
            SkyPhotoSection photoSection = new SkyPhotoSection(fileInfos1);
            photoAdapter.addData(0,photoSection1);
            photoAdapter.addData(1,photoSection);
        }
        // Returns the load-more footer to its idle state after the insert.
        photoAdapter.loadMoreComplete();
    }

    /**
     * Formats the current time as yyyy-MM-dd in the device's default zone and locale, for
     * comparison with header text, which onResponse takes from the first ten characters of
     * createdAt.
     */
    public String getNowDateShort() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = sdf.format(new Date());
        return dateString;
    }

    @Override
    public void onRefresh() {
        pageNum = 0;
        getSkyDriveFileList(type, pageNum, pageSize);
        // The spinner is stopped right after the request is issued, not when the response comes
        // back.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page index is advanced before the request goes out.
        pageNum++;
        getSkyDriveFileList(type, pageNum, pageSize);
    }

    /**
     * The parameters shadow the fields of the same names, so the callbacks see the values this
     * call was made with.
     */
    private void getSkyDriveFileList(final Integer type, final Integer page, final Integer pageSize) {
        SkyDriveRequestUtils.getSkyDriveFileList(type, page, pageSize, new retrofit2.Callback<SkyDrive>() {
            @Override
            public void onResponse(Call<SkyDrive> call, final Response<SkyDrive> response) {
                RestMTAReportUtils.getInstance().reportResponse(response);
                // Every response dismisses the loading dialog, including those from refresh and
                // load-more.
                dismissDialog();
                if (response.body() != null) {
                    List<SkyDrive.FileInfos> fileList = response.body().getFileInfos();
                    partialUrl = response.body().getPartialUrl();
                    if (fileList != null) {
                        // Results are applied when this page has files or the list already shows
                        // some. Only an empty first result on an empty list shows the no-data
                        // view. For example, a refresh that returns 0 files while 5 are shown
                        // clears the list, sets empty data and ends load-more.
                        if (isRefresh || fileList.size() != 0 || skyPhotoList.size() != 0) {
                            if (page == 0){
                                skyPhotoList.clear();
                            }
                            if (skyPhotoList != null && fileList.size() > 0) {
                                // group the files under one header per creation date
                                for (int i = 0; i < fileList.size(); i++) {
                                    SkyDrive.FileInfos fileInfos = fileList.get(i);
                                    String fileName = fileInfos.getName();
                                    String filePubId = fileInfos.getFilePubId();
                                    String filePath = partialUrl+"/"+fileName+"?UserId="+AppMgr.getAccount()+"&FilePubId="+filePubId;
                                    // createdAt must have at least ten characters, or substring
                                    // throws.
                                    String targetDate = fileInfos.getCreatedAt().substring(0, 10);
                                    fileInfos.setPath(filePath);
                                    fileInfos.setDate(targetDate);
                                    String oldDate = "";
                                    SkyPhotoSection section;
                                    // oldDate is the date of the last item in the list, which may
                                    // come from the previous page. So files dated D1, D1, D2
                                    // become [H(D1), f1, f2, H(D2), f3], and a next page that
                                    // begins with D2 continues under H(D2).
                                    if (skyPhotoList.size() > 0){
                                        section = skyPhotoList.get(skyPhotoList.size()-1);
                                        if (section != null && section.t != null){
                                            oldDate = section.t.getDate();
                                        }
                                    }
                                    if (!TextUtil.isEmpty(targetDate)&&targetDate.equals(oldDate)){
                                        SkyPhotoSection photoSection = new SkyPhotoSection(fileInfos);
                                        skyPhotoList.add(photoSection);
                                    }else {
                                        SkyPhotoSection photoSection1 = new SkyPhotoSection(true,targetDate);
                                        SkyPhotoSection photoSection = new SkyPhotoSection(fileInfos);
                                        skyPhotoList.add(photoSection1);
                                        skyPhotoList.add(photoSection);
                                    }
                                }
                            }
                            photoAdapter.setNewData(skyPhotoList);
                            // A short page marks the end, so load-more stops asking.
                            if (fileList.size() < 20) {
                                photoAdapter.loadMoreEnd(false);
                            } else {
                                photoAdapter.loadMoreComplete();
                            }
                            isRefresh = false;
                        } else {
                            photoAdapter.setEmptyView(noDataView);
                        }
                    }
                }
                // A missing body or file list marks load-more as failed, and in that case neither
                // data nor an empty view is set.
                if (response.body() == null || response.body().getFileInfos() == null) {
                    photoAdapter.loadMoreFail();
                }

            }
            @Override
            public void onFailure(Call<SkyDrive> call, Throwable t) {
                RestMTAReportUtils.getInstance().reportError(t);
                dismissDialog();
                LogUtil.d("SkyDriveFile", t.getMessage());
                // A failed request replaces the empty view with the error view, and pageNum keeps
                // the value it was given for the request.
                photoAdapter.setEmptyView(errorView);
                photoAdapter.loadMoreFail();
            }
        });
    }
}
