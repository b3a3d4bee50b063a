/* Stand-in for the com.scott transfer library (no registry serves it): only the members this app calls. */
package com.scott.transer;

import com.scott.annotionprocessor.ITask;
import com.scott.annotionprocessor.ProcessType;
import com.scott.annotionprocessor.TaskType;

import java.util.ArrayList;
import java.util.List;

/** One command for TaskEventBus.execute. */
public class TaskCmd {
    String userId;
    String groupId;
    TaskType taskType;
    ProcessType processType;
    final List<ITask> tasks = new ArrayList<>();
    String[] taskIds;

    public static class Builder {
        private final TaskCmd cmd = new TaskCmd();

        public Builder setUserId(String userId) { cmd.userId = userId; return this; }
        public Builder setGroupId(String groupId) { cmd.groupId = groupId; return this; }
        public Builder setTaskType(TaskType type) { cmd.taskType = type; return this; }
        public Builder setProcessType(ProcessType type) { cmd.processType = type; return this; }
        public Builder setTaskIds(String[] ids) { cmd.taskIds = ids; return this; }

        public Builder setTask(ITask task) {
            if (task != null) cmd.tasks.add(task);
            return this;
        }

        public Builder setTasks(List<? extends ITask> tasks) {
            if (tasks != null) cmd.tasks.addAll(tasks);
            return this;
        }

        public TaskCmd build() {
            return cmd;
        }
    }
}
