/*
 * Shows a conference's document library by merging files listed by the server with this user's
 * local upload tasks for the same conference. initView builds the list and requests the first
 * page; getDocLibFileList turns server entries into finished Task objects in netFileList. Upload
 * events from the task bus arrive in onUploadTaskChange and fill localFileList. adapterNotift
 * rebuilds the displayed allFileList from both lists, and onUpdataTask updates rows while an
 * upload is running. allID collects server-side FilePubIds so that finished uploads are
 * recognised. In management mode, checked items gather in taskList and deleteTask, and deletion
 * goes to the server, after which deleteResult resets the mode.
 */
package com.yuntongxun.plugin.skydrive.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scott.annotionprocessor.ITask;
import com.scott.annotionprocessor.ProcessType;
import com.scott.annotionprocessor.TaskSubscriber;
import com.scott.annotionprocessor.TaskType;
import com.scott.annotionprocessor.ThreadMode;
import com.scott.transer.Task;
import com.scott.transer.TaskCmd;
import com.scott.transer.event.TaskEventBus;
import com.yuntongxun.downmanager.bean.SkyDrive;
import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RXConfig;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.EasyPermissionsEx;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;
import com.yuntongxun.plugin.common.ui.tools.StatusBarUtil;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.view.adapter.MyContentLinearLayoutManager;
import com.yuntongxun.plugin.conference.view.fragment.AbstractConferenceFragment;
import com.yuntongxun.plugin.okhttp.common.RestMTAReportUtils;
import com.yuntongxun.plugin.skydrive.SkyDriveRequestUtils;
import com.yuntongxun.plugin.skydrive.activity.DocumentLibPreviewActivity;
import com.yuntongxun.plugin.skydrive.activity.SelectLocalActivity;
import com.yuntongxun.plugin.skydrive.adapter.ConfDocAdapter;
import com.yuntongxun.plugin.skydrive.util.ConstantUtils;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YHCConfDocFragment extends AbstractConferenceFragment implements ConfDocAdapter.OnFileClickListener{
    private static final String TAG = YHCConfDocFragment.class.getName();

    /**
     * Read once in initView from ConferenceService. It filters local tasks by group id and goes
     * into every request and file URL.
     */
    private String confId;
    /**
     * Inflated in initView and used as the adapter's empty view when the server list is empty,
     * when the request fails, or when every row is deleted.
     */
    private View noDataView;
    private RecyclerView customRefreshView;
    private TextView confDocumentLibraryUpload;
    private TextView confDocumentLibraryDelete;
    private TextView selectFiles;
    private RelativeLayout rootView;
    /**
     * Built over allFileList, so rebuilding that list and notifying the adapter changes what is
     * shown.
     */
    private ConfDocAdapter adapter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The views and most list fields exist only after initView has run here.
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /**
     * Wires the views and click handlers, sets up the adapter with URL-related context (conference
     * id, historyConf, creator id), applies orientation padding, and requests the first page of
     * server files.
     */
    private void initView() {
        rootView = (RelativeLayout) findViewById(R.id.yh_conf_doc);
        confId = ConferenceService.getInstance().conferenceId;
        customRefreshView = (RecyclerView) findViewById(com.yuntongxun.plugin.skydrive.R.id.conf_doc_recycle);
        RecyclerView.LayoutManager mLayoutManager = new MyContentLinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        customRefreshView.setLayoutManager(mLayoutManager);
        confDocumentLibraryUpload = (TextView) findViewById(com.yuntongxun.plugin.skydrive.R.id.conf_doc_upload);
        confDocumentLibraryDelete = (TextView) findViewById(com.yuntongxun.plugin.skydrive.R.id.conf_doc_delete);
        selectFiles = (TextView) findViewById(com.yuntongxun.plugin.skydrive.R.id.select_files);
        // localID is not created here; onUploadTaskChange creates it lazily.
        allFileList = new ArrayList<>();
        netFileList = new ArrayList<>();
        localFileList = new ArrayList<>();
        allID = new ArrayList<>();
        adapter = new ConfDocAdapter(getActivity(),  allFileList );
        adapter.bindToRecyclerView(customRefreshView);
        adapter.setOnSkyDriveFileClickListener(this);
        adapter.setHistoryConf(historyConf);
        adapter.setConfId(confId);
        // When ConferenceService has no creator info, the current account is passed to the adapter
        // as the creator id.
        String createId = ConferenceService.getCreatorInfo() == null ?
                AppMgr.getAccount() :ConferenceService.getCreatorInfo().getAccountId();
        adapter.setCreatorId(createId);
        // The view is inflated against the list's parent but not attached; it only appears through
        // setEmptyView.
        noDataView = getActivity().getLayoutInflater().inflate(com.yuntongxun.plugin.skydrive.R.layout.conf_doc_empty,
                (ViewGroup) customRefreshView.getParent(), false);
        noDataView.findViewById(com.yuntongxun.plugin.skydrive.R.id.conf_upload_file).setOnClickListener(view-> {
            this.handleSelectImageIntent();
        });
        confDocumentLibraryUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSelectImageIntent();
            }
        });
        selectFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no rows, management mode is not entered and a toast asks the user to upload
                // first.
                if (adapter.getData().size() == 0) {

                    ConfToasty.info("请先上传文件");
                } else {
                    // isSelect is true outside management mode. Passing it turns checkboxes on,
                    // and isVisible then sets isSelect to false, so the next tap leaves the mode.
                    isVisible(isSelect);
                }
            }
        });
        confDocumentLibraryDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // taskList is created on the first checkbox change. Until something has been
                // checked, the delete button does nothing.
                if (taskList != null) {
                    deletDocLibFileList();
                }
            }
        });

        // Landscape adds the status bar height as top padding. onConfigurationChanged repeats this
        // rule.
        if (ConferenceService.getInstance().isLandscape) {
            rootView.setPadding(0, StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        } else {
            rootView.setPadding(0, 0, 0, 0);
        }
        rootView.requestLayout();
        // Requests page 0 with 20 entries. No other page is requested in this class.
        getDocLibFileList(dataPage, pageSize);
        adapter.setOnItemChildClickListener(new ConfBaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(ConfBaseQuickAdapter adapter, View view, int position) {
                // adapterCanNotify returns false only while the list is scrolling and computing
                // layout; taps made at that moment are ignored.
                if (!adapterCanNotify()) {
                    return;
                }
                if(!(adapter instanceof ConfDocAdapter)){
                    return;
                }
                ITask task = ((ConfDocAdapter)adapter).getItem(position);
                // The command carries the current account and the tapped task. Each branch sets
                // its own process type.
                TaskCmd.Builder build = new TaskCmd.Builder().setUserId(AppMgr.getAccount()).setTask(task);
                int viewId = view.getId();
                // Retrying sends TYPE_START_TASK for the same task after the tapped error icon is
                // hidden.
                if (viewId == com.yuntongxun.plugin.skydrive.R.id.upload_error) {//点击出现错误重新上传
                    build.setProcessType(ProcessType.TYPE_START_TASK);
                    ImageView errorView = (ImageView) view.findViewById(com.yuntongxun.plugin.skydrive.R.id.upload_error);
                    if(errorView!=null){
                        errorView.setVisibility(View.GONE);
                    }
                    ImageView deleteView = (ImageView) view.findViewById(com.yuntongxun.plugin.skydrive.R.id.upload_delete);
                    if(deleteView!=null){
                        deleteView.setVisibility(View.GONE);
                    }
                    TaskEventBus.getDefault().execute(build.build());
                } else if (viewId == com.yuntongxun.plugin.skydrive.R.id.upload_delete) {
                    // The row leaves the adapter at once. The TYPE_DELETE_TASK event that follows
                    // removes the task from localFileList in onUploadTaskChange.
                    adapter.getData().remove(position);
                    adapter.notifyDataSetChanged();
                    build.setProcessType(ProcessType.TYPE_DELETE_TASK);
                    TaskEventBus.getDefault().execute(build.build());
                } else if (viewId == com.yuntongxun.plugin.skydrive.R.id.select_item) {
                    // Example: adapter URL "u", name "a.pdf", account "x", FilePubId "p", confId
                    // "c", historyConf 0 gives
                    // "u/a.pdf?UserId=x&FilePubId=p&ConfId=c&HistoryConf=0".
                    String mPDPath = ((ConfDocAdapter)adapter).getUrl() + "/" + task.getName() + "?UserId=" + AppMgr.getAccount() + "&" +
                            "FilePubId=" + task.getFilePubId() + "&ConfId=" + confId + "&HistoryConf=" + historyConf;
                    Intent intent = new Intent(getActivity(), DocumentLibPreviewActivity.class);
                    intent.putExtra("SkyDrivePreviewActivity.TASK", (Task)adapter.getItem(position));
                    intent.putExtra("SkyDrivePreviewActivity.isonline", false);
                    intent.putExtra("historyConf", historyConf);
                    intent.putExtra("url", mPDPath);
                    intent.putExtra("confId",confId);
                    // 管理模式下或文件未完成时不打开预览
                    if (((ConfDocAdapter)adapter).isShowCheckBox() || task.getState() != 3) {
                        return;
                    }
                    // State 3 is the value that getDocLibFileList and onUpdataTask assign to
                    // finished files.
                    ConferenceService.mediaReady = false;
                    getActivity().startActivity(intent);
                }
            }
        });

    }



    /**
     * Does not clear netFileList itself. initView starts with an empty list, and getRectifyData
     * and onConferenceEvent clear it before calling. allID is only appended to, so reloads can add
     * ids that are already present; it is only ever queried with contains.
     */
    private void getDocLibFileList(Integer start, Integer count) {
        SkyDriveRequestUtils.getDocLibFileList(confId, start, count, historyConf, new Callback<SkyDrive>() {
            @Override
            public void onResponse(Call<SkyDrive> call, Response<SkyDrive> response) {
                RestMTAReportUtils.getInstance().reportResponse(response);
                // The dialog is dismissed for every response, including one with no body.
                dismissDialog();
                // Retrofit gives a null body for unsuccessful HTTP responses, so the displayed
                // list stays as it was.
                if (response.body() == null) {
                    return;
                }
                // An empty partialUrl falls back to RXConfig.BASE_URL for preview links, but the
                // thumbnail path below still uses the raw partialUrl.
                adapter.setUrl(TextUtil.isEmpty(response.body().getPartialUrl()) ? RXConfig.BASE_URL
                        : response.body().getPartialUrl());
                List<SkyDrive.ConfFileInfosBean> fileInfosBeanList = response.body().getConfFileInfos();
                // In this branch adapterNotift is not called, so local uploads are not merged in
                // and the empty view is shown.
                if (fileInfosBeanList == null || fileInfosBeanList.size() == 0) {
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                    adapter.setEmptyView(noDataView);
                    return;
                }
                for (SkyDrive.ConfFileInfosBean confFileInfosBean : fileInfosBeanList) {
                    Task task = new Task();
                    // Same form as the preview URL but with Thumb=true and the raw partialUrl.
                    // Example: partialUrl "u", name "a.pdf" gives
                    // "u/a.pdf?UserId=x&FilePubId=p&Thumb=true&ConfId=c&HistoryConf=0".
                    String mPDFPath = response.body().getPartialUrl() + "/" + confFileInfosBean.getName() + "?UserId=" + AppMgr.getAccount() + "&" +
                            "FilePubId=" + confFileInfosBean.getFilePubId() + "&Thumb=true&ConfId=" + confId + "&HistoryConf=" + historyConf;
                    task.setUserId(confFileInfosBean.getUserId());
                    task.setName(confFileInfosBean.getName());
                    // Server files are always finished, so a tap can open their preview.
                    task.setState(3);
                    task.setCompleteLength(confFileInfosBean.getSize());
                    task.setFilePubId(confFileInfosBean.getFilePubId());
                    task.setCreatedAt(confFileInfosBean.getCreatedAt());
                    task.setCategory(confFileInfosBean.getCategory());
                    task.setDestSource(mPDFPath);
                    // Registering the id lets adapterNotift keep local tasks whose upload has
                    // finished, and lets onUpdataTask recognise repeated completion events.
                    allID.add(task.getFilePubId());
                    netFileList.add(task);
                }
                adapterNotift();
            }

            @Override
            public void onFailure(Call<SkyDrive> call, Throwable t) {
                RestMTAReportUtils.getInstance().reportError(t);
                LogUtil.d("SkyDriveFile", t.getMessage());
                // Existing rows are kept; only the empty view is set.
                if (adapter != null) {
                    adapter.setEmptyView(noDataView);
                }
            }
        });
    }

    /**
     * With storage permission, opens SelectLocalActivity with request code 19, which
     * onActivityResult matches. Without it, permission is requested with code 16, which nothing in
     * this class handles.
     */
    private void handleSelectImageIntent() {
        if (EasyPermissionsEx.hasPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ConferenceService.mediaReady = false;
            Intent uploadIntent = new Intent(getContext(), SelectLocalActivity.class);
            uploadIntent.putExtra("SelectLocalActivity.select_file_type", SelectLocalActivity.TYPE_CONF);
            uploadIntent.putExtra("confId", confId);
            uploadIntent.putExtra("historyConf", historyConf);
            startActivityForResult(uploadIntent, 19);
        } else {
            EasyPermissionsEx.requestPermissions(this, "需要访问存储的权限", 16, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 19 is handled, and data is then expected to be
        // non-null.
        if (requestCode == 19 && resultCode == Activity.RESULT_OK) {
            // Registering here rather than waiting for onResume means the fragment is subscribed
            // when events from the start command are posted.
            TaskEventBus.getDefault().regesit(this);

            String[] taskIds =  data.getStringArrayExtra("SelectLocalActivity.uopload_taskId_list");
            // Starts only the uploads whose ids the selection screen returned. The resulting
            // TYPE_START_SOME_TASK event adds matching tasks to localFileList.
            TaskCmd.Builder cmdBuilder = new TaskCmd.Builder().setUserId(
                    AppMgr.getAccount()).setTaskType(TaskType.TYPE_HTTP_UPLOAD).setTaskIds(taskIds).setProcessType(ProcessType.TYPE_START_SOME_TASK);
            TaskEventBus.getDefault().execute(cmdBuilder.build());
        }
    }

    private boolean adapterCanNotify() {
        if (customRefreshView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            return true;
        }
        return !customRefreshView.isComputingLayout();
    }

    /**
     * Upload tasks of this conference reported by the bus. Entries are added once per task id
     * (tracked in localID) and removed on TYPE_DELETE_TASK.
     */
    private List<ITask> localFileList;
    private List<ITask> netFileList;
    /**
     * The merged list the adapter displays; adapterNotift rebuilds it from localFileList and
     * netFileList.
     */
    private List<ITask> allFileList;
    private List<String> allID;
    private List<String> localID;
    /**
     * Set to 0 on a progress event and to 1 after a completion event; onUpdataTask reads it.
     */
    private int filter = 0;


    /**
     * Does nothing while adapterCanNotify is false, and the merge waits for the next call. With
     * server files present, kept local tasks come first, followed by server tasks. Example: a
     * local task with the default FilePubId in this conference is kept; one with FilePubId "p1" is
     * kept only if "p1" is in allID.
     */
    private void adapterNotift() {//刷新适配器
        if (!adapterCanNotify()) {
            return;
        }
        if (netFileList.size() > 0) {
            allFileList.clear();
                for (int i = 0; i < localFileList.size(); i++) {
                    ITask task = localFileList.get(i);
                    if (task == null) continue;
                    // Local tasks of this conference are kept while they carry the default
                    // FilePubId (not yet on the server) or once they finished here (in allID).
                    if ((ConstantUtils.DEFAULT_CONF_FILEPUBID.equals(task.getFilePubId()) || allID.contains(task.getFilePubId())) && confId.equals(task.getGroupId())) {
                        allFileList.add(task);
                    }
                }

            // Server entries are appended after the local ones, skipping any the list already
            // contains.
            for (ITask task : netFileList) {
                if (allFileList.contains(task) ) continue;
                allFileList.add(task);
            }
            adapter.notifyDataSetChanged();
        } else {//没有网络列表，只有本地列表
            // With no server files, every local task is shown, without the group or FilePubId
            // filter.
            allFileList.clear();
            allFileList.addAll(localFileList);
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Reached through the generated dispatcher on the main thread, with the task list from the bus
     * event.
     */
    @TaskSubscriber(processType = {ProcessType.TYPE_ADD_TASKS,
            ProcessType.TYPE_START_TASK,
            ProcessType.TYPE_UPDATE_TASK,
            ProcessType.TYPE_STOP_TASK, ProcessType.TYPE_DELETE_TASK,
            ProcessType.TYPE_START_SOME_TASK, ProcessType.TYPE_QUERY_TASKS_GROUP,
            ProcessType.TYPE_UPDATE_TASK_WTIHOUT_SAVE}, taskType = TaskType.TYPE_HTTP_UPLOAD, threadMode = ThreadMode.MODE_MAIN)
    public void onUploadTaskChange(ProcessType processType, List<ITask> datas) {
        if(mTaskType != TaskType.TYPE_HTTP_UPLOAD){
            return;
        }
        // Lists are created on demand so the method does not depend on initView having run.
        if (localFileList == null) {
            localFileList = new ArrayList<>();
        }
        if (localID == null) {
            localID = new ArrayList<>();
        }
        if (allFileList == null) {
            allFileList = new ArrayList<>();
        }
        switch (processType) {
            case TYPE_ADD_TASK:
            case TYPE_QUERY_TASKS_GROUP:
            case TYPE_START_SOME_TASK:
                for (ITask task : datas) {
                    // A task is added only once per task id, only for this conference, and only
                    // while it still has the default FilePubId, meaning it is not yet finished on
                    // the server.
                    if (!localID.contains(task.getTaskId()) && task.getGroupId().equals(confId)
                            && ConstantUtils.DEFAULT_CONF_FILEPUBID.equals(task.getFilePubId())) {
                        localID.add(task.getTaskId());
                        localFileList.add(task);
                    }
                }
                    adapterNotift();
                break;
            case TYPE_START_TASK://开始状态
            case TYPE_STOP_TASK://停止状态
            case TYPE_UPDATE_TASK:
                // Start, stop and progress updates change existing rows instead of adding new
                // ones.
                onUpdataTask(datas);
                break;
            case TYPE_DELETE_TASK:
                // Only localFileList changes here; the row was already taken off the adapter by
                // the click handler.
                for (ITask task : datas) {
                    if (task != null && localFileList != null && localFileList.contains(task)) {
                        localFileList.remove(task);
                    }
                }
                break;
        }
    }

    /**
     * Handles only the first allFileList row whose task id matches a reported task, then returns.
     * Example: an event with the default FilePubId refreshes that row and sets filter to 0. The
     * next event with "p9" removes the row, adds "p9" to allID, appends the task with state 3 and
     * sets filter to 1. A repeat "p9" event then adds nothing.
     */
    private void onUpdataTask(List<ITask> datas) {
        //上传文件完成后,更新adapter里的list
        if(!adapterCanNotify()){
            return;
        }
        if (allFileList.size() == 0) {
            return;
        }
        for (int i = 0; i < allFileList.size(); i++) {
            ITask task = allFileList.get(i);
            if(TextUtils.isEmpty(task.getTaskId())){
                continue;
            }
            for (ITask imgTask : datas) {
                if (!task.getTaskId().equals(imgTask.getTaskId())) {
                    continue;
                }
                if (ConstantUtils.DEFAULT_CONF_FILEPUBID.equals(imgTask.getFilePubId())) {
                    //获取覆盖目标下标
                    int index = allFileList.indexOf(task);
                    if(index >= 0 && index < adapter.getData().size()){
                        // The reported task is passed as the payload, so the adapter can redraw
                        // progress for that row alone.
                        adapter.notifyItemChanged(index, imgTask);
                    }
                    filter = 0;
                } else {//filePubId不等于ConstantUtils.DEFAULT_CONF_FILEPUBID
                    // filter and allID stop repeated completion events from adding the finished
                    // file more than once; the next progress event with the default id resets filter.
                    if (filter == 0 || !allID.contains(imgTask.getFilePubId())) {
                        int index = allFileList.indexOf(task);
                        if(index >= 0 && index < adapter.getData().size()){
                            adapter.remove(index);
                        }
                        if (!allID.contains(imgTask.getFilePubId())) {
                            allID.add(imgTask.getFilePubId());
                        }
                        ((Task)imgTask).setState(3);
                        // The finished file is appended at the end of the list, not put back at
                        // its old position.
                        adapter.addData(imgTask);
                    }
                    filter = 1;
                }
                return;
            }
        }
    }

    private TaskType mTaskType = TaskType.TYPE_HTTP_UPLOAD;
    /**
     * Ensures the group query runs only on the first onResume.
     */
    private int firstEnter = 0;
    @Override
    public void onResume() {
        super.onResume();
        // Registers on every resume; onStop unregisters, so events are not delivered while the
        // fragment is stopped.
        TaskEventBus.getDefault().regesit(this);
        if (firstEnter == 0) {
            // Asks the bus for every upload task of this conference group. The
            // TYPE_QUERY_TASKS_GROUP reply fills localFileList.
            TaskCmd.Builder builder = new TaskCmd.Builder().setUserId(AppMgr.getAccount())
                    .setGroupId(confId).setTaskType(mTaskType).setProcessType(ProcessType.TYPE_QUERY_TASKS_GROUP);
            TaskEventBus.getDefault().execute(builder.build());
            firstEnter++;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        TaskEventBus.getDefault().unregesit(this);
    }

    /**
     * Sent as 0 in every request and file URL built here.
     */
    private int historyConf = 0;
    private Integer dataPage = 0;
    private Integer type = null;
    private Integer pageSize = 20;
    private boolean inmeeting = true;
    /**
     * True means normal mode and false means management mode. isVisible keeps it opposite to the
     * checkbox state.
     */
    private boolean isSelect = true;

    //切换文件管理模式与非管理模式
    private void isVisible(boolean visible) {
        if (visible) {
            adapter.showCheckBox(true);
            adapter.notifyDataSetChanged();
            isSelect = false;
            selectFiles.setText("完成");
            confDocumentLibraryUpload.setVisibility(View.GONE);
            confDocumentLibraryDelete.setVisibility(View.VISIBLE);
        } else {
            adapter.showCheckBox(false);
            adapter.notifyDataSetChanged();
            isSelect = true;
            selectFiles.setText("管理");
            confDocumentLibraryDelete.setVisibility(View.GONE);
            confDocumentLibraryUpload.setVisibility(View.VISIBLE);
        }
    }

    /**
     * FilePubIds of the checked items; deleteTask holds the matching task objects in the same
     * order.
     */
    private List<String> taskList;
    private List<ITask> deleteTask;
    private int maxCount = 9;
    @Override
    public void onCheckBoxSelectChanged(ITask item, boolean currentIsChecked) {
        if (item == null) {
            LogUtil.e(TAG, "onCheckBoxSelectChanged item is null");
            return;
        }
        if (taskList == null) {
            taskList = new ArrayList<>();
        }
        if (deleteTask == null) {
            deleteTask = new ArrayList<>();
        }
        if (currentIsChecked) {// Checked
            // Once 9 ids are selected, a 10th check is refused with a toast.
            if (taskList.size() >= maxCount) {
                ConfToasty.error("最多选择" + maxCount+ "个");
                return;
            }
            if (!taskList.contains(item.getFilePubId())) {
                taskList.add(item.getFilePubId());
                deleteTask.add(item);
            }
        } else {//UnChecked
            if (taskList.contains(item.getFilePubId())) {
                taskList.remove(item.getFilePubId());
                deleteTask.remove(item);
            }
        }
    }

    @Override
    public boolean isMaxCount() {
        if(taskList != null && taskList.size()>=maxCount){
            return true;
        }
        return false;
    }

    @Override
    public int getMaxCount() {
        return maxCount;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!isSelect) {
                isVisible(false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * For each selected task, deletes the first matching local upload through the bus and drops
     * matching entries from netFileList, so later merges leave them out. It then sends the server
     * request. The progress dialog appears only when taskList is non-empty, but the request is
     * sent in every case.
     */
    private void deletDocLibFileList() {//删除多选的资料库文件
        if(taskList.size() > 0){
            showPostingDialog("正在删除");
        }
        for (int i = 0; i < deleteTask.size(); i++) {
            ITask task = deleteTask.get(i);
            if (task != null) {
                // Local uploads with the same FilePubId (and, for the shared default id, the same
                // task id) are deleted from the task store as well.
                for (int y = 0; y < localFileList.size(); y++) {
                    ITask imgTask = localFileList.get(y);
                    if (!TextUtil.isEmpty(task.getFilePubId()) && task.getFilePubId().equals(imgTask.getFilePubId())
                            && (!ConstantUtils.DEFAULT_CONF_FILEPUBID.equals(task.getFilePubId()) || TextUtils.equals(task.getTaskId(), imgTask.getTaskId()))) {
                        TaskCmd.Builder build = new TaskCmd.Builder().setUserId(AppMgr.getAccount())
                                    .setTask(imgTask).setProcessType(ProcessType.TYPE_DELETE_TASK);
                        TaskEventBus.getDefault().execute(build.build());
                        break;
                    }
                }
                for (int y = 0; y < netFileList.size(); y++) {
                    ITask imgTask = netFileList.get(y);
                    if (!TextUtil.isEmpty(task.getFilePubId()) && task.getFilePubId().equals(imgTask.getFilePubId())) {
                        netFileList.remove(y);
                    }
                }
            }
        }
        deleteSelectedFiles();
    }
    /**
     * Builds the delete request. With "a" and "b" selected, it holds UserId, ConfId, HistoryConf
     * "0", and FilePubId twice, once for "a" and once for "b".
     */
    private void deleteSelectedFiles() {
        IdentityHashMap<String, String> params = new IdentityHashMap<>();
        params.put("UserId", AppMgr.getAccount());
        params.put("ConfId", confId);
        params.put("HistoryConf", historyConf + "");
        for (String item : taskList) {
            // Ids equal to ConstantUtils.DEFAULT_FILEPUBID are not sent. If every selection has
            // that id, the request goes out with no FilePubId.
            if (!ConstantUtils.DEFAULT_FILEPUBID.equals(item)) {
                // 每个键都是新对象，IdentityHashMap 可保存多个同名参数
                params.put(new String("FilePubId"), item);
            }
        }
        deletDocLibFile(params);
    }

    /**
     * A response counts as success only with a body whose status code is "000000". A failure with
     * a body shows that code; a null body shows nothing. deleteResult runs in every case.
     */
    private void deletDocLibFile(final Map<String, String> map) { //删除资料库文件
        SkyDriveRequestUtils.deleteDocLibFiles(map, new Callback<SkyDrive>() {
            @Override
            public void onResponse(Call<SkyDrive> call, Response<SkyDrive> response) {
                RestMTAReportUtils.getInstance().reportResponse(response);
                if(response.body() == null || !"000000".equals(response.body().getStatusCode())){
                    if(response.body() != null){
                        ConfToasty.error("删除文件失败 "+response.body().getStatusCode());
                    }
                }else {
                    List<String> successFilePubIds = response.body().getSuccessFilePubIds();
                    ConfToasty.success("删除文件成功");
                    if (adapter != null) {
                        // When the number of deleted ids equals the number of rows, for example 3
                        // and 3, all rows are cleared at once and the empty view is shown.
                        if(adapter.getData().size()==successFilePubIds.size()) {
                            adapter.getData().clear();
                            adapter.setEmptyView(noDataView);
                            deleteResult();
                            return;
                        }
                        for (String item:successFilePubIds) {
                            if (!TextUtil.isEmpty(item)) {
                                // Rows are removed from the adapter data without a notify here.
                                // The isVisible(false) call inside deleteResult redraws the list.
                                List list =  adapter.getData();
                                for (int i = 0; i < list.size(); i++) {
                                    Task task = (Task) list.get(i);
                                    if (task != null && item.equals(task.getFilePubId())) {
                                        // Only the first row with each deleted id is removed.
                                        list.remove(task);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                deleteResult();
            }

            @Override
            public void onFailure(Call<SkyDrive> call, Throwable t) {
                RestMTAReportUtils.getInstance().reportError(t);
                ConfToasty.error("删除文件失败");
                deleteResult();
            }
        });
    }

    //删除文件后,做的后续工作
    private void deleteResult() {
        dismissDialog();
        if(adapter != null){
            isVisible(false);
        }
        if (taskList != null) {
            taskList.clear();
        }
        if (deleteTask != null) {
            deleteTask.clear();
        }
    }

    @Override
    public void onFragmentVisibility(boolean visible) {
        if (visible) {
            getRectifyData();
        }
    }

    /**
     * Clears the server list and the adapter data, then reloads the first page. localFileList is
     * kept, so adapterNotift merges local uploads in again.
     */
    private void getRectifyData() {
        if (netFileList == null) {
            netFileList = new ArrayList<>();
        }
        netFileList.clear();
        adapter.getData().clear();
        getDocLibFileList(dataPage, pageSize);
    }

    @Override
    public void onFragmentScrolled(boolean firstVisibleItem) {

    }

    @Override
    public void onConferenceEvent(int event, String confId, ECAccountInfo... mEmpAccountInfos) {
        LogUtil.e(TAG, "sevent i " + event);
        // Only event 18637 triggers a reload. netFileList is cleared first because
        // getDocLibFileList only appends.
        if (event == 18637) {
            if (netFileList == null) {
                netFileList = new ArrayList<>();
            }
            netFileList.clear();
            getDocLibFileList(dataPage, pageSize);
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // No presenter is used.
        return null;
    }

    @Override
    public int getLayoutId() {
        return com.yuntongxun.plugin.skydrive.R.layout.fragment_conf_doc;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // rootView is null until initView has run, so padding is applied only after the views
        // exist. The rule is the same as in initView.
        if (rootView != null) {
            if (ConferenceService.getInstance().isLandscape) {
                rootView.setPadding(0, StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
            } else {
                rootView.setPadding(0, 0, 0, 0);
            }
            rootView.requestLayout();
        }
    }

}
