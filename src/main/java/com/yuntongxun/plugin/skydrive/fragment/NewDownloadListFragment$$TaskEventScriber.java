/*
 * Forwards download task events to the NewDownloadListFragment held in mScriber, re-posting each
 * one through the main-thread poster. dispatchTasks filters by task type and hands
 * TYPE_HTTP_DOWNLOAD events to onTYPE_HTTP_DOWNLOAD. That method switches on the process type, and
 * for each of eight handled types it enqueues a small dispatcher. When the poster runs it, the
 * dispatcher casts mScriber and calls onDownLaodTaske with that fixed process type and the
 * captured task list. mScriber must be set before the first event arrives.
 */
package com.yuntongxun.plugin.skydrive.fragment;

import com.scott.annotionprocessor.ITaskEventDispatcher;
import com.scott.annotionprocessor.ProcessType;
import com.scott.annotionprocessor.TaskType;
import com.scott.annotionprocessor.ThreadMode;
import com.scott.transer.event.TaskEventBus;

import java.util.List;

public class NewDownloadListFragment$$TaskEventScriber implements ITaskEventDispatcher {
  /**
   * Every handler casts this to NewDownloadListFragment and calls it, so it must hold such a
   * fragment and not null when an event is dispatched.
   */
  public Object mScriber;

  @Override
  public void dispatchTasks(TaskType type, ProcessType process, List list) {
    // Only download-typed events go further; any other TaskType falls to default and produces no
    // call.
    switch (type) {
      case TYPE_HTTP_DOWNLOAD:
        onTYPE_HTTP_DOWNLOAD(process,list);
        break;
      default:
        break;
    }
  }

  private void onTYPE_HTTP_UPLOAD(ProcessType process, final List tasks) {
    switch (process) {
      default:
    }
  }

  /**
   * Each case enqueues on the poster for ThreadMode.MODE_MAIN instead of calling the fragment
   * directly, which matches the threadMode declared on onDownLaodTaske.
   */
  private void onTYPE_HTTP_DOWNLOAD(ProcessType process, final List tasks) {
    switch (process) {
      case TYPE_UPDATE_TASK_WTIHOUT_SAVE:
        // The inner dispatcher ignores its own list argument and uses the captured tasks. Its
        // process type is fixed by the case rather than read from its parameter.
        TaskEventBus.getDefault().getTaskPoster(ThreadMode.MODE_MAIN).enqueue(new ITaskEventDispatcher(){
          @Override
          public void dispatchTasks(TaskType type, ProcessType process, List list) {
            ((NewDownloadListFragment)NewDownloadListFragment$$TaskEventScriber.this.mScriber).onDownLaodTaske(ProcessType.TYPE_UPDATE_TASK_WTIHOUT_SAVE, tasks);
          }
        },TaskType.TYPE_HTTP_DOWNLOAD, process, tasks);
        break;
      case TYPE_START_TASK:
        TaskEventBus.getDefault().getTaskPoster(ThreadMode.MODE_MAIN).enqueue(new ITaskEventDispatcher(){
          @Override
          public void dispatchTasks(TaskType type, ProcessType process, List list) {
            ((NewDownloadListFragment)NewDownloadListFragment$$TaskEventScriber.this.mScriber).onDownLaodTaske(ProcessType.TYPE_START_TASK, tasks);
          }
        },TaskType.TYPE_HTTP_DOWNLOAD, process, tasks);
        break;
      case TYPE_QUERY_TASKS_GROUP:
        TaskEventBus.getDefault().getTaskPoster(ThreadMode.MODE_MAIN).enqueue(new ITaskEventDispatcher(){
          @Override
          public void dispatchTasks(TaskType type, ProcessType process, List list) {
            ((NewDownloadListFragment)NewDownloadListFragment$$TaskEventScriber.this.mScriber).onDownLaodTaske(ProcessType.TYPE_QUERY_TASKS_GROUP, tasks);
          }
        },TaskType.TYPE_HTTP_DOWNLOAD, process, tasks);
        break;
      case TYPE_UPDATE_TASK:
        TaskEventBus.getDefault().getTaskPoster(ThreadMode.MODE_MAIN).enqueue(new ITaskEventDispatcher(){
          @Override
          public void dispatchTasks(TaskType type, ProcessType process, List list) {
            ((NewDownloadListFragment)NewDownloadListFragment$$TaskEventScriber.this.mScriber).onDownLaodTaske(ProcessType.TYPE_UPDATE_TASK, tasks);
          }
        },TaskType.TYPE_HTTP_DOWNLOAD, process, tasks);
        break;
      case TYPE_START_SOME_TASK:
        TaskEventBus.getDefault().getTaskPoster(ThreadMode.MODE_MAIN).enqueue(new ITaskEventDispatcher(){
          @Override
          public void dispatchTasks(TaskType type, ProcessType process, List list) {
            ((NewDownloadListFragment)NewDownloadListFragment$$TaskEventScriber.this.mScriber).onDownLaodTaske(ProcessType.TYPE_START_SOME_TASK, tasks);
          }
        },TaskType.TYPE_HTTP_DOWNLOAD, process, tasks);
        break;
      case TYPE_DELETE_TASKS_ALL:
        TaskEventBus.getDefault().getTaskPoster(ThreadMode.MODE_MAIN).enqueue(new ITaskEventDispatcher(){
          @Override
          public void dispatchTasks(TaskType type, ProcessType process, List list) {
            ((NewDownloadListFragment)NewDownloadListFragment$$TaskEventScriber.this.mScriber).onDownLaodTaske(ProcessType.TYPE_DELETE_TASKS_ALL, tasks);
          }
        },TaskType.TYPE_HTTP_DOWNLOAD, process, tasks);
        break;
      case TYPE_STOP_TASK:
        TaskEventBus.getDefault().getTaskPoster(ThreadMode.MODE_MAIN).enqueue(new ITaskEventDispatcher(){
          @Override
          public void dispatchTasks(TaskType type, ProcessType process, List list) {
            ((NewDownloadListFragment)NewDownloadListFragment$$TaskEventScriber.this.mScriber).onDownLaodTaske(ProcessType.TYPE_STOP_TASK, tasks);
          }
        },TaskType.TYPE_HTTP_DOWNLOAD, process, tasks);
        break;
      case TYPE_ADD_TASKS:
        TaskEventBus.getDefault().getTaskPoster(ThreadMode.MODE_MAIN).enqueue(new ITaskEventDispatcher(){
          @Override
          public void dispatchTasks(TaskType type, ProcessType process, List list) {
            ((NewDownloadListFragment)NewDownloadListFragment$$TaskEventScriber.this.mScriber).onDownLaodTaske(ProcessType.TYPE_ADD_TASKS, tasks);
          }
        },TaskType.TYPE_HTTP_DOWNLOAD, process, tasks);
        break;
      // Any other download process type, such as TYPE_DELETE_TASK, stops here and is not forwarded
      // to the fragment.
      default:
    }
  }
}
