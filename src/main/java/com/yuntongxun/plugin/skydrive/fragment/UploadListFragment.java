/*
 * Shows the current account's HTTP upload tasks in a RecyclerView, split into an unfinished
 * section and a finished section, each headed by a header Task. onResume registers with
 * TaskEventBus and, on the first resume only, queries the default group. The replies and later
 * task events reach onUploadTaskChange on the main thread, which rebuilds the list, moves a
 * finished task or appends rows. An "upload_files_list" broadcast starts the task ids chosen in
 * the picker. A long press opens a delete menu. datas, completed and undone are shared by these
 * handlers, and datas is the list handed to the adapter.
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
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;
import com.yuntongxun.plugin.skydrive.R;
import com.yuntongxun.plugin.skydrive.activity.SelectLocalActivity;
import com.yuntongxun.plugin.skydrive.adapter.UploadAdapter;
import com.yuntongxun.plugin.skydrive.manager.SkyDriveMgr;
import com.yuntongxun.plugin.skydrive.util.ConstantUtils;
import com.yuntongxun.plugin.skydrive.weight.FileUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UploadListFragment extends  BaseSkyDriveFragment{
    private UploadAdapter mAdapter;
    private RecyclerView downLoadRcy;
    private final String TAG = UploadListFragment.class.getSimpleName();
    private View down_empty;
    /**
     * The rows shown by the adapter. onChangerData fills it with the undone section (if it has
     * tasks) followed by the completed section.
     */
    private List<Task> datas;
    /**
     * Completed section: its header plus tasks whose filePubId differs from DEFAULT_FILEPUBID,
     * sorted newest first.
     */
    private List<Task> completed;
    /**
     * Unfinished section: its header plus tasks whose filePubId equals DEFAULT_FILEPUBID.
     */
    private List<Task> undone;
    public static final String NOTIFYDATA = "skydrive_list_notifydata";
    /**
     * onUploadTaskChange acts only while this is TYPE_HTTP_UPLOAD.
     */
    private TaskType mTaskType = TaskType.TYPE_HTTP_UPLOAD;
    private RXContentMenuHelper mMenuHelper;
    /**
     * Orders tasks newest first by creation time. Every task being sorted must carry a createdAt
     * that DateUtil.parseZone accepts.
     */
    private  Comparator<Task> taskComparator = new Comparator<Task>() {
        @Override
        public int compare(Task o1, Task o2) {
            // For example, if o1 was created at 100 ms and o2 at 200 ms, compare returns a
            // positive value, so o2 sorts first.
            long time1 = DateUtil.parseZone(o1.getCreatedAt()).getTime();
            long time2 = DateUtil.parseZone(o2.getCreatedAt()).getTime();
            return Long.compare(time2, time1);
        }
    };

    /**
     * 0 until the first onResume sends the group query. onDestroy resets it so that a recreated
     * fragment queries again.
     */
    private int firstEnter = 0;
    /**
     * Set to 0 by an in-progress update and raised to 1 once a finished upload has been moved.
     * While it is 1, further finished updates for the task that was last moved are dropped until an
     * in-progress update sets it back to 0.
     */
    private int filter=0;
    /**
     * Id of the task that onUpdataTask last moved to the end of the list. It works together with
     * filter.
     */
    private String movedTaskId;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        downLoadRcy = (RecyclerView) findViewById(R.id.rcy_tasks);
        datas = new ArrayList<>();
        completed = new ArrayList<>();
        undone = new ArrayList<>();
        datas.addAll(completed);
        downLoadRcy.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Subscribes this fragment to the broadcast action that handleReceiver acts on.
        registerReceiver(new String[]{"upload_files_list"});
        down_empty = findViewById(R.id.down_empty);
        down_empty.findViewById(R.id.upload_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scans files on the device before opening the local file picker for sky drive
                // uploads.
                FileUtil.ScanFile(getActivity());
                Intent intent = new Intent(getContext(), SelectLocalActivity.class);
                intent.putExtra("SelectLocalActivity.select_file_type", SelectLocalActivity.TYPE_SKYDRIVE);
                startActivity(intent);
            }
        });
        mAdapter = new UploadAdapter(datas,getActivity());
        mAdapter.expandAll();
        downLoadRcy.setAdapter(mAdapter);
      mAdapter.setOnItemLongClickListener(new ConfBaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(ConfBaseQuickAdapter adapter, View view, int position) {
                if (adapter == null){
                    return  false;
                }
                // The position is also passed to displayDialog, but the delete action looks the
                // row up again before removing it.
                Task task = (Task) adapter.getData().get(position);
                displayDialog(task,position);
                return true;
            }
        });

    }

    @Override
    public BasePresenter getPresenter() {
        // This fragment works through TaskEventBus and uses no presenter.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_up_down;
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        if(intent == null){
            return;
        }
        if(intent.getAction().equals("upload_files_list")){
            // Registers again because onPause unregisters. Without this, the reply to the start
            // command below would not reach this fragment if the broadcast arrived while it was
            // paused.
            TaskEventBus.getDefault().regesit(this);
            String[] uploadList = intent.getStringArrayExtra("SelectLocalActivity.uopload_taskId_list");
            // Starts only the task ids returned by the picker. The TYPE_START_SOME_TASK reply then
            // rebuilds the whole list in onChangerData.
            TaskCmd taskCmd = new TaskCmd.Builder().setUserId(
                    AppMgr.getAccount()).setTaskType(TaskType.TYPE_HTTP_UPLOAD).setTaskIds(uploadList)
                    .setProcessType(ProcessType.TYPE_START_SOME_TASK).build();
            TaskEventBus.getDefault().execute(taskCmd);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TaskEventBus.getDefault().regesit(this);
        // The full group query runs only on the first resume. Later resumes rely on the events
        // this fragment receives.
        if(firstEnter == 0){
            TaskCmd taskCmd = new TaskCmd.Builder().setUserId(AppMgr.getAccount()).setGroupId(ConstantUtils.DEFAULT_GROUP_ID).setTaskType(TaskType.TYPE_HTTP_UPLOAD).setProcessType(ProcessType.TYPE_QUERY_TASKS_GROUP).build();
            TaskEventBus.getDefault().execute(taskCmd);
            firstEnter++;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops event delivery while paused. onResume registers again.
        TaskEventBus.getDefault().unregesit(this);
    }

    @TaskSubscriber(processType = {
            ProcessType.TYPE_ADD_TASKS,ProcessType.TYPE_START_TASK,ProcessType.TYPE_UPDATE_TASK,ProcessType.TYPE_STOP_TASK,ProcessType.TYPE_START_SOME_TASK
            ,ProcessType.TYPE_QUERY_TASKS_GROUP,ProcessType.TYPE_DELETE_TASKS_ALL,ProcessType.TYPE_UPDATE_TASK_WTIHOUT_SAVE
    } , taskType = TaskType.TYPE_HTTP_UPLOAD,threadMode = ThreadMode.MODE_MAIN)
    public void onUploadTaskChange(ProcessType processType,List<Task> list) {
            // A null list is ignored. Any accepted event makes the RecyclerView visible, even when
            // onChangerData then shows the empty view.
            if(mTaskType == TaskType.TYPE_HTTP_UPLOAD && list != null){
                downLoadRcy.setVisibility(View.VISIBLE);
                // Process types without a case here, such as TYPE_UPDATE_TASK_WTIHOUT_SAVE, change
                // nothing except the visibility set above.
                switch (processType) {
                    case TYPE_QUERY_TASKS_GROUP:
                    case TYPE_START_SOME_TASK:
                        onChangerData(list);
                        break;
                    case TYPE_UPDATE_TASK:
                    case TYPE_STOP_TASK:
                    case TYPE_START_TASK:
                        onUpdataTask(list);
                        break;
                    case TYPE_ADD_TASKS:
                        onAddTask(list);
                        break;
                    case TYPE_DELETE_TASK:
                        onDeleteTask(list);
                        break;
                }
            }

    }

    /**
     * New tasks are appended after all current rows, with no sorting and no section placement. An
     * empty list leaves the adapter untouched.
     */
    private void onAddTask(List<Task> list) {
            if(list.size() > 0){
                    datas.addAll(list);
                    mAdapter.setNewData(datas);
            }
    }

    /**
     * Handles only the first row whose task id matches any incoming task, then returns. If the
     * incoming task still has the default filePubId, that row is refreshed in place with the task
     * as payload. Otherwise the finished task is moved to the end of the list and reported to
     * SkyDriveMgr. Example: A finishes, so it is moved, filter becomes 1 and movedTaskId is A. A
     * repeated finished update for A is dropped. A finished update for B is moved and filter
     * becomes 2.
     */
    private void onUpdataTask(List<Task> list) {
        if(datas.size() == 0){
            return;
        }
        for(int i=0; i<datas.size(); i++){
            Task task = datas.get(i);
            // Rows without a task id can never match an incoming task, so they are skipped.
            if(TextUtils.isEmpty(task.getTaskId())){
                continue;
            }
            for(Task item : list){
                if(task.getTaskId().equals(item.getTaskId())){
                    if(ConstantUtils.DEFAULT_FILEPUBID.equals(item.getFilePubId())){
                        mAdapter.notifyItemChanged(i,item);
                        // An in-progress update clears filter, so the next finished update for any
                        // task is moved.
                        filter = 0;
                        return;
                    }
                    if(filter == 0 || !task.getTaskId().equals(movedTaskId)){
                        movedTaskId = task.getTaskId();
                        // Gives the task the same state that onChangerData gives finished tasks.
                        item.setState(3);
                        mAdapter.remove(i);
                        // addData appends at the very end, below the completed rows, not at the
                        // place where sorting would put it.
                        mAdapter.addData(item);
                        SkyDriveMgr.getManager().addClickListener.addSkyDriveList(item);
                        // Notifies the listener of the added item first and then asks it to
                        // refresh the size.
                        SkyDriveMgr.getManager().addClickListener.onSkyDriveChangeSize();
                        filter++;
                    }
                  return;
                }
            }
        }

    }


    /**
     * Rebuilds all three lists from the query result. Only tasks with the current account's user
     * id and the default group id are kept. Example: three such tasks, one still carrying the
     * default filePubId. undone ends up with 2 rows and completed with 3, so the last branch shows
     * the undone header, that task, the completed header and the two finished tasks, newest first.
     */
    private void onChangerData(List<Task> list) {
            // The null checks cover a call that arrives after these lists have been released.
            if(datas == null){
                datas = new ArrayList<>();
            }
            if(completed == null){
                completed = new ArrayList<>();
            }
           if(undone == null){
               undone = new ArrayList<>();
           }
        if(datas.size() > 0){
                datas.clear();
        }
        if(completed.size() > 0){
                completed.clear();
        }
        if(undone.size() > 0){
                undone.clear();
        }

            undone.add(new Task(UploadAdapter.HEADER,"未完成"));
            Task completedHeader = new Task(UploadAdapter.HEADER,"已完成");
             String time = DateUtil.getNowZoneData();
             // The header gets the current time, so after the newest-first sort it stays above
             // every task created before this rebuild.
             completedHeader.setCreatedAt(time);
             completed.add(completedHeader);
        for (int i=0; i<list.size(); i++){
                 Task tasks = list.get(i);
                if(tasks.getUserId().equals(AppMgr.getAccount())&& ConstantUtils.DEFAULT_GROUP_ID.equals(tasks.getGroupId())){
                    if(ConstantUtils.DEFAULT_FILEPUBID.equals(tasks.getFilePubId())){
                        undone.add(tasks);
                    }else{
                            tasks.setState(3);
                        completed.add(tasks);
                    }
                }
        }

        // A size of 1 means the section holds only its header. When both sections are header-only,
        // the empty view is shown, and the adapter is given the cleared list.
        if(undone.size() == 1 && completed.size() == 1){
            datas.clear();
            mAdapter.setNewData(datas);
            down_empty.setVisibility(View.VISIBLE);
        }else if(undone.size() == 1 && completed.size() > 1){
            Collections.sort(completed,taskComparator);
            datas.addAll(completed);
            mAdapter.setNewData(datas);
            down_empty.setVisibility(View.GONE);
        }else {
            // When undone has tasks but completed has only its header, this branch still shows the
            // completed header with no rows under it.
            Collections.sort(completed,taskComparator);
            datas.addAll(undone);
            datas.addAll(completed);
            mAdapter.setNewData(datas);
            down_empty.setVisibility(View.GONE);
        }


    }

    /**
     * Removes the first row whose id matches any of the given tasks. The empty view is shown only
     * when the adapter then has no rows at all, headers included.
     */
    private void onDeleteTask(List<Task> list) {
        if(datas.size() == 0){
            return;
        }
        for(int i=0; i<datas.size(); i++){
            Task task = datas.get(i);
            if(TextUtils.isEmpty(task.getTaskId())){
                continue;
            }
            for(Task item : list){
                if(task.getTaskId().equals(item.getTaskId())){
                    mAdapter.remove(i);
                    if(mAdapter.getData().size() == 0){
                        down_empty.setVisibility(View.VISIBLE);
                    }
                    return;
                }
            }
        }
    }

    /**
     * The menu helper is created once and reused. Both listeners are set again on every call so
     * that they capture the task that was long-pressed this time.
     */
    private void displayDialog(final Task task, final int itemPosition) {
        if (mMenuHelper == null) {
            mMenuHelper = new RXContentMenuHelper(getActivity());
        }
        mMenuHelper.setOnCreateActionMenuListener(new ActionMenu.OnCreateActionMenuListener() {
            @Override
            public void OnCreateActionMenu(ActionMenu menu) {
                menu.add(1, "删除");
            }
        });
        mMenuHelper.setOnActionMenuItemSelectedListener(new ActionMenu.OnActionMenuItemSelectedListener() {
            @Override
            public void OnActionMenuSelected(MenuItem item, int itemId) {
                switch (item.getItemId()) {

                    case 1: {
                        TaskCmd.Builder builder = new TaskCmd.Builder()
                                .setTask(task)
                                .setProcessType(ProcessType.TYPE_DELETE_TASK);
                        // The delete command is sent before the row is removed locally, whether or
                        // not a matching row is still found.
                        TaskEventBus.getDefault().execute(builder.build());
                        // The row is looked up again, because the list may have changed since the
                        // dialog opened.
                        int position = -1;
                        for (int i = 0; i < mAdapter.getData().size(); i++) {
                            Task row = mAdapter.getData().get(i);
                            // A row matches if it is the same object, or if both tasks have the
                            // same non-null task id.
                            if (row == task || (task.getTaskId() != null && task.getTaskId().equals(row.getTaskId()))) {
                                position = i;
                                break;
                            }
                        }
                        if (position >= 0) {
                            mAdapter.remove(position);
                        }
                        // When exactly two rows remain, the list is hidden and the empty view is
                        // shown.
                        if(mAdapter.getData().size() == 2){
                            downLoadRcy.setVisibility(View.GONE);
                            down_empty.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                    default:break;
                }

            }
        });
       mMenuHelper.showDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets firstEnter so that the next instance of this view queries the group again on its
        // first resume.
        firstEnter= 0;
        datas.clear();
        completed.clear();
        TaskEventBus.getDefault().unregesit(this);
    }

}
