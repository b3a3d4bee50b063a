/*
 * Shows one meeting's document library, merging files already stored on the server with this
 * user's uploads for the same meeting. It also offers upload, multi-select delete, preview and
 * picking a file for the whiteboard. getDocLibFileList loads one server page into netFileList and
 * allID. Upload-bus events reach onUploadTaskChange on the main thread and fill localFileList and
 * localID. adapterNotift then rebuilds allFileList, the list the adapter was built over, from both
 * sources, while progress events update single rows through onUpdataTask. To delete, the activity
 * first removes matching local tasks through the task bus, then sends one server request, then
 * prunes the rows the server confirms.
 */
package com.yuntongxun.plugin.skydrive.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scott.annotionprocessor.ITask;
import com.scott.annotionprocessor.ProcessType;
import com.scott.annotionprocessor.TaskSubscriber;
import com.scott.annotionprocessor.TaskType;
import com.scott.annotionprocessor.ThreadMode;
import com.scott.transer.Task;
import com.scott.transer.TaskCmd;
import com.scott.transer.event.TaskEventBus;
import com.yuntongxun.downmanager.bean.SkyDrive;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RXConfig;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.EasyPermissionsEx;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;
import com.yuntongxun.plugin.common.ui.AbsRongXinActivity;
import com.yuntongxun.plugin.common.ui.tools.StatusBarUtil;
import com.yuntongxun.plugin.okhttp.common.RestMTAReportUtils;
import com.yuntongxun.plugin.skydrive.R;
import com.yuntongxun.plugin.skydrive.SkyDriveRequestUtils;
import com.yuntongxun.plugin.skydrive.adapter.ConfDocumentLibAdapter;
import com.yuntongxun.plugin.skydrive.util.ConstantUtils;
import com.yuntongxun.plugin.skydrive.weight.CustomRefreshView;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(path = "/skydrive/ConfDocumentLibraryActivity")
public class ConfDocumentLibraryActivity extends AbsRongXinActivity implements ConfDocumentLibAdapter.OnFileClickListener {
    private static final String TAG = ConfDocumentLibraryActivity.class.getName();
    private Button conf_document_library_upload;
    private Button conf_document_library_delete;
    private CustomRefreshView customRefreshView;
    private ConfDocumentLibAdapter adapter;
    private TextView select_files;
    /**
     * True in normal mode. isVisible sets it to false while checkboxes are shown; the back key or
     * a finished delete sets it back to true.
     */
    private boolean isSelect = true;
    /**
     * Cap on selected files. onCheckBoxSelectChanged enforces it, and the adapter reads it through
     * isMaxCount and getMaxCount.
     */
    private int maxCount = 9;
    /**
     * Selected FilePubIds, which are sent to the server. deleteTask holds the matching ITask
     * objects; both lists grow and shrink together and are cleared in deleteResult. Both stay null
     * until the first checkbox change.
     */
    private List<String> taskList;
    private List<ITask> deleteTask;
    private boolean isRefresh = false;
    /**
     * Page 0 with size 20 is the only page requested, once from onCreate; paging is switched off
     * in initView.
     */
    private Integer dataPage = 0;
    private Integer type = null;
    private Integer pageSize = 20;
    private int filter = 0;
    private List<ITask> allFileList;//显示列表的数据源
    private List<ITask> netFileList;//云端返回的数据
    private List<ITask> localFileList;//上传下载列表中的数据
    /**
     * FilePubIds known to exist on the server: those fetched in the page plus uploads that
     * finished during this visit. adapterNotift uses it to keep local tasks whose upload has
     * completed.
     */
    private List<String> allID;
    /**
     * Task ids already in localFileList, so that repeated query or start events do not add the
     * same task twice. It is created lazily in onUploadTaskChange.
     */
    private List<String> localID;
    private String confId;
    private boolean inmeeting;
    private String creatorId;
    /**
     * Int extra, default 0, forwarded unchanged to every server request, to the adapter and to the
     * preview and thumbnail URLs.
     */
    private int historyConf;
    /**
     * Only the onResume call that sees 0 sends the group query, so coming back from preview or the
     * picker does not query again.
     */
    private int firstEnter = 0;

    private TaskType mTaskType = TaskType.TYPE_HTTP_UPLOAD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_document_library);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.ytx_color));
        // confId is both the meeting id for the server and the group id that upload tasks are
        // matched against. adapterNotift calls confId.equals, so it must be present whenever a
        // server page has files.
        confId = getIntent().getStringExtra("confId");
        historyConf = getIntent().getIntExtra("historyConf", 0);
        inmeeting = getIntent().getBooleanExtra("inmeeting", false);
        creatorId = getIntent().getStringExtra("creatorId");
        initView();
        // The dialog shown here is dismissed in the list callback's onResponse and onFailure.
        showPostingDialog();
        getDocLibFileList(dataPage,pageSize);
    }

    /**
     * Builds the list over allFileList and wires the upload, select, delete and back buttons plus
     * the row child clicks. Nothing here reads from the network or the task bus.
     */
    private void initView() {

        customRefreshView = findViewById(R.id.conf_document_library_recycler);
        // With load-more and pull-to-refresh both off, the list loads once per activity creation
        // and then changes only through task events and deletes.
        customRefreshView.setLoadMoreEnable(false);
        customRefreshView.setRefreshEnable(false);

        conf_document_library_upload = findViewById(R.id.conf_document_library_upload);
        conf_document_library_delete = findViewById(R.id.conf_document_library_delete);

        select_files = findViewById(R.id.select_files);

        // adapterNotift refreshes the screen by clearing and refilling this same list object
        // before notifying, so no method here replaces it with a new list.
        allFileList = new ArrayList<>();
        netFileList = new ArrayList<>();
        localFileList = new ArrayList<>();
        allID = new ArrayList<>();

        adapter = new ConfDocumentLibAdapter(ConfDocumentLibraryActivity.this, allFileList);
        customRefreshView.setAdapter(adapter);
        adapter.setOnSkyDriveFileClickListener(ConfDocumentLibraryActivity.this);
        adapter.setHistoryConf(historyConf);
        adapter.setConfId(confId);
        adapter.setCreatorId(creatorId);


        conf_document_library_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSelectImageIntent();
            }
        });

        select_files.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select mode can only be entered when the adapter has rows; an empty list gives a
                // toast instead.
                if (adapter.getData().size() == 0) {
                    ConfToasty.info("请先上传文件");
                } else {
                    isVisible(isSelect);
                }
            }
        });

        conf_document_library_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // taskList is null until a checkbox has changed at least once, so before any
                // selection this button does nothing.
                if (taskList != null) {
                    deletDocLibFileList();//执行删除功能
                }
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        adapter.setOnItemChildClickListener(new ConfBaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(ConfBaseQuickAdapter adapter, View view, int position) {
                // Child clicks are ignored while adapterCanNotify is false. Either way, the list
                // is not changed while the RecyclerView is scrolling and computing layout.
                if (adapterCanNotify()) {
                    if (adapter instanceof ConfDocumentLibAdapter && position >= 0) {
                        ITask item = ((ConfDocumentLibAdapter) adapter).getItem(position);
                        // The builder already carries the account and the tapped task; each branch
                        // sets only its own process type before executing.
                        TaskCmd.Builder requestBuilder = new TaskCmd.Builder()
                                .setUserId(AppMgr.getAccount())
                                .setTask(item);
                        int id = view.getId();
                        // Retry: the row's icons are hidden right away, then the bus is asked to
                        // restart the task. Later progress arrives as a TYPE_START_TASK or
                        // TYPE_UPDATE_TASK event and reaches onUpdataTask.
                        if (id == R.id.upload_error) { //重新开始上传任务
                            requestBuilder.setProcessType(ProcessType.TYPE_START_TASK);
                            ImageView uploadErr = view.findViewById(R.id.upload_error);
                            if (uploadErr != null) {
                                uploadErr.setVisibility(View.GONE);
                            }
                            ImageView uploadDel = view.findViewById(R.id.upload_delete);
                            if (uploadDel != null) {
                                uploadDel.setVisibility(View.GONE);
                            }
                            TaskEventBus.getDefault().execute(requestBuilder.build());
                        } else if (id == R.id.upload_delete) { //删除上传，下载任务
                            ConfDocumentLibAdapter campaignAdapter = (ConfDocumentLibAdapter) adapter;
                            campaignAdapter.getData().remove(position);
                            adapter.notifyDataSetChanged();
                            ProcessType processType = ProcessType.TYPE_DELETE_TASK;
                            requestBuilder.setProcessType(processType);
                            TaskEventBus.getDefault().execute(requestBuilder.build());
                        } else if (id == R.id.select_item) {
                            // Preview URL, for example <adapter
                            // url>/report.pdf?UserId=<account>&FilePubId=<id>&ConfId=<confId>&HistoryConf=0.
                            // Unlike the list's thumbnail URL, it has no Thumb=true.
                            String url = ((ConfDocumentLibAdapter) adapter).getUrl() + "/" + item.getName() + "?" + "UserId=" + AppMgr.getAccount() + "&FilePubId=" + item.getFilePubId() + "&ConfId=" + confId + "&HistoryConf=" + historyConf;
                            Intent intent = new Intent(ConfDocumentLibraryActivity.this, DocumentLibPreviewActivity.class);
                            intent.putExtra("SkyDrivePreviewActivity.TASK", (Task) adapter.getItem(position));
                            intent.putExtra("SkyDrivePreviewActivity.isonline", false);
                            intent.putExtra("historyConf", historyConf);
                            intent.putExtra("url", url);
                            intent.putExtra("confId", confId);
                            // Taps act only outside select mode and only on state 3. Every server
                            // file and every upload that finishes in onUpdataTask is given state
                            // 3. In a meeting the tap picks the file for the whiteboard; otherwise
                            // it opens the preview.
                            if (!((ConfDocumentLibAdapter) adapter).isShowCheckBox()) {
                                if (item.getState() == 3 && inmeeting) {
                                    pickForWhiteboard(item.getFilePubId());
                                } else if (item.getState() == 3) {
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Opened from a meeting's whiteboard ("inmeeting"), the library hands the tapped document back
     * to it: its share address in "plugin_select_network_file_result", as the drive's conference
     * picker does (SettingSkyDriveActivity).
     */
    private void pickForWhiteboard(String filePubId) {
        // The keys here are distinct literals, so the identity map holds exactly these four pairs.
        Map<String, String> params = new IdentityHashMap<>();
        params.put("UserId", AppMgr.getAccount());
        params.put("ConfId", confId);
        params.put("HistoryConf", historyConf + "");
        params.put("FilePubId", filePubId);
        showPostingDialog();
        SkyDriveRequestUtils.shareDocLibFile(params, new Callback<SkyDrive>() {
            @Override
            public void onResponse(Call<SkyDrive> call, Response<SkyDrive> response) {
                RestMTAReportUtils.getInstance().reportResponse(response);
                dismissDialog();
                // Success needs a body with status "000000". The URL returned to the caller is the
                // first entry of ConfFileInfos.
                if (response.body() != null && "000000".equals(response.body().getStatusCode())) {
                    Intent result = new Intent();
                    result.putExtra("plugin_select_network_file_result", response.body().getConfFileInfos().get(0).getShareUrl());
                    setResult(Activity.RESULT_OK, result);
                    finish();
                } else {
                    ConfToasty.error("分享失败");
                }
            }

            @Override
            public void onFailure(Call<SkyDrive> call, Throwable t) {
                RestMTAReportUtils.getInstance().reportError(t);
                dismissDialog();
                ConfToasty.error("分享失败");
            }
        });
    }

    private void handleSelectImageIntent() {
        // Without storage write permission the picker is not opened; permission is requested with
        // code 16, and the user has to tap upload again.
        if (EasyPermissionsEx.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Intent intent = new Intent(this, SelectLocalActivity.class);
            intent.putExtra("SelectLocalActivity.select_file_type", SelectLocalActivity.TYPE_CONF);
            intent.putExtra("confId", confId);
            intent.putExtra("historyConf", historyConf);
            // Request code 19 is the one that onActivityResult checks before starting the uploads.
            startActivityForResult(intent, 19);
        } else {
            EasyPermissionsEx.requestPermissions(ConfDocumentLibraryActivity.this, "需要访问存储的权限", 16,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }


    private void getDocLibFileList(Integer dataPage, Integer pageSize) {

        SkyDriveRequestUtils.getDocLibFileList(confId, dataPage, pageSize, historyConf, new Callback<SkyDrive>() {
            @Override
            public void onResponse(Call<SkyDrive> call, Response<SkyDrive> response) {
                RestMTAReportUtils.getInstance().reportResponse(response);
                // The posting dialog from onCreate is closed whatever the response is.
                dismissDialog();
                // Retrofit gives a null body for non-2xx responses, so an HTTP error is shown the
                // same way as a network failure.
                if (response.body() == null) { //网络故障
                    customRefreshView.onError();
                    customRefreshView.complete();
                } else {
                    // The adapter base URL is the server's partial URL, or RXConfig.BASE_URL when
                    // that is empty. The per-file URL built below uses the raw partial URL.
                    adapter.setUrl(TextUtil.isEmpty(response.body().getPartialUrl()) ? RXConfig.BASE_URL : response.body().getPartialUrl());
                    List<SkyDrive.ConfFileInfosBean> bean = response.body().getConfFileInfos();
                    if (bean == null || bean.size() == 0) {
                        // isRefresh stays false in the code shown here, so an empty page always
                        // shows the empty-library tip.
                        if (!isRefresh) {
                            customRefreshView.setEmptyView(R.string.yhc_document_empty_tips, false);
                            customRefreshView.complete();
                        }
                    } else {
                        // Each server entry becomes a Task in state 3, with its size as the
                        // completed length. Its FilePubId goes into allID so that adapterNotift
                        // keeps a local upload with the same id.
                        for (SkyDrive.ConfFileInfosBean confFileInfosBean : bean) {
                            Task fileInfosBean = new Task();
                            // Thumbnail URL, for example
                            // <partial>/a.pdf?UserId=<account>&FilePubId=<id>&Thumb=true&ConfId=<confId>&HistoryConf=0.
                            String mUrl = response.body().getPartialUrl()
                                    + "/"
                                    + confFileInfosBean.getName()
                                    + "?"
                                    + "UserId="
                                    + AppMgr.getAccount()
                                    + "&FilePubId="
                                    + confFileInfosBean.getFilePubId()
                                    + "&Thumb=true"
                                    + "&ConfId="
                                    + confId
                                    + "&HistoryConf="
                                    + historyConf;
                            fileInfosBean.setUserId(confFileInfosBean.getUserId());
                            fileInfosBean.setName(confFileInfosBean.getName());
                            fileInfosBean.setState(3);
                            fileInfosBean.setCompleteLength(confFileInfosBean.getSize());
                            fileInfosBean.setFilePubId(confFileInfosBean.getFilePubId());
                            fileInfosBean.setCreatedAt(confFileInfosBean.getCreatedAt());
                            fileInfosBean.setCategory(confFileInfosBean.getCategory());
                            fileInfosBean.setDestSource(mUrl);
                            allID.add(fileInfosBean.getFilePubId());
                            netFileList.add(fileInfosBean);
                        }
                        // The entries were appended to netFileList and allID; if adapterCanNotify
                        // is false at this moment, the merge waits for the next call.
                        adapterNotift();
                    }
                }
            }

            @Override
            public void onFailure(Call<SkyDrive> call, Throwable t) {
                RestMTAReportUtils.getInstance().reportError(t);
                LogUtil.d("SkyDriveFile", t.getMessage());
                dismissDialog();
                //网络故障
                customRefreshView.onError();
                customRefreshView.complete();
            }
        });
    }

    /**
     * 启动选中文件的上传任务
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 19 && resultCode == Activity.RESULT_OK) {
            // onStop unregistered this activity when the picker opened. onActivityResult runs
            // before onResume, so registering here lets the start events for the new uploads reach
            // this activity.
            TaskEventBus.getDefault().regesit(ConfDocumentLibraryActivity.this);
            String[] uploadTask = data.getStringArrayExtra("SelectLocalActivity.uopload_taskId_list");
            TaskCmd taskCmd = new TaskCmd.Builder()
                    .setUserId(AppMgr.getAccount())
                    .setTaskType(TaskType.TYPE_HTTP_UPLOAD)
                    .setTaskIds(uploadTask)
                    .setProcessType(ProcessType.TYPE_START_SOME_TASK)
                    .build();
            // The bus reports these tasks back as TYPE_START_SOME_TASK, and onUploadTaskChange
            // adds them to localFileList.
            TaskEventBus.getDefault().execute(taskCmd);
        }
    }

    @TaskSubscriber(processType = {ProcessType.TYPE_ADD_TASKS, ProcessType.TYPE_START_TASK,
            ProcessType.TYPE_UPDATE_TASK, ProcessType.TYPE_STOP_TASK, ProcessType.TYPE_DELETE_TASK,
            ProcessType.TYPE_START_SOME_TASK, ProcessType.TYPE_QUERY_TASKS_GROUP, ProcessType.TYPE_UPDATE_TASK_WTIHOUT_SAVE},
            taskType = TaskType.TYPE_HTTP_UPLOAD, threadMode = ThreadMode.MODE_MAIN)
    public void onUploadTaskChange(ProcessType processType, List<ITask> tasks) {
        // The generated dispatcher calls this on the main thread. The three lists are created here
        // if missing, because events can arrive before the first server page.
        if (mTaskType == TaskType.TYPE_HTTP_UPLOAD) {
            if (localFileList == null) {
                localFileList = new ArrayList<>();
            }
            if (localID == null){
                localID = new ArrayList<>();
            }
            if (allFileList == null) {
                allFileList = new ArrayList<>();
            }
            switch (processType) {
                // The task is removed by equals. The adapter row was already removed either by the
                // click handler or by deletDocLibFile, so no refresh happens here.
                case TYPE_DELETE_TASK:
                    for (ITask task : tasks) {
                        if (task == null || localFileList == null) {
                            continue;
                        }
                        if (localFileList.contains(task)) {
                            localFileList.remove(task);
                        }
                    }
                    break;
                case TYPE_START_TASK:
                // Progress and state changes update existing rows in place rather than rebuilding
                // the list.
                case TYPE_UPDATE_TASK:
                case TYPE_STOP_TASK:
                    //更新allFileList列表中的数据
                    onUpdataTask(tasks);
                    break;

                case TYPE_ADD_TASK:
                // A task is added only if it is new to localID, its group is this meeting and its
                // FilePubId is still DEFAULT_CONF_FILEPUBID. For example, a query returning A
                // (group confId, default id) and B (another group) adds only A.
                case TYPE_START_SOME_TASK:
                case TYPE_QUERY_TASKS_GROUP:
                    for (ITask task : tasks) {
                        if (!localID.contains(task.getTaskId())) {
                            if (task.getGroupId().equals(confId) && ConstantUtils.DEFAULT_CONF_FILEPUBID.equals(task.getFilePubId())) {
                                localID.add(task.getTaskId());
                                localFileList.add(task);
                            }
                        }
                    }
                    adapterNotift();
                    break;
            }
        }
    }

    /**
     * The expression is false only when the view is both scrolling and computing layout; in every
     * other case it returns true.
     */
    private boolean adapterCanNotify() {
        // 0: 列表处于静止状态
        return customRefreshView.getRecyclerView().getScrollState() == 0 || !customRefreshView.getRecyclerView().isComputingLayout();
    }

    /**
     * Applies one progress or state event to the row whose task id matches. Rows with an empty
     * task id, such as server files, are skipped.
     */
    private void onUpdataTask(List<ITask> tasks) {
        boolean isNotify = adapterCanNotify();
        // An event that arrives while the list is empty or cannot be notified is dropped, not
        // queued.
        if (isNotify && allFileList.size() != 0) {
            out:
            for (int i = 0; i < allFileList.size(); i++) {
                ITask allTask = allFileList.get(i);
                if (!TextUtils.isEmpty(allTask.getTaskId())) {
                    for (ITask item : tasks) {
                        if (allTask.getTaskId().equals(item.getTaskId())) {
                            // A FilePubId that is still the default means the upload is in
                            // progress: the row at i is redrawn with the new task as payload.
                            if (ConstantUtils.DEFAULT_CONF_FILEPUBID.equals(item.getFilePubId())) {
                                // 更新
                                int index = allFileList.indexOf(allTask);
                                adapter.notifyItemChanged(i, item);
                                filter = 0;
                            } else {
                                // A server id means the upload finished: the row is moved to the
                                // end as a completed file. filter and allID guard against doing this
                                // twice for repeated completion events; filter is reset by the
                                // next progress update.
                                if (filter == 0 || !allID.contains(item.getFilePubId())) {
                                    // 更新
                                    adapter.remove(i);
                                    if (!allID.contains(item.getFilePubId())) allID.add(item.getFilePubId());
                                    ((Task) item).setState(3);
                                    // The row is replaced by the event's own task object, set to
                                    // state 3 and appended, so the finished file ends up at the
                                    // bottom.
                                    adapter.addData(item);
                                    filter = 1;
                                }
                            }
                            break out;
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the displayed list from the local and server lists, only when adapterCanNotify
     * allows it.
     */
    private void adapterNotift() {
        boolean isNotify = adapterCanNotify();
        if (isNotify) {
            // With server files: first keep local tasks of this meeting that are still uploading
            // or whose id is in allID, then append server tasks not already present. Example: net
            // [S(f1)], local [L1(default, confId), L2(f9)] gives [L1, S].
            if (netFileList.size() > 0) {
                allFileList.clear();
                for (int i = 0; i < localFileList.size(); i++) {
                    ITask localTask = localFileList.get(i);
                    if ((ConstantUtils.DEFAULT_CONF_FILEPUBID.equals(localTask.getFilePubId()) || allID.contains(localTask.getFilePubId())) && confId.equals(localTask.getGroupId())) {
                        allFileList.add(localTask);
                    }
                }
                for (ITask networkTask : netFileList) {
                    if (!allFileList.contains(networkTask)) {
                        allFileList.add(networkTask);
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                // With no server files, all local tasks are shown without the meeting or id
                // filter.
                allFileList.clear();
                allFileList.addAll(localFileList);
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registration is repeated on each resume because onStop unregisters. Only the first
        // resume queries this meeting's upload group.
        TaskEventBus.getDefault().regesit(ConfDocumentLibraryActivity.this);
        if (firstEnter == 0) {
            TaskCmd taskCmd = new TaskCmd.Builder()
                    .setUserId(AppMgr.getAccount())
                    .setGroupId(confId)
                    .setTaskType(TaskType.TYPE_HTTP_UPLOAD)
                    .setProcessType(ProcessType.TYPE_QUERY_TASKS_GROUP)
                    .build();
            TaskEventBus.getDefault().execute(taskCmd);
            firstEnter++;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        TaskEventBus.getDefault().unregesit(ConfDocumentLibraryActivity.this);
        // "UPDATE_DOCLIB" is sent on every stop, including when the preview or the file picker
        // opens.
        RongXinApplicationContext.sendAction("UPDATE_DOCLIB");
    }


    /**
     * An argument of true enters select mode: checkboxes on, delete button shown. false restores
     * normal mode. Both branches keep refresh disabled.
     */
    private void isVisible(boolean isSelect) {
        if (isSelect) {
            adapter.showCheckBox(true);
            adapter.notifyDataSetChanged();
            this.isSelect = false;
            select_files.setText("取消");
            conf_document_library_upload.setVisibility(View.GONE);
            conf_document_library_delete.setVisibility(View.VISIBLE);
            customRefreshView.setRefreshEnable(false);
        } else {
            adapter.showCheckBox(false);
            adapter.notifyDataSetChanged();
            this.isSelect = true;
            customRefreshView.setRefreshEnable(false);
            select_files.setText("选择");
            conf_document_library_delete.setVisibility(View.GONE);
            conf_document_library_upload.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCheckBoxSelectChanged(ITask item, boolean isSelected) {
        if (item == null) {
            LogUtil.e(TAG, "onCheckBoxSelectChanged item is null");
            return;
        }
        if (taskList == null) {
            taskList = new ArrayList();
        }
        if (deleteTask == null) {
            deleteTask = new ArrayList<>();
        }
        // At the cap, a new selection is rejected with a toast; with 9 selected, a 10th is not
        // recorded. Deduplication is by FilePubId, so a second still-uploading task with the same
        // default id is not added.
        if (isSelected) {
            if (taskList.size() >= maxCount) {
                ConfToasty.error("最多选择" + maxCount + "个");
            } else {
                if (!taskList.contains(item.getFilePubId())) {
                    taskList.add(item.getFilePubId());
                    deleteTask.add(item);
                }
            }
        } else {
            // Deselection removes the id, and removes the task by equals.
            if (taskList.contains(item.getFilePubId())) {
                taskList.remove(item.getFilePubId());
                deleteTask.remove(item);
            }
        }
    }


    @Override
    public boolean isMaxCount() {
        // Returns false before any selection is made, because taskList is still null then.
        return taskList != null && taskList.size() >= maxCount;
    }

    @Override
    public int getMaxCount() {
        return maxCount;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In select mode, back leaves select mode instead of closing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!isSelect) {
                isVisible(false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void deletDocLibFileList() {
        // The dialog is shown only for a non-empty selection; the loops and the server request run
        // in either case.
        if (  taskList.size()>0) {
            showPostingDialog("正在删除");
        }
            for (int i = 0; i <  deleteTask.size(); i++) {
                ITask item = deleteTask.get(i);
                // For each selected item, the first local task with the same FilePubId gets a bus
                // delete. For still-uploading items that share the default id, the task ids must
                // match too.
                for (int j = 0; j < localFileList.size(); j++) {
                    ITask liTask = localFileList.get(j);
                    if (!TextUtil.isEmpty(item.getFilePubId())) {
                        if (item.getFilePubId().equals(liTask.getFilePubId())
                                && (!ConstantUtils.DEFAULT_CONF_FILEPUBID.equals(item.getFilePubId()) || TextUtils.equals(item.getTaskId(), liTask.getTaskId()))) {
                            TaskCmd.Builder requestBuilder = new TaskCmd.Builder()
                                    .setUserId(AppMgr.getAccount())
                                    .setTask(liTask)
                                    .setProcessType(ProcessType.TYPE_DELETE_TASK);
                            TaskEventBus.getDefault().execute(requestBuilder.build());
                            break;
                        }
                    }
                }
                // Server entries with the selected FilePubId are dropped from netFileList so that
                // later rebuilds do not show them again.
                for (int k = 0; k < netFileList.size(); k++) {
                    ITask netTask = netFileList.get(k);
                    if (!TextUtil.isEmpty(item.getFilePubId())) {
                        if (item.getFilePubId().equals(netTask.getFilePubId())) {
                            netFileList.remove(k);
                        }
                    }
                }
            }
            // The server request is sent even when only local uploads were selected.
            deleteSelectedFiles();
    }

    private void deleteSelectedFiles() {
        // IdentityHashMap compares keys by reference. Each new String("FilePubId") is a separate
        // key, so ids a and b give two FilePubId pairs next to UserId, ConfId and HistoryConf.
        Map<String, String> param = new IdentityHashMap<>();
        param.put("UserId", AppMgr.getAccount());
        param.put("ConfId", confId);
        param.put("HistoryConf", historyConf + "");
        for (String id : taskList) {
            // Ids equal to DEFAULT_FILEPUBID are not sent to the server.
            if (ConstantUtils.DEFAULT_FILEPUBID.equals(id)) {
                continue;
            } else {
                param.put(new String("FilePubId"), id);
            }
        }
        deletDocLibFile(param);
    }

    private void deletDocLibFile(Map<String, String> params) {
        SkyDriveRequestUtils.deleteDocLibFiles(params, new Callback<SkyDrive>() {
            @Override
            public void onResponse(Call<SkyDrive> call, Response<SkyDrive> response) {
                RestMTAReportUtils.getInstance().reportResponse(response);
                // Only status "000000" counts as success, and only then are rows removed.
                if(response.body()!=null && "000000".equals(response.body().getStatusCode())){
                    List<String> successFilePubIds = response.body().getSuccessFilePubIds();
                    ConfToasty.success("删除文件成功");
                    if(adapter!=null){
                        List data = adapter.getData();
                        // When the number of confirmed ids equals the row count, for example 3 and
                        // 3, every row is cleared and the empty tip shown, without matching
                        // individual ids.
                        if (data.size() == successFilePubIds.size()){
                            data.clear();
                            customRefreshView.setEmptyView(R.string.yhc_file_empty_tips, false);
                            customRefreshView.complete();
                            deleteResult();
                            return;
                        }
                        // Otherwise, the first row with each confirmed id is removed from the
                        // adapter data. The screen refreshes through isVisible(false) in
                        // deleteResult.
                        for (String filePubId: successFilePubIds){
                            if (!TextUtil.isEmpty(filePubId)) {
                                List data1 = adapter.getData();
                                for (int j = 0; j < data1.size(); j++) {
                                    //取出适配器中已有的数据
                                    Task item = (Task)data1.get(j);
                                    if (item == null) {
                                        continue;
                                    }
                                    if (filePubId.equals(item.getFilePubId())) {
                                        data1.remove(item);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }else {
                    if(response.body()!=null){
                        ConfToasty.error("删除文件失败 "+response.body().getStatusCode());
                    }
                }
                // deleteResult runs on every path except the full-clear one, which calls it itself
                // before returning.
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

    /**
     * Closes the "正在删除" dialog, leaves select mode (which also redraws the list) and empties both
     * selection lists, so the next selection starts fresh.
     */
    private void deleteResult(){
        dismissDialog();
        if (adapter != null) {
            isVisible(false);
        }
        if (taskList != null) {
            taskList.clear();
        }
        if (deleteTask != null) {
            deleteTask.clear();
        }
    }
}
