/*
 * Forwards HTTP upload task events to UploadListFragment.onUploadTaskChange on the main thread.
 * dispatchTasks routes by task type, and onTYPE_HTTP_UPLOAD wraps each listed process type in a
 * small dispatcher that it enqueues on the TaskEventBus poster for ThreadMode.MODE_MAIN, so the
 * fragment's handler runs later on that thread and not on the caller's. mScriber must hold an
 * UploadListFragment by the time a queued dispatcher runs, because each one casts it. Task types
 * and process types without a case are dropped with no effect.
 */
package com.yuntongxun.plugin.skydrive.fragment;

import com.scott.annotionprocessor.ITaskEventDispatcher;
import com.scott.annotionprocessor.ProcessType;
import com.scott.annotionprocessor.TaskType;
import com.scott.annotionprocessor.ThreadMode;
import com.scott.transer.event.TaskEventBus;

import java.util.List;

public class UploadListFragment$$TaskEventScriber  implements ITaskEventDispatcher {
    /**
     * The object the queued dispatchers call into. It is read when a dispatcher runs, not when it
     * is enqueued, so whatever it holds at that moment receives the event.
     */
    public Object mScriber;

    @Override
    public void dispatchTasks(TaskType taskType, ProcessType processType, List tasks) {
        // Only TYPE_HTTP_UPLOAD has a case; for any other task type this method returns without
        // doing anything.
        switch(taskType){
                case TYPE_HTTP_UPLOAD:onTYPE_HTTP_UPLOAD(processType, tasks);break;

        }
    }

    /**
     * Both parameters are final because the anonymous dispatchers below capture them and use them
     * after this method has returned.
     */
    private void onTYPE_HTTP_UPLOAD(final ProcessType processType,final List tasks){
        switch(processType){
                // Every case follows this pattern. The inner dispatchTasks ignores the arguments
                // the poster passes back. It calls the fragment with a fixed process type and the
                // captured tasks, so the fragment receives the same list instance that arrived
                // here.
                case TYPE_UPDATE_TASK_WTIHOUT_SAVE:TaskEventBus.getDefault().getTaskPoster(ThreadMode.MODE_MAIN).enqueue(new ITaskEventDispatcher() {
                     @Override
                     public void dispatchTasks(TaskType taskType, ProcessType processType, List list) {
                         ((UploadListFragment)mScriber).onUploadTaskChange(ProcessType.TYPE_UPDATE_TASK_WTIHOUT_SAVE,tasks);
                     }
                 }, TaskType.TYPE_HTTP_UPLOAD, processType, tasks);break;
                
                // A TYPE_START_TASK event is posted the same way. The fragment handles it like an
                // update of a single task.
                case TYPE_START_TASK:TaskEventBus.getDefault().getTaskPoster(ThreadMode.MODE_MAIN).enqueue(new ITaskEventDispatcher() {
                     @Override
                     public void dispatchTasks(TaskType taskType, ProcessType processType, List list) {
                         ((UploadListFragment)mScriber).onUploadTaskChange(ProcessType.TYPE_START_TASK,tasks);
                     }
                 }, TaskType.TYPE_HTTP_UPLOAD, processType, tasks);break;
                
                // A group query reply is posted here. The fragment rebuilds its whole list from
                // it.
                case TYPE_QUERY_TASKS_GROUP:TaskEventBus.getDefault().getTaskPoster(ThreadMode.MODE_MAIN).enqueue(new ITaskEventDispatcher() {
                     @Override
                     public void dispatchTasks(TaskType taskType, ProcessType processType, List list) {
                         ((UploadListFragment)mScriber).onUploadTaskChange(ProcessType.TYPE_QUERY_TASKS_GROUP,tasks);
                     }
                 }, TaskType.TYPE_HTTP_UPLOAD, processType, tasks);break;
                
                case TYPE_UPDATE_TASK:TaskEventBus.getDefault().getTaskPoster(ThreadMode.MODE_MAIN).enqueue(new ITaskEventDispatcher() {
                     @Override
                     public void dispatchTasks(TaskType taskType, ProcessType processType, List list) {
                         ((UploadListFragment)mScriber).onUploadTaskChange(ProcessType.TYPE_UPDATE_TASK,tasks);
                     }
                 }, TaskType.TYPE_HTTP_UPLOAD, processType, tasks);break;
                
                // Starting selected tasks is posted here. Like a group query, its list replaces
                // the fragment's rows.
                case TYPE_START_SOME_TASK:TaskEventBus.getDefault().getTaskPoster(ThreadMode.MODE_MAIN).enqueue(new ITaskEventDispatcher() {
                     @Override
                     public void dispatchTasks(TaskType taskType, ProcessType processType, List list) {
                         ((UploadListFragment)mScriber).onUploadTaskChange(ProcessType.TYPE_START_SOME_TASK,tasks);
                     }
                 }, TaskType.TYPE_HTTP_UPLOAD, processType, tasks);break;
                
                case TYPE_DELETE_TASKS_ALL:TaskEventBus.getDefault().getTaskPoster(ThreadMode.MODE_MAIN).enqueue(new ITaskEventDispatcher() {
                     @Override
                     public void dispatchTasks(TaskType taskType, ProcessType processType, List list) {
                         ((UploadListFragment)mScriber).onUploadTaskChange(ProcessType.TYPE_DELETE_TASKS_ALL,tasks);
                     }
                 }, TaskType.TYPE_HTTP_UPLOAD, processType, tasks);break;
                
                case TYPE_STOP_TASK:TaskEventBus.getDefault().getTaskPoster(ThreadMode.MODE_MAIN).enqueue(new ITaskEventDispatcher() {
                     @Override
                     public void dispatchTasks(TaskType taskType, ProcessType processType, List list) {
                         ((UploadListFragment)mScriber).onUploadTaskChange(ProcessType.TYPE_STOP_TASK,tasks);
                     }
                 }, TaskType.TYPE_HTTP_UPLOAD, processType, tasks);break;
                
                // A TYPE_ADD_TASKS event reaches the fragment's handler that appends rows.
                case TYPE_ADD_TASKS:TaskEventBus.getDefault().getTaskPoster(ThreadMode.MODE_MAIN).enqueue(new ITaskEventDispatcher() {
                     @Override
                     public void dispatchTasks(TaskType taskType, ProcessType processType, List list) {
                         ((UploadListFragment)mScriber).onUploadTaskChange(ProcessType.TYPE_ADD_TASKS,tasks);
                     }
                 }, TaskType.TYPE_HTTP_UPLOAD, processType, tasks);break;
                
        }
    }

    private void onTYPE_HTTP_DOWNLOAD(final ProcessType processType,final List tasks){
        switch(processType){
                
        }
    }

}
