/*
 * Shows the document tab of the sky drive as a date-grouped list of files fetched page by page
 * from the server, with pull-to-refresh, delayed load-more, a checkbox mode and single-choice
 * selection. getSkyDriveFileList is the one loader. Its callback turns each response into a header
 * row per date followed by file rows in allFileList, then posts a message so the handler passes
 * that list to the adapter. dataPage, isRefresh and allFileList are shared by the refresh
 * listener, the broadcast receiver and the callback. Deletions, check changes and uploaded tasks
 * edit the adapter data in place without calling the server.
 */
package com.yuntongxun.plugin.skydrive.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;

import com.scott.annotionprocessor.ITask;
import com.yuntongxun.downmanager.bean.SkyDrive;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.NetWorkUtils;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.okhttp.common.RestMTAReportUtils;
import com.yuntongxun.plugin.skydrive.R;
import com.yuntongxun.plugin.skydrive.SkyDriveRequestUtils;
import com.yuntongxun.plugin.skydrive.adapter.AllFileAdapter;
import com.yuntongxun.plugin.skydrive.bean.SkyPhotoSection;
import com.yuntongxun.plugin.skydrive.port.OnSkyDriveFileClickListener;
import com.yuntongxun.plugin.skydrive.weight.CustomRefreshView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class DocumentFragment extends BaseSkyDriveFragment {
    private CustomRefreshView customRefreshView;
    /**
     * Zero-based page index sent to the server; load-more increments it, and refresh and the list
     * broadcast reset it to 0.
     */
    private Integer dataPage = 0;
    /**
     * Type code passed unchanged to every list request made by this tab.
     */
    private Integer type = 1;
    /**
     * Rows requested per page; the callback treats fewer than 20 results as the last page, so the
     * two values must stay equal.
     */
    private Integer pageSize = 20;
    /**
     * True while a pull-to-refresh request is pending, so an empty refresh result does not bring
     * up the empty view; a successful response or a missing body or list clears it.
     */
    private boolean isRefresh = false;
    /**
     * Flat list of header and file rows in display order: headers carry a date string, and file
     * rows carry a SkyDrive.FileInfos in t.
     */
    private List<SkyPhotoSection> allFileList;
    private AllFileAdapter allFileAdapter;
    /**
     * URL prefix from the latest response, reused to build paths for uploaded tasks added locally.
     */
    private String partialUrl;
    /**
     * Holds the inverse of the checkbox visibility last set in switchCheckBoxState.
     */
    private boolean isCheck = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both the response and failure callbacks of the first request close the loading dialog
        // opened here.
        showPostingDialog("正在加载...");
        initView();
        getSkyDriveFileList(type, dataPage, pageSize);
        registerReceiver("skydrive_list_notifydata");
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    private void initView() {
        customRefreshView = (CustomRefreshView) findViewById(R.id.sky_drive_allfile);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        customRefreshView.getRecyclerView().setLayoutManager(linearLayoutManager);
        // An existing list is reused, so rows already loaded survive a re-created view.
        if (allFileList == null) {
            allFileList = new ArrayList<>();
        }
        // Falls back to the host activity when the parent did not inject an interface, so the
        // selection flags below come from the host.
        if (mUIInterface == null && getActivity() instanceof ISkyDriveView) {
            setmUIInterface((ISkyDriveView) getActivity());
        }
        // When no interface is available, the adapter receives false for both the IM-select and
        // the single-choice flag.
        allFileAdapter = new AllFileAdapter(R.layout.select_local_item, R.layout.time_item, allFileList, getContext(), mUIInterface == null ? false : mUIInterface.isImSelect(), mUIInterface == null ? false : mUIInterface.isRadioSelect());
        customRefreshView.setAdapter(allFileAdapter);
        allFileAdapter.setOnSkyDriveFileClickListener((OnSkyDriveFileClickListener) mUIInterface);
        // Without a network the error view is shown and the method returns before the load
        // listener is attached, so neither pull-to-refresh nor load-more can fire for this view.
        if (!NetWorkUtils.IsNetWorkEnable(getContext())) {
            customRefreshView.setErrorView();
            customRefreshView.complete();
            return;
        }
        // mUIInterface may be null here, as the lines above allow, so it is checked first.
        if (mUIInterface != null && (mUIInterface.isImSelect() || mUIInterface.isRadioSelect())) {
            // In IM selection or single-choice mode pull-to-refresh is turned off, so new rows can
            // only arrive through load-more.
            customRefreshView.setRefreshEnable(false);
        }
        customRefreshView.setOnLoadListener(new CustomRefreshView.OnLoadListener() {
            @Override
            public void onRefresh() {
                // A refresh attempted offline switches refresh off entirely and replaces the list
                // with the error view.
                if (!NetWorkUtils.IsNetWorkEnable(getContext())) {
                    customRefreshView.setRefreshing(false);
                    customRefreshView.setRefreshEnable(false);
                    customRefreshView.setErrorView();
                    customRefreshView.complete();
                    return;
                }

                isRefresh = true;
                // The list is cleared before the request so the callback rebuilds it from page 0
                // instead of appending to stale rows; resetting dataPage after the call is issued
                // is harmless because the callback never reads it.
                allFileList.clear();
                getSkyDriveFileList(type, 0, pageSize);
                dataPage = 0;
            }

            @Override
            public void onLoadMore() {
                // Load-more waits 1000 ms on a Handler bound to the calling thread, and the page
                // counter only advances when the delayed task runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dataPage++;
                        getSkyDriveFileList(type, dataPage, pageSize);
                    }
                }, 1000);
            }
        });
    }

    //是否展示复选框
    @Override
    public void switchCheckBoxState(boolean isShow) {
        // While checkboxes are shown pull-to-refresh is disabled, and hiding them enables it
        // again.
        if (allFileAdapter != null) {
            allFileAdapter.showCheckBox(isShow);
            allFileAdapter.notifyDataSetChanged();
            isCheck = !isShow;
        }
        customRefreshView.setRefreshEnable(isShow ? false : true);
    }

    @Override
    public void handlerItemCheckState(String filePubId, boolean isCheck) {
        if (allFileAdapter != null) {
            // In single-choice mode every file row is rewritten so that only the row with the
            // matching id stays selected. Otherwise only the matching row's check flag changes,
            // and only when it differs. Every non-header row is then notified, matching or not.
            List<SkyPhotoSection> sky = allFileAdapter.getData();
            for (SkyPhotoSection skyPhotoSection : sky) {
                if (skyPhotoSection.isHeader) {
                    continue;
                }
                SkyDrive.FileInfos fileInfos = skyPhotoSection.t;
                if (mUIInterface != null && mUIInterface.isRadioSelect()) {
                    String filePubId1 = fileInfos.getFilePubId();
                    if (filePubId1.equals(filePubId)) {
                        fileInfos.setRadioSelect(true);
                    } else {
                        fileInfos.setRadioSelect(false);
                    }
                } else {
                    String filePubId1 = fileInfos.getFilePubId();
                    if (filePubId1.equals(filePubId)) {
                        if (fileInfos.isCheck() != isCheck) {
                            fileInfos.setCheck(isCheck);
                        }
                    }
                }
                allFileAdapter.notifyItemChanged(allFileList.indexOf(skyPhotoSection));
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    allFileAdapter.setNewData(allFileList);
                    break;
            }
        }
    };

    @Override
    public void onDeleteSkyDrive(String filePubpId) {
        // Does nothing for a null id or before the adapter exists.
        if (filePubpId != null && allFileAdapter != null) {
            boolean result = false;
            List<SkyPhotoSection> skyPhotoSections = allFileAdapter.getData();
            // Header rows are skipped, and only the first file row whose id matches is removed.
            for (int i = 0; i < skyPhotoSections.size(); i++) {
                SkyPhotoSection skyPhotoSection = skyPhotoSections.get(i);
                if (skyPhotoSection.isHeader) {
                    continue;
                }
                if (skyPhotoSection.t.getFilePubId().equals(filePubpId)) {
                    result = true;
                    allFileAdapter.remove(i);
                    break;
                }
            }
            // After a removal the scan looks for a header left with no files under it: a header at
            // the last index, or a header directly followed by another header. For rows H1, F, H2,
            // H3, G: j=0 sets position 0; j=2 finds 1≠2 and moves position to 2; j=3 finds 3==3
            // and removes H2. At most one header is removed per call, because each removal breaks
            // the loop.
            if (result) {
                List<SkyPhotoSection> skyPhotoSection = allFileAdapter.getData();
                int position = -1;
                if (skyPhotoSection != null && skyPhotoSection.size() > 0) {
                    for (int j = 0; j < skyPhotoSection.size(); j++) {
                        SkyPhotoSection skyPhotoSection1 = skyPhotoSection.get(j);
                        if (skyPhotoSection1 == null) {
                            continue;
                        }
                        if (skyPhotoSection1.isHeader) {
                            if (j == skyPhotoSection.size() - 1) {
                                allFileAdapter.remove(j);
                                break;
                            }
                            if (position == -1) {
                                position = j;
                                continue;
                            }
                            int nextPosition = position + 1;
                            if (nextPosition == j) {
                                allFileAdapter.remove(position);
                                break;
                            } else {
                                position = j;
                                continue;
                            }
                        }
                    }
                }
            }
            // Once no rows remain, the empty-document view takes the place of the list.
            if (allFileAdapter.getData().size() == 0) {
                customRefreshView.setEmptyView(R.string.yhc_file_empty_document_tips);
                customRefreshView.complete();
            }
        }
    }

    @Override
    public void onUpdateAdapter() {
        if (allFileAdapter != null) {
            allFileAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addSkyDriveList(ITask task) {
        // Uploads go to the top. If the first row is a header equal to today's date string, the
        // file goes to index 1 under it. Otherwise a new header for today goes to index 0 and the
        // file to index 1. The path takes the same form as for server rows, built from the last
        // received partialUrl.
        if (allFileList.size() > 0) {
            SkyPhotoSection skyPhotoSection = allFileList.get(0);
            if (skyPhotoSection != null && skyPhotoSection.header != null && skyPhotoSection.header.equals(getNowDateShort())) {
                SkyDrive.FileInfos fileInfos = new SkyDrive.FileInfos();
                fileInfos.setName(task.getName());
                fileInfos.setSize(task.getLength());
                fileInfos.setUserId(task.getUserId());
                fileInfos.setFilePubId(task.getFilePubId());
                fileInfos.setDate(getNowDateShort());
                fileInfos.setCreatedAt(task.getCreatedAt());
                fileInfos.setPath(partialUrl + "/" + task.getName() + "?UserId=" + AppMgr.getAccount() + "&FilePubId=" + task.getFilePubId());
                SkyPhotoSection skyPhotoSection1 = new SkyPhotoSection(fileInfos);
                allFileAdapter.addData(1, skyPhotoSection1);
            } else {

                SkyDrive.FileInfos fileInfos = new SkyDrive.FileInfos();
                fileInfos.setName(task.getName());
                fileInfos.setFilePubId(task.getFilePubId());
                fileInfos.setDate(getNowDateShort());
                fileInfos.setPath(partialUrl + "/" + task.getName() + "?UserId=" + AppMgr.getAccount() + "&FilePubId=" + task.getFilePubId());
                fileInfos.setSize(task.getLength());
                fileInfos.setUserId(task.getUserId());
                fileInfos.setCreatedAt(task.getCreatedAt());
                SkyPhotoSection header = new SkyPhotoSection(true, getNowDateShort());
                SkyPhotoSection skyPhotoSection1 = new SkyPhotoSection(fileInfos);
                allFileAdapter.addData(0, header);
                allFileAdapter.addData(1, skyPhotoSection1);
            }
        } else {
            SkyDrive.FileInfos fileInfos = new SkyDrive.FileInfos();
            fileInfos.setName(task.getName());
            fileInfos.setFilePubId(task.getFilePubId());
            fileInfos.setUserId(task.getUserId());
            fileInfos.setDate(getNowDateShort());
            fileInfos.setSize(task.getLength());
            fileInfos.setPath(partialUrl + "/" + task.getName() + "?UserId=" + AppMgr.getAccount() + "&FilePubId=" + task.getFilePubId());
            fileInfos.setCreatedAt(task.getCreatedAt());
            SkyPhotoSection header = new SkyPhotoSection(true, getNowDateShort());
            SkyPhotoSection skyPhotoSection1 = new SkyPhotoSection(fileInfos);
            allFileAdapter.addData(0, header);
            allFileAdapter.addData(1, skyPhotoSection1);
        }
        // After a local insert, the view's load-more state is ended with onNoMore and complete.
        customRefreshView.onNoMore();
        customRefreshView.complete();
    }

    public String getNowDateShort() {
        // Formats the current time as yyyy-MM-dd in the default time zone. addSkyDriveList
        // compares this string with header strings, which the loader takes from the first ten
        // characters of each file's createdAt.
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    @Override
    protected void handleReceiver(final Context context, Intent intent) {
        super.handleReceiver(context, intent);
        // A list refresh broadcast reloads from page 0 and resets dataPage.
        if (intent.getAction().equals("skydrive_list_notifydata")) {
            // Emptying the list first makes the reload replace the rows instead of appending to
            // them.
            allFileList.clear();
            dataPage = 0;
            getSkyDriveFileList(type, 0, pageSize);
        }
    }

    private void getSkyDriveFileList(Integer type, final Integer data, Integer limit) {
        // The data argument is the page index for the request; the callback appends whatever comes
        // back to allFileList.
        SkyDriveRequestUtils.getSkyDriveFileList(type, data, limit, new retrofit2.Callback<SkyDrive>() {
            @Override
            public void onResponse(Call<SkyDrive> call, Response<SkyDrive> response) {
                RestMTAReportUtils.getInstance().reportResponse(response);
                dismissDialog();
                if (response.body() != null) {
                    List<SkyDrive.FileInfos> fileInfos = response.body().getFileInfos();
                    partialUrl = response.body().getPartialUrl();
                    if (fileInfos != null) {
                        // The empty view appears only when a non-refresh request returns nothing
                        // while the list is still empty. An empty result on refresh or on a later
                        // page falls through and republishes the list.
                        if (!isRefresh && fileInfos.size() == 0 && allFileList.size() == 0) {
                            customRefreshView.setEmptyView(R.string.yhc_file_empty_document_tips);
                            customRefreshView.complete();
                        } else {
                            if (allFileList != null && fileInfos.size() > 0) {
                                for (int i = 0; i < fileInfos.size(); i++) {
                                    SkyDrive.FileInfos fileInfos1 = fileInfos.get(i);
                                    String name = fileInfos1.getName();
                                    String filePubId = fileInfos1.getFilePubId();
                                    String path = partialUrl + "/" + name + "?UserId=" + AppMgr.getAccount() + "&FilePubId=" + filePubId;
                                    // The date key is the first ten characters of createdAt. A
                                    // file opens a new header when its key differs from the
                                    // previous file in the same response, and the first file of
                                    // each response always gets a header. Keys A, A, B give header
                                    // A, file, file, header B, file.
                                    String date = fileInfos1.getCreatedAt().substring(0, 10);
                                    fileInfos1.setPath(path);
                                    fileInfos1.setDate(date);
                                    if (i == 0) {
                                        SkyPhotoSection header = new SkyPhotoSection(true, date);
                                        SkyPhotoSection skyPhotoSection = new SkyPhotoSection(fileInfos1);
                                        allFileList.add(header);
                                        allFileList.add(skyPhotoSection);
                                    } else if (fileInfos.size() > 1) {
                                        String date1 = fileInfos.get(i - 1).getDate();
                                        if (date.equals(date1)) {
                                            SkyPhotoSection skyPhotoSection = new SkyPhotoSection(fileInfos1);
                                            allFileList.add(skyPhotoSection);
                                        } else {
                                            SkyPhotoSection header = new SkyPhotoSection(true, date);
                                            SkyPhotoSection skyPhotoSection = new SkyPhotoSection(fileInfos1);
                                            allFileList.add(header);
                                            allFileList.add(skyPhotoSection);
                                        }
                                    }
                                }
                            }
                            // A short page of fewer than 20 rows marks the end, so load-more
                            // stops.
                            if (fileInfos.size() < 20) {
                                customRefreshView.onNoMore();
                                customRefreshView.complete();
                            }
                            // The adapter update is posted through the handler instead of being
                            // done inline.
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                            isRefresh = false;
                        }
                    }
                }
                // A separate check after the block above: a missing body or missing file list
                // reports an error and clears isRefresh.
                if (response.body() == null || response.body().getFileInfos() == null) {
                    isRefresh = false;
                    customRefreshView.onError();
                    customRefreshView.complete();
                }
            }

            @Override
            public void onFailure(Call<SkyDrive> call, Throwable t) {
                // A failed call reports the error, logs its message, closes the dialog and shows
                // the error state.
                RestMTAReportUtils.getInstance().reportError(t);
                LogUtil.d("SkyDriveFile", t.getMessage());
                dismissDialog();
                customRefreshView.onError();
                customRefreshView.complete();
            }
        });
    }
}
