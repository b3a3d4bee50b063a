/*
 * Forwards upload-task events from the task event bus to ConfDocumentLibraryActivity on the main
 * thread. dispatchTasks first filters by task type: only TYPE_HTTP_UPLOAD has a case, so events
 * for any other type are dropped. For each of the eight listed process types, onTYPE_HTTP_UPLOAD
 * enqueues a small dispatcher on the MODE_MAIN poster. When that dispatcher runs, it casts
 * mScriber to the activity and calls onUploadTaskChange with the process type and the task list.
 * The activity's work therefore happens later, on the main thread, and not on the thread that
 * delivered the event.
 */
package com.yuntongxun.plugin.skydrive.activity;

import com.scott.annotionprocessor.ITaskEventDispatcher;
import com.scott.annotionprocessor.ProcessType;
import com.scott.annotionprocessor.TaskType;
import com.scott.annotionprocessor.ThreadMode;
import com.scott.transer.event.TaskEventBus;

import java.util.List;

public class ConfDocumentLibraryActivity$$TaskEventScriber implements ITaskEventDispatcher{

    /**
     * Target of every delivery. Each queued dispatcher casts it to ConfDocumentLibraryActivity, so
     * it must hold that activity when a dispatcher runs; another object type fails the cast, and
     * null fails the call.
     */
    public Object mScriber;

    /**
     * The switch has a case only for TYPE_HTTP_UPLOAD; every other task type falls through and the
     * method returns without any effect.
     */
    public void dispatchTasks(TaskType taskType, ProcessType processType, List tasks){
        switch(taskType){
            case TYPE_HTTP_UPLOAD:
                onTYPE_HTTP_UPLOAD(processType,tasks);
                return;
        }
    }

    private void onTYPE_HTTP_UPLOAD(final ProcessType procesType, final List tasks) {
        // A process type without a case here, such as TYPE_ADD_TASK, is ignored. The activity's
        // own switch for that value is never reached through this class.
        switch(procesType){
            
            case TYPE_UPDATE_TASK_WTIHOUT_SAVE:
                // The inner dispatcher ignores the arguments it is given, newtasks included. It
                // forwards the captured tasks list and a fixed process type, so the activity
                // receives the same list object that was passed to this method.
                TaskEventBus.getDefault().getTaskPoster(ThreadMode.MODE_MAIN).enqueue(new ITaskEventDispatcher() {
                    @Override
                    public void dispatchTasks(TaskType type, ProcessType process, List newtasks) {
                        ((ConfDocumentLibraryActivity)mScriber).onUploadTaskChange(ProcessType.TYPE_UPDATE_TASK_WTIHOUT_SAVE,tasks);
                    }
                }, TaskType.TYPE_HTTP_UPLOAD,procesType,tasks);
                return;

            case TYPE_DELETE_TASK:
                TaskEventBus.getDefault().getTaskPoster(ThreadMode.MODE_MAIN).enqueue(new ITaskEventDispatcher() {
                    @Override
                    public void dispatchTasks(TaskType type, ProcessType process, List newtasks) {
                        ((ConfDocumentLibraryActivity)mScriber).onUploadTaskChange(ProcessType.TYPE_DELETE_TASK,tasks);
                    }
                }, TaskType.TYPE_HTTP_UPLOAD,procesType,tasks);
                return;

            case TYPE_START_TASK:
                TaskEventBus.getDefault().getTaskPoster(ThreadMode.MODE_MAIN).enqueue(new ITaskEventDispatcher() {
                    @Override
                    public void dispatchTasks(TaskType type, ProcessType process, List newtasks) {
                        ((ConfDocumentLibraryActivity)mScriber).onUploadTaskChange(ProcessType.TYPE_START_TASK,tasks);
                    }
                }, TaskType.TYPE_HTTP_UPLOAD,procesType,tasks);
                return;

            case TYPE_QUERY_TASKS_GROUP:
                TaskEventBus.getDefault().getTaskPoster(ThreadMode.MODE_MAIN).enqueue(new ITaskEventDispatcher() {
                    @Override
                    public void dispatchTasks(TaskType type, ProcessType process, List newtasks) {
                        ((ConfDocumentLibraryActivity)mScriber).onUploadTaskChange(ProcessType.TYPE_QUERY_TASKS_GROUP,tasks);
                    }
                }, TaskType.TYPE_HTTP_UPLOAD,procesType,tasks);
                return;

            case TYPE_UPDATE_TASK:
                TaskEventBus.getDefault().getTaskPoster(ThreadMode.MODE_MAIN).enqueue(new ITaskEventDispatcher() {
                    @Override
                    public void dispatchTasks(TaskType type, ProcessType process, List newtasks) {
                        ((ConfDocumentLibraryActivity)mScriber).onUploadTaskChange(ProcessType.TYPE_UPDATE_TASK,tasks);
                    }
                }, TaskType.TYPE_HTTP_UPLOAD,procesType,tasks);
                return;

            case TYPE_START_SOME_TASK:
                TaskEventBus.getDefault().getTaskPoster(ThreadMode.MODE_MAIN).enqueue(new ITaskEventDispatcher() {
                    @Override
                    public void dispatchTasks(TaskType type, ProcessType process, List newtasks) {
                        ((ConfDocumentLibraryActivity)mScriber).onUploadTaskChange(ProcessType.TYPE_START_SOME_TASK,tasks);
                    }
                }, TaskType.TYPE_HTTP_UPLOAD,procesType,tasks);
                return;

            case TYPE_STOP_TASK:
                TaskEventBus.getDefault().getTaskPoster(ThreadMode.MODE_MAIN).enqueue(new ITaskEventDispatcher() {
                    @Override
                    public void dispatchTasks(TaskType type, ProcessType process, List newtasks) {
                        ((ConfDocumentLibraryActivity)mScriber).onUploadTaskChange(ProcessType.TYPE_STOP_TASK,tasks);
                    }
                }, TaskType.TYPE_HTTP_UPLOAD,procesType,tasks);
                return;

            case TYPE_ADD_TASKS:
                TaskEventBus.getDefault().getTaskPoster(ThreadMode.MODE_MAIN).enqueue(new ITaskEventDispatcher() {
                    @Override
                    public void dispatchTasks(TaskType type, ProcessType process, List newtasks) {
                        ((ConfDocumentLibraryActivity)mScriber).onUploadTaskChange(ProcessType.TYPE_ADD_TASKS,tasks);
                    }
                }, TaskType.TYPE_HTTP_UPLOAD,procesType,tasks);
                return;

        }
    }

    private void onTYPE_HTTP_DOWNLOAD(final ProcessType procesType, final List tasks) {
    }
}
