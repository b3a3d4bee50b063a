/* Stand-in for the com.scott transfer library (no registry serves it): only the members this app calls. */
package com.scott.annotionprocessor;

public enum ProcessType {
    TYPE_ADD_TASK, TYPE_ADD_TASKS, TYPE_START_TASK, TYPE_STOP_TASK, TYPE_DELETE_TASK, TYPE_DELETE_TASKS_ALL,
    TYPE_START_SOME_TASK, TYPE_QUERY_TASKS_GROUP, TYPE_UPDATE_TASK, TYPE_UPDATE_TASK_WTIHOUT_SAVE
}
