/*
 * Shows the user's cloud-drive files as a paged list grouped under date headers, and keeps that
 * list in step with check, delete and upload events sent by the hosting screen. initView wires the
 * refresh view, the adapter and the click and load listeners. getSkyDriveFileList sends one
 * Retrofit request per page; its callback replaces or extends allFileList, then posts a message so
 * the handler passes the list to the adapter. The load listeners and the callback share dataPage
 * and isRefresh. partialUrl from the last response is reused to build paths for files that
 * addSkyDriveList inserts later.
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
import android.view.View;

import com.scott.annotionprocessor.ITask;
import com.yuntongxun.downmanager.bean.SkyDrive;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.NetWorkUtils;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;
import com.yuntongxun.plugin.okhttp.common.RestMTAReportUtils;
import com.yuntongxun.plugin.skydrive.R;
import com.yuntongxun.plugin.skydrive.SkyDriveRequestUtils;
import com.yuntongxun.plugin.skydrive.activity.SkyDrivePreviewActivity;
import com.yuntongxun.plugin.skydrive.adapter.AllFileAdapter;
import com.yuntongxun.plugin.skydrive.bean.SkyPhotoSection;
import com.yuntongxun.plugin.skydrive.port.OnSkyDriveFileClickListener;
import com.yuntongxun.plugin.skydrive.weight.CustomRefreshView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllFragment extends BaseSkyDriveFragment {
    private CustomRefreshView customRefreshView;
    /**
     * Header and file sections in display order, built by the response callback and given to the
     * adapter both at construction and through setNewData.
     */
    private List<SkyPhotoSection> allFileList;//全部文件
    private AllFileAdapter allFileAdapter;
    /**
     * Zero-based index of the page most recently requested; refresh resets it to 0 and load-more
     * pre-increments it.
     */
    private Integer dataPage = 0;//请求第几页的数据
    /**
     * Sent as the type filter with every request made here; it stays null.
     */
    private Integer type = null;  //类型
    /**
     * Page size sent to the server, although the end-of-data check in the callback compares
     * against a literal 20.
     */
    private Integer pageSize = 20;//每页20条数据
    private boolean imSelect = false;
    /**
     * True while checkboxes are hidden; a row click opens the preview only when this is true.
     */
    private boolean isCheck = true;//是否显示check
    private SkyDrive.FileInfos fileInfos;
    /**
     * Set by pull-to-refresh so that an empty page-0 result clears the list instead of showing the
     * empty view.
     */
    private boolean isRefresh = false;
    /**
     * Base path taken from the most recent response; it is null until the first response arrives.
     */
    private String partialUrl;

    /**
     * Message 1 hands the rebuilt allFileList to the adapter; no other message code is handled.
     */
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
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before the request starts, because the response callback uses
        // customRefreshView and allFileAdapter.
        initView();
        getSkyDriveFileList(type, dataPage, pageSize);
        showPostingDialog("正在加载...");
        registerReceiver(new String[]{"IM_SELECT", "skydrive_list_notifydata"});
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all;
    }

    private void initView() {
        customRefreshView = (CustomRefreshView) findViewById(R.id.sky_drive_allfile);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        customRefreshView.getRecyclerView().setLayoutManager(layoutManager);
        if (allFileList == null) {
            allFileList = new ArrayList<>();
        }
        // Falls back to the host activity as the UI interface when none was injected and the
        // activity implements ISkyDriveView.
        if (mUIInterface == null && getActivity() instanceof ISkyDriveView) {
            setmUIInterface((ISkyDriveView) getActivity());
        }
        // The two flags put the adapter into IM-selection or radio-selection mode as the host
        // reports it; without a host both are false.
        allFileAdapter = new AllFileAdapter(R.layout.select_local_item, R.layout.time_item, allFileList, getContext(), mUIInterface != null && mUIInterface.isImSelect(), mUIInterface != null && mUIInterface.isRadioSelect());
        customRefreshView.setAdapter(allFileAdapter);
        // A non-null mUIInterface must also implement OnSkyDriveFileClickListener, or this cast
        // throws ClassCastException.
        allFileAdapter.setOnSkyDriveFileClickListener((OnSkyDriveFileClickListener) mUIInterface);

        // When offline, only the error view is shown and no click or load listeners are attached.
        if (!NetWorkUtils.IsNetWorkEnable(getContext())) {
            customRefreshView.setErrorView();
            customRefreshView.complete();
        } else {
            // Pull-to-refresh is turned off in both selection modes, so that a reload cannot drop
            // the user's picks.
            if (mUIInterface.isImSelect() || mUIInterface.isRadioSelect()) {
                customRefreshView.setRefreshEnable(false);
            }
            allFileAdapter.setOnItemClickListener(new ConfBaseQuickAdapter.OnItemClickListener() {
                // 点击item事件
                @Override
                public void onItemClick(ConfBaseQuickAdapter adapter, View view, int position) {
                    // Skips positions past the end of the current data, and header rows, which
                    // carry no file.
                    if (position < allFileAdapter.getData().size()) {
                        SkyPhotoSection skyDrive = allFileAdapter.getData().get(position);

                        if (!skyDrive.isHeader) {
                            SkyDrive.FileInfos fileInfos = skyDrive.t;
                            Intent intent = new Intent(getActivity(), SkyDrivePreviewActivity.class);
                            intent.putExtra("SkyDrivePreviewActivity.FileInfos", fileInfos);
                            intent.putExtra("SkyDrivePreviewActivity.is_skydrive_file", true);
                            // The preview opens only when checkboxes are hidden and the host is
                            // not in IM selection; otherwise the click does nothing here.
                            if (isCheck && !mUIInterface.isImSelect()) {
                                startActivity(intent);
                            }
                        }
                    }
                }
            });
            customRefreshView.setOnLoadListener(new CustomRefreshView.OnLoadListener() {
                @Override
                public void onRefresh() {
                    // Going offline during a refresh stops the spinner and also disables further
                    // refreshes.
                    if (!NetWorkUtils.IsNetWorkEnable(getContext())) {
                        customRefreshView.setRefreshing(false);
                        customRefreshView.setRefreshEnable(false);
                        customRefreshView.setErrorView();
                        customRefreshView.complete();
                    } else {
                        isRefresh = true;
                        // Page 0 is requested before dataPage is reset; both happen before the
                        // asynchronous response arrives, so the order does not matter to the
                        // callback.
                        getSkyDriveFileList(type, 0, pageSize);
                        dataPage = 0;
                    }
                }

                @Override
                public void onLoadMore() {
                    // After a 1000 ms delay the page index is pre-incremented, so the first
                    // load-more asks for page 1 after page 0. complete() runs at once, not when
                    // the response arrives.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getSkyDriveFileList(type, ++dataPage, pageSize);
                        }
                    }, 1000);
                    customRefreshView.complete();
                }
            });
        }
    }


    @Override
    public void switchCheckBoxState(boolean show) {
        if (allFileAdapter != null) {
            allFileAdapter.showCheckBox(show);
            // isCheck is the inverse of show: while checkboxes are visible, row clicks do not open
            // the preview.
            isCheck = show ? false : true;
            //设置checkbox
            allFileAdapter.notifyDataSetChanged();
        }
        //设置下拉刷新可用状态
        customRefreshView.setRefreshEnable(show ? false : true);
    }


    @Override
    public void handlerItemCheckState(String pubId, boolean isChecked) {
        if (allFileAdapter != null) {
            for (SkyPhotoSection skyPhotoSection : allFileAdapter.getData()) {
                if (skyPhotoSection.isHeader) {
                    continue;
                }
                SkyDrive.FileInfos model = skyPhotoSection.t;
                // In radio mode the matching item is selected and every other item is cleared, so
                // at most one stays selected. In multi mode only the matching item changes, and
                // only when its state differs.
                if (mUIInterface != null && mUIInterface.isRadioSelect()) {
                    if (model.getFilePubId().equals(pubId)) {
                        model.setRadioSelect(true);
                    } else {
                        model.setRadioSelect(false);
                    }
                } else {
                    if (model.getFilePubId().equals(pubId) && model.isCheck() != isChecked) {
                        model.setCheck(isChecked);
                    }
                }
                // Notifies every non-header row, whether it changed or not, by its index in
                // allFileList.
                allFileAdapter.notifyItemChanged(allFileList.indexOf(skyPhotoSection));
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDeleteSkyDrive(String filePubId) {
        // A null id or a missing adapter makes this a no-op.
        if (filePubId == null || allFileAdapter == null) {
            return;
        }
        List<SkyPhotoSection> list = allFileAdapter.getData();
        boolean isRemove = false;
        for (int i = 0; i < list.size(); i++) {
            SkyPhotoSection skyPhotoSection = list.get(i);
            if (skyPhotoSection.isHeader) {
                continue;
            }
            // Removes only the first row with this id, then stops.
            if (skyPhotoSection.t.getFilePubId().equals(filePubId)) {
                isRemove = true;
                allFileAdapter.remove(i);
                break;
            }
        }
        // Removes a header left with no files under it. For example, [H1, H2, a] after deleting
        // H1's only file: at i=0 position becomes 0; at i=1 position+1 equals i, so H1 at index 0
        // is removed. A header at the last index is removed directly. At most one header is
        // removed per call.
        if (isRemove) {
            List<SkyPhotoSection> skyPhotoSectionList = allFileAdapter.getData();
            if (skyPhotoSectionList != null && skyPhotoSectionList.size() > 0) {
                int position = -1;
                for (int i = 0; i < skyPhotoSectionList.size(); i++) {
                    SkyPhotoSection skyPhotoSection = skyPhotoSectionList.get(i);
                    if (skyPhotoSection != null && skyPhotoSection.isHeader) {
                        int size = skyPhotoSectionList.size() - 1;
                        if (i == size) {
                            allFileAdapter.remove(i);
                            break;
                        } else {
                            if (position == -1) {
                                position = i;
                                continue;
                            }
                            if (position + 1 == i) {
                                allFileAdapter.remove(position);
                                break;
                            } else {
                                position = i;
                            }
                        }
                    }
                }
            }
        }
        // Shows the empty-list tip once the last row is gone.
        if (allFileAdapter.getData().size() == 0) {
            customRefreshView.setEmptyView(R.string.yhc_file_empty_tips);
            customRefreshView.complete();
        }
    }

    @Override
    public void addSkyDriveList(ITask task) {
        //拼接path
        SkyDrive.FileInfos fileInfos;
        // For a non-empty list the first entry is taken to be the newest date header.
        if (allFileList.size() > 0) {
            // If today's header is already on top, the new file is inserted at index 1, just below
            // it.
            if (allFileList.get(0).header.equals(getNowDateShort())) {
                fileInfos = new SkyDrive.FileInfos();
                fileInfos.setName(task.getName());
                fileInfos.setUserId(task.getUserId());
                fileInfos.setSize(task.getLength());
                fileInfos.setFilePubId(task.getFilePubId());
                fileInfos.setDate(getNowDateShort());
                // The path has the form partialUrl/name?UserId=account&FilePubId=id, the same form
                // the response callback builds.
                String skyPartialUrl = partialUrl + "/" + task.getName() + "?UserId=" + AppMgr.getAccount() + "&FilePubId=" + task.getFilePubId();
                fileInfos.setPath(skyPartialUrl);
                fileInfos.setCreatedAt(task.getCreatedAt());
                SkyPhotoSection skyPhotoSection = new SkyPhotoSection(fileInfos);
                allFileAdapter.addData(1, skyPhotoSection);
            } else {
                fileInfos = new SkyDrive.FileInfos();
                fileInfos.setName(task.getName());
                fileInfos.setFilePubId(task.getFilePubId());
                fileInfos.setDate(getNowDateShort());
                fileInfos.setUserId(task.getUserId());
                fileInfos.setSize(task.getLength());
                String skyPartialUrl = partialUrl + "/" + task.getName() + "?UserId=" + AppMgr.getAccount() + "&FilePubId=" + task.getFilePubId();
                fileInfos.setPath(skyPartialUrl);
                fileInfos.setCreatedAt(task.getCreatedAt());
                SkyPhotoSection skyPhotoSection1 = new SkyPhotoSection(true, getNowDateShort());
                SkyPhotoSection skyPhotoSection = new SkyPhotoSection(fileInfos);
                allFileAdapter.addData(0, skyPhotoSection1);
                allFileAdapter.addData(1, skyPhotoSection);

            }

        } else {
            fileInfos = new SkyDrive.FileInfos();
            fileInfos.setName(task.getName());
            fileInfos.setUserId(task.getUserId());
            fileInfos.setFilePubId(task.getFilePubId());
            String skyPartialUrl = partialUrl + "/" + task.getName() + "?UserId=" + AppMgr.getAccount() + "&FilePubId=" + task.getFilePubId();
            fileInfos.setPath(skyPartialUrl);
            fileInfos.setDate(getNowDateShort());
            fileInfos.setSize(task.getLength());
            fileInfos.setCreatedAt(task.getCreatedAt());
            SkyPhotoSection skyPhotoSection1 = new SkyPhotoSection(true, getNowDateShort());
            SkyPhotoSection skyPhotoSection = new SkyPhotoSection(fileInfos);
            allFileAdapter.addData(0, skyPhotoSection1);
            allFileAdapter.addData(1, skyPhotoSection);

        }
        // Marks paging as finished after the insert.
        customRefreshView.onNoMore();
        customRefreshView.complete();
    }

    /**
     * Formats the current local date as yyyy-MM-dd, the same form as the createdAt prefix used for
     * headers, so the header comparison in addSkyDriveList can match.
     */
    public String getNowDateShort() {
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd");

        java.util.Date currentTime = new java.util.Date();//得到当前系统时间

        String date = sdf.format(currentTime);//将当前时间格式化为短时间格式yyyy-MM-dd

        return date;
    }

    @Override
    public void onUpdateAdapter() {
        // Redraws all rows, for example after item states were changed elsewhere.
        if (allFileAdapter != null) {
            allFileAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        if (intent.getAction().equals("skydrive_list_notifydata")) {
            // A notify broadcast reloads page 0 and resets dataPage to match.
            getSkyDriveFileList(type, 0, pageSize);
            dataPage = 0;
        } else if (intent.getAction().equals("IM_SELECT")) {
            // Records that an IM-selection broadcast arrived.
            imSelect = true;
        }
    }

    private void getSkyDriveFileList(Integer type, final Integer page, Integer pageSize) {
        // page is final because the callback reads it to decide whether to clear the list.
        SkyDriveRequestUtils.getSkyDriveFileList(type, page, pageSize, new Callback<SkyDrive>() {
            @Override
            public void onResponse(Call<SkyDrive> call, Response<SkyDrive> response) {
                // The response is reported and the loading dialog closed before the body is
                // checked.
                RestMTAReportUtils.getInstance().reportResponse(response);
                dismissDialog();
                if (response.body() != null) {
                    List<SkyDrive.FileInfos> fileInfos = response.body().getFileInfos();
                    // partialUrl is overwritten even with null, but it is saved to preferences
                    // only when non-empty, so the stored value keeps the last non-empty path.
                    partialUrl = response.body().getPartialUrl();
                    if (!TextUtil.isEmpty(response.body().getPartialUrl())) {
                        ECPreferences.getSharedPreferencesEditor().putString("sky_partial_url", response.body().getPartialUrl()).commit();
                    }
                    if (fileInfos != null) {
                        // The empty view appears only on a non-refresh load when both the response
                        // and the current list are empty.
                        if (!isRefresh && fileInfos.size() == 0 && allFileList.size() == 0) {
                            customRefreshView.setEmptyView(R.string.yhc_file_empty_tips);
                            customRefreshView.complete();
                        } else {
                            // Page 0 replaces the list; later pages append to it.
                            if (page == 0) {
                                allFileList.clear();
                                allFileAdapter.notifyDataSetChanged();
                            }
                            if (allFileList != null && fileInfos.size() > 0) {
                                for (int i = 0; i < fileInfos.size(); i++) {
                                    SkyDrive.FileInfos fileInfos1 = fileInfos.get(i);
                                    LogUtil.d("fileInfos's tostring is" + fileInfos1.toString());
                                    String name = fileInfos1.getName();
                                    String filePubId = fileInfos1.getFilePubId();
                                    String skyPartialUrl = partialUrl + "/" + name + "?UserId=" + AppMgr.getAccount() + "&FilePubId=" + filePubId;
                                    // The group date is the first 10 characters of createdAt, so
                                    // createdAt must be at least that long.
                                    String date = fileInfos1.getCreatedAt().substring(0, 10);
                                    fileInfos1.setPath(skyPartialUrl);
                                    fileInfos1.setDate(date);

                                    // Grouping example for dates A, A, B: the list becomes H(A),
                                    // f1, f2, H(B), f3. The previous item's date can be compared
                                    // because setDate ran on it in the previous iteration. The
                                    // first item of each response always opens a new header.
                                    if (i == 0) {
                                        SkyPhotoSection skyPhotoSection1 = new SkyPhotoSection(true, date);
                                        SkyPhotoSection skyPhotoSection2 = new SkyPhotoSection(fileInfos1);
                                        allFileList.add(skyPhotoSection1);
                                        allFileList.add(skyPhotoSection2);
                                    } else {
                                        if (fileInfos.size() > 1) {
                                            if (date.equals(fileInfos.get(i - 1).getDate())) {
                                                SkyPhotoSection skyPhotoSection1 = new SkyPhotoSection(fileInfos1);
                                                allFileList.add(skyPhotoSection1);
                                            } else {
                                                SkyPhotoSection skyPhotoSection1 = new SkyPhotoSection(true, date);
                                                SkyPhotoSection skyPhotoSection2 = new SkyPhotoSection(fileInfos1);
                                                allFileList.add(skyPhotoSection1);
                                                allFileList.add(skyPhotoSection2);
                                            }
                                        }
                                    }
                                }
                            }
                            // A page with fewer than 20 items ends paging.
                            if (fileInfos.size() < 20) {
                                customRefreshView.onNoMore();
                                customRefreshView.complete();
                            }
                            // Posting through the handler passes the rebuilt list to the adapter
                            // with setNewData.
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                            isRefresh = false;
                            dismissDialog();
                        }
                    }
                }
                // Runs when the body or its file list is null, a case the block above skipped
                // entirely. It clears isRefresh and shows the error state.
                if (response.body() == null || response.body().getFileInfos() == null) {
                    isRefresh = false;
                    customRefreshView.onError();
                    customRefreshView.complete();
                }
            }


            @Override
            public void onFailure(Call<SkyDrive> call, Throwable t) {
                // A network or conversion failure is reported, logged, and shown as the error
                // state. isRefresh is left unchanged here.
                RestMTAReportUtils.getInstance().reportError(t);
                dismissDialog();
                LogUtil.d("SkyDriveFile", t.getMessage());
                customRefreshView.onError();
                customRefreshView.complete();
            }
        });
    }
}
