/*
 * Relays upload task events from the task event bus to YHCConfDocFragment on the main thread.
 * dispatchTasks filters by task type and passes upload events to onTYPE_HTTP_UPLOAD. That method
 * switches on the process type and, for each of eight listed process types, queues a small
 * dispatcher on the MODE_MAIN poster of TaskEventBus. When the poster runs that dispatcher, it
 * casts the shared mScriber field to the fragment and calls onUploadTaskChange with the matching
 * process type and the original task list. mScriber must be set before any event is dispatched,
 * and all delivery goes through the main-thread poster rather than the calling thread.
 */
package com.yuntongxun.plugin.skydrive.fragment;

import com.scott.annotionprocessor.ITaskEventDispatcher;
import com.scott.annotionprocessor.ProcessType;
import com.scott.annotionprocessor.TaskType;
import com.scott.annotionprocessor.ThreadMode;
import com.scott.transer.event.TaskEventBus;

import java.util.List;

public class YHCConfDocFragment$$TaskEventScriber implements ITaskEventDispatcher {

    /**
     * Target of every queued callback, which casts it to YHCConfDocFragment. A null value makes
     * the callback throw a NullPointerException when it runs; an object of another type makes it
     * throw a ClassCastException.
     */
    public Object mScriber;

    @Override
    public void dispatchTasks(TaskType taskType, ProcessType processType, List tasks) {
        // Only TYPE_HTTP_UPLOAD is routed. Every other task type falls to default and is dropped
        // without posting anything.
        switch (taskType){
            case TYPE_HTTP_UPLOAD:
                 onTYPE_HTTP_UPLOAD(processType, tasks);
                break;
            default:
                break;
        }
    }

    private void onTYPE_HTTP_DOWNLOAD(final ProcessType processType, final List tasks){
        switch (processType){

        }
    }

    /**
     * Each listed case queues one callback that passes its own constant and the tasks list
     * captured from this call to onUploadTaskChange. The process type handed to the fragment
     * therefore always equals the case label. Process types without a case, such as TYPE_ADD_TASK,
     * produce no callback and never reach the fragment.
     */
    private void onTYPE_HTTP_UPLOAD(final ProcessType processType, final List tasks){
        switch (processType){
            case TYPE_UPDATE_TASK_WTIHOUT_SAVE:
                TaskEventBus.getDefault().getTaskPoster(ThreadMode.MODE_MAIN).enqueue(new ITaskEventDispatcher(){
                   // The type, pType and taskList arguments that the poster hands back are
                   // ignored. The fragment receives the captured tasks and the constant written in
                   // this case.
                   public void dispatchTasks(TaskType type, ProcessType pType, List taskList){
                        ((YHCConfDocFragment)mScriber).onUploadTaskChange(ProcessType.TYPE_UPDATE_TASK_WTIHOUT_SAVE, tasks);
                   }
                }, TaskType.TYPE_HTTP_UPLOAD, processType, tasks);
                break;
            case TYPE_DELETE_TASK:
                TaskEventBus.getDefault().getTaskPoster(ThreadMode.MODE_MAIN).enqueue(new ITaskEventDispatcher(){
                   public void dispatchTasks(TaskType type, ProcessType pType, List taskList){
                        ((YHCConfDocFragment)mScriber).onUploadTaskChange(ProcessType.TYPE_DELETE_TASK, tasks);
                   }
                }, TaskType.TYPE_HTTP_UPLOAD, processType, tasks);
                break;
            case TYPE_START_TASK:
                TaskEventBus.getDefault().getTaskPoster(ThreadMode.MODE_MAIN).enqueue(new ITaskEventDispatcher(){
                   public void dispatchTasks(TaskType type, ProcessType pType, List taskList){
                        ((YHCConfDocFragment)mScriber).onUploadTaskChange(ProcessType.TYPE_START_TASK, tasks);
                   }
                }, TaskType.TYPE_HTTP_UPLOAD, processType, tasks);
                break;
            case TYPE_QUERY_TASKS_GROUP:
                TaskEventBus.getDefault().getTaskPoster(ThreadMode.MODE_MAIN).enqueue(new ITaskEventDispatcher(){
                   public void dispatchTasks(TaskType type, ProcessType pType, List taskList){
                        ((YHCConfDocFragment)mScriber).onUploadTaskChange(ProcessType.TYPE_QUERY_TASKS_GROUP, tasks);
                   }
                }, TaskType.TYPE_HTTP_UPLOAD, processType, tasks);
                break;
            case TYPE_UPDATE_TASK:
                TaskEventBus.getDefault().getTaskPoster(ThreadMode.MODE_MAIN).enqueue(new ITaskEventDispatcher(){
                   public void dispatchTasks(TaskType type, ProcessType pType, List taskList){
                        ((YHCConfDocFragment)mScriber).onUploadTaskChange(ProcessType.TYPE_UPDATE_TASK, tasks);
                   }
                }, TaskType.TYPE_HTTP_UPLOAD, processType, tasks);
                break;
            case TYPE_START_SOME_TASK:
                TaskEventBus.getDefault().getTaskPoster(ThreadMode.MODE_MAIN).enqueue(new ITaskEventDispatcher(){
                   public void dispatchTasks(TaskType type, ProcessType pType, List taskList){
                        ((YHCConfDocFragment)mScriber).onUploadTaskChange(ProcessType.TYPE_START_SOME_TASK, tasks);
                   }
                }, TaskType.TYPE_HTTP_UPLOAD, processType, tasks);
                break;
            case TYPE_STOP_TASK:
                TaskEventBus.getDefault().getTaskPoster(ThreadMode.MODE_MAIN).enqueue(new ITaskEventDispatcher(){
                   public void dispatchTasks(TaskType type, ProcessType pType, List taskList){
                        ((YHCConfDocFragment)mScriber).onUploadTaskChange(ProcessType.TYPE_STOP_TASK, tasks);
                   }
                }, TaskType.TYPE_HTTP_UPLOAD, processType, tasks);
                break;
            case TYPE_ADD_TASKS:
                TaskEventBus.getDefault().getTaskPoster(ThreadMode.MODE_MAIN).enqueue(new ITaskEventDispatcher(){
                   public void dispatchTasks(TaskType type, ProcessType pType, List taskList){
                        ((YHCConfDocFragment)mScriber).onUploadTaskChange(ProcessType.TYPE_ADD_TASKS, tasks);
                   }
                }, TaskType.TYPE_HTTP_UPLOAD, processType, tasks);
                break;
        }
    }
}
