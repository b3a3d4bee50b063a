/*
 * Shows the current account's download tasks in a RecyclerView, split into an unfinished section
 * and a completed section, each led by a header row. Data arrives through onDownLaodTaske, which
 * routes on the process type to rebuild, insert, update or remove rows. Requests come from two
 * places: the first onResume sends a group query, and a DOWNLOADTASKID broadcast starts the listed
 * tasks. datas is the list handed to the adapter, and onChangerData rebuilds it from the undone
 * and completed staging lists. A long press opens a one-item menu that sends a delete command and
 * drops the row at once.
 */
package com.yuntongxun.plugin.skydrive.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.scott.annotionprocessor.ITask;
import com.scott.annotionprocessor.ProcessType;
import com.scott.annotionprocessor.TaskSubscriber;
import com.scott.annotionprocessor.TaskType;
import com.scott.annotionprocessor.ThreadMode;
import com.scott.transer.Task;
import com.scott.transer.TaskCmd;
import com.scott.transer.event.TaskEventBus;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.helper.RXContentMenuHelper;
import com.yuntongxun.plugin.common.common.menu.ActionMenu;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.SizeConverter;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;
import com.yuntongxun.plugin.skydrive.R;
import com.yuntongxun.plugin.skydrive.adapter.NewDownloaderAdapter;
import com.yuntongxun.plugin.skydrive.manager.SkyDriveMgr;
import com.yuntongxun.plugin.skydrive.util.ConstantUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 文件下载列表展示Fragment
 */
public class NewDownloadListFragment extends BaseSkyDriveFragment{

    private final String TAG = UploadListFragment.class.getSimpleName();
    private NewDownloaderAdapter mAdapter;
    /**
     * Intent extra key for the String[] of task ids that handleReceiver reads.
     */
    public static final String TASKID_ARRAY = "NewDownloadListFragment.uopload_taskId_list";
    /**
     * Broadcast action registered in onActivityCreated; handleReceiver acts only on intents
     * carrying it.
     */
    public static final String DOWNLOADTASKID = "download_task_id";
    /**
     * Fixed at download; onDownLaodTaske checks it before doing anything.
     */
    private TaskType mTaskType = TaskType.TYPE_HTTP_DOWNLOAD;
    private RecyclerView downLoadRcy;
    private RXContentMenuHelper mMenuHelper;
    /**
     * Rows shown by the adapter, in order: unfinished header, unfinished tasks, completed header,
     * completed tasks.
     */
    private List<Task> datas;
    /**
     * completed and undone are staging lists that onChangerData clears and refills, each starting
     * with its own header Task.
     */
    private List<Task> completed;
    private List<Task> undone;
    private View down_empty;
    /**
     * Sorts newest first. For o1 created at 10:00 and o2 at 11:00, Long.compare(time2, time1) is
     * positive, so o2 comes first.
     */
    private Comparator<Task> taskComparator=new Comparator<Task>() {
        @Override
        public int compare(Task o1, Task o2) {
            long time1=DateUtil.parseZone(o1.getCreatedAt()).getTime();
            long time2=DateUtil.parseZone(o2.getCreatedAt()).getTime();
            return Long.compare(time2, time1);
        }
    };
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
       registerReceiver(new String[]{DOWNLOADTASKID});
        downLoadRcy = (RecyclerView) findViewById(R.id.rcy_tasks);
        // The lists start empty, so adding completed here adds no rows.
        datas = new ArrayList();
        completed = new ArrayList<>();
        undone=new ArrayList<>();
        datas.addAll(completed);
        downLoadRcy.setLayoutManager(new LinearLayoutManager(getActivity()));
        down_empty = findViewById(R.id.down_empty);
        // The adapter is built on datas, and later code edits datas and passes it back through
        // setNewData.
        mAdapter = new NewDownloaderAdapter(datas, getActivity());
        mAdapter.expandAll();
        downLoadRcy.setAdapter(mAdapter);
        mAdapter.setOnItemLongClickListener(new ConfBaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(ConfBaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Returning false leaves the long press unconsumed.
                if (baseQuickAdapter==null){
                    return false;
                }
                // position indexes the adapter data, which also contains the header rows.
                final Task itemTask = (Task) baseQuickAdapter.getData().get(position);
                displayDialog(itemTask, position);
                return true;
            }

        });
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_up_down;
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        // Registers before executing so the TYPE_START_SOME_TASK result can reach onDownLaodTaske,
        // which rebuilds the list through onChangerData.
        if (intent != null && intent.getAction().equals(DOWNLOADTASKID)) {
            TaskEventBus.getDefault().regesit(this);
            String[] upTaskId = intent.getStringArrayExtra(TASKID_ARRAY);
            // The command is built with TYPE_HTTP_DOWNLOAD, since onDownLaodTaske only accepts
            // download-typed events.
            TaskCmd cmd = new TaskCmd.Builder().setUserId(AppMgr.getAccount())
                    .setTaskType(TaskType.TYPE_HTTP_DOWNLOAD)
                    .setTaskIds(upTaskId)
                    .setProcessType(ProcessType.TYPE_START_SOME_TASK)
                    .build();
            TaskEventBus.getDefault().execute(cmd);
        }
    }

    /**
     * Stays 0 until the first onResume sends the group query; onDestroy resets it so a later
     * resume of this instance queries again.
     */
    private int firstEnter = 0;

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with the unregister in onPause, so events are taken only while
        // resumed, apart from the receiver path.
        TaskEventBus.getDefault().regesit(this);
        if (firstEnter==0){
            // Asks only once for all tasks in the default download group; later resumes rely on
            // incoming events.
            TaskCmd cmd = new TaskCmd.Builder().setUserId(AppMgr.getAccount())
                    .setGroupId(ConstantUtils.DEFAULT_DOWNLOAD_GROUP)
                    .setTaskType(TaskType.TYPE_HTTP_DOWNLOAD)
                    .setProcessType(ProcessType.TYPE_QUERY_TASKS_GROUP)
                    .build();
            TaskEventBus.getDefault().execute(cmd);
            firstEnter++;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        TaskEventBus.getDefault().unregesit(this);
    }

    /**
     * 收到下载消息时
     *
     * @param processType 处理类型
     * @param taskList    任务列表
     */
    @TaskSubscriber(processType = {ProcessType.TYPE_ADD_TASKS,
            ProcessType.TYPE_START_TASK,
            ProcessType.TYPE_UPDATE_TASK,
            ProcessType.TYPE_STOP_TASK,
            ProcessType.TYPE_START_SOME_TASK,
            ProcessType.TYPE_QUERY_TASKS_GROUP,
            ProcessType.TYPE_DELETE_TASKS_ALL,
                ProcessType.TYPE_UPDATE_TASK_WTIHOUT_SAVE},
            taskType = TaskType.TYPE_HTTP_DOWNLOAD,
            threadMode = ThreadMode.MODE_MAIN)
    public void onDownLaodTaske(ProcessType processType, List<Task> taskList) {
        if (mTaskType != TaskType.TYPE_HTTP_DOWNLOAD) {
            return;
        }
        // A null list is ignored. An empty list still goes through, and for a query it ends with
        // the empty view shown.
        if (taskList==null){
            return;
        }
        // Made visible on every event, which reverses the GONE that displayDialog sets when the
        // list empties.
        downLoadRcy.setVisibility(View.VISIBLE);
        // TYPE_DELETE_TASKS_ALL is subscribed to but has no case, so it changes nothing.
        switch (processType){
            case TYPE_QUERY_TASKS_GROUP:
                onChangerData(taskList);
                break;
            case TYPE_ADD_TASKS:
                onAddTask(taskList);
                break;
            case TYPE_UPDATE_TASK:
                onUpdataTask(taskList);
                break;
            case TYPE_DELETE_TASK:
                onDeleteTask(taskList);
                break;
            case TYPE_START_SOME_TASK:
                onChangerData(taskList);
                break;
            case TYPE_START_TASK:
                onUpdataTask(taskList);
                break;
            case TYPE_STOP_TASK:
                onUpdataTask(taskList);
                break;
            case TYPE_UPDATE_TASK_WTIHOUT_SAVE:
                // Only logs the formatted speed of the first task; no row changes.
                LogUtil.e("======", SizeConverter.getFormatSize(taskList.get(0).getSpeed())+"/s");
                break;
        }
    }

    /**
     * Inserts at index 1, just after the first header. For datas [H1, A, H2, B] and new [C], the
     * result is [H1, C, A, H2, B]. If datas is empty it does a full rebuild instead, so that the
     * headers exist.
     */
    private void onAddTask(List<Task> taskList) {
        if (taskList.size()>0){//不为空
            if (datas.isEmpty()){
                onChangerData(taskList);
                return;
            }
            datas.addAll(1,taskList);
            mAdapter.setNewData(datas);
        }
    }

    /**
     * Once set to 1 by a completed task, filter skips the next progress update and then returns
     * to 0.
     */
    private int filter=0;
    /**
     * Handles only the first row whose task id equals one in taskList, then returns. Rows with an
     * empty task id are skipped. A task in state 3 moves to the end of the list and is reported to
     * SkyDriveMgr's listener. Any other state refreshes the row in place, unless filter is 1.
     */
    private void onUpdataTask(List<Task> taskList) {
        if (datas.size()==0){
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            Task task = datas.get(i);
            if (!TextUtils.isEmpty(task.getTaskId())){
                for (int j = 0; j < taskList.size(); j++) {
                    Task task1=taskList.get(j);
                    if (task.getTaskId().equals(task1.getTaskId())){
                        if (task1.getState()==3){//下载完成
                            task1.setState(3);
                            mAdapter.remove(i);
                            // addData appends at the very end, inside the completed section,
                            // without re-sorting.
                            mAdapter.addData(task1);
                            SkyDriveMgr.getManager().addClickListener.addSkyDriveList(task1);
                            SkyDriveMgr.getManager().addClickListener.onSkyDriveChangeSize();
                            filter=1;
                            return;
                        }else {
                            if (filter==0){
                                // Passing task1 as the payload lets the adapter apply a partial
                                // update to the existing row.
                                mAdapter.notifyItemChanged(i,task1);
                            }
                            filter=0;
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds datas from scratch: the lists are created if null, cleared, and seeded with one
     * header each. Matching tasks are split by state, with 3 meaning completed. The sorted
     * completed list goes after the undone list.
     */
    private void onChangerData(List<Task> taskList) {
        if (datas==null){
            datas=new ArrayList<>();
        }
        if (completed==null){
            completed=new ArrayList<>();
        }
        if (undone==null){
            undone=new ArrayList<>();
        }
        if (datas.size()>0){
            datas.clear();
        }
        if (completed.size()>0){
            completed.clear();
        }
        if (undone.size()>0){
            undone.clear();
        }
        undone.add(new Task(NewDownloaderAdapter.HEADER,""));
        Task completedHeader=new Task(NewDownloaderAdapter.HEADER,"");
        // Stamped with the current time, so the comparator places this header ahead of every
        // completed task created before now.
        completedHeader.setCreatedAt(DateUtil.getNowZoneData());
        completed.add(completedHeader);
        for (int i = 0; i < taskList.size(); i++) {
            Task task = taskList.get(i);
            // Tasks of other accounts or other groups are left out.
            if (task.getUserId().equals(AppMgr.getAccount())&&ConstantUtils.DEFAULT_DOWNLOAD_GROUP.equals(task.getGroupId())){
                if (task.getState()==3){//下载完成
                    completed.add(task);
                }else {
                    undone.add(task);
                }
            }
        }
        // A size of 1 in each list means only the headers are there, so the empty view is shown
        // instead.
        if (undone.size()==1&&completed.size()==1){//都没数据
            // The adapter is given the emptied list so it no longer shows what it held before.
            datas.clear();
            mAdapter.setNewData(datas);
            down_empty.setVisibility(View.VISIBLE);
        }else {
            Collections.sort(completed,taskComparator);
            datas.addAll(undone);
            datas.addAll(completed);
            mAdapter.setNewData(datas);
            down_empty.setVisibility(View.GONE);
        }
    }

    /**
     * Removes only the first row whose id matches any task in taskList. The empty view is shown
     * only if the adapter data becomes completely empty.
     */
    private void onDeleteTask(List<Task> taskList) {
        if (datas.size()==0){
            return;
        }
        Task task;
        for (int i = 0; i < datas.size(); i++) {
            task = datas.get(i);
            if (!TextUtils.isEmpty(task.getTaskId())){
                for (ITask itask : taskList) {
                    if (task.getTaskId().equals(itask.getTaskId())){
                        mAdapter.remove(i);
                        if (mAdapter.getData().size()==0){
                            down_empty.setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting here lets a later onResume of this instance send the group query again.
        firstEnter=0;
        datas.clear();
        completed.clear();
        TaskEventBus.getDefault().unregesit(this);
    }

    /**
     * The menu helper is created once and reused. Both listeners are replaced on each call so that
     * they close over the task that was just long-pressed.
     */
    private void displayDialog(final Task task, final int itemPosition) {
        if (mMenuHelper == null) {
            mMenuHelper = (new RXContentMenuHelper(getActivity()));
        }
        mMenuHelper.setOnCreateActionMenuListener(new ActionMenu.OnCreateActionMenuListener() {

            @Override
            public void OnCreateActionMenu(ActionMenu menu) {
                // Id 1 is the value matched in the selection listener below.
                menu.add(1, "删除");
            }
        });
        mMenuHelper.setOnActionMenuItemSelectedListener(new ActionMenu.OnActionMenuItemSelectedListener() {

            @Override
            public void OnActionMenuSelected(MenuItem item, int position) {
                int id = item.getItemId();
                switch (id) {
                    case 1:  //删除
                    {
                        TaskCmd.Builder builder = new TaskCmd.Builder();
                        builder.setTask(task)
                                .setProcessType(ProcessType.TYPE_DELETE_TASK);
                        // The item is removed from the adapter right away instead of waiting for a
                        // delete event. Its row is looked up again, because the list may have
                        // changed since the dialog opened.
                        TaskEventBus.getDefault().execute(builder.build());
                        int row = mAdapter.getData().indexOf(task);
                        if (row >= 0) {
                            mAdapter.remove(row);
                        }
                        // A size of 2 means only the two header rows that onChangerData adds are
                        // left.
                        if (mAdapter.getData().size()==2){//只有占位
                            downLoadRcy.setVisibility(View.GONE);
                            down_empty.setVisibility(View.VISIBLE);
                        }
                        break;
                    }

                    default:
                        break;
                }
            }
        });
        mMenuHelper.showDialog();
    }

}
