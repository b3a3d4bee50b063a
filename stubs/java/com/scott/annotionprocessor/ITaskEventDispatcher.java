/* Stand-in for the com.scott transfer library (no registry serves it): only the members this app calls. */
package com.scott.annotionprocessor;

import java.util.List;

public interface ITaskEventDispatcher {
    void dispatchTasks(TaskType taskType, ProcessType processType, List tasks);
}
