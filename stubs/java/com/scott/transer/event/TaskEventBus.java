/* Stand-in for the com.scott transfer library (no registry serves it): only the members this app calls.
 * A small working engine: keeps the tasks in memory, runs HTTP uploads (multipart POST of the file to
 * destSource, reading FilePubId from the JSON reply) and downloads (GET of dataSource into destSource)
 * on worker threads, and hands every change to the registered X$$TaskEventScriber dispatchers. */
package com.scott.transer.event;

import android.os.Handler;
import android.os.Looper;

import com.scott.annotionprocessor.ITask;
import com.scott.annotionprocessor.ITaskEventDispatcher;
import com.scott.annotionprocessor.ProcessType;
import com.scott.annotionprocessor.TaskType;
import com.scott.annotionprocessor.ThreadMode;
import com.scott.transer.Task;
import com.scott.transer.TaskCmd;
import com.scott.transer.TaskWorker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TaskEventBus {
    private static final TaskEventBus sDefault = new TaskEventBus();

    private final List<Task> tasks = new CopyOnWriteArrayList<>();
    private final Map<Object, ITaskEventDispatcher> scribers = new IdentityHashMap<>();
    private final Map<String, TaskWorker> workers = new java.util.concurrent.ConcurrentHashMap<>();
    private final TaskPoster mainPoster = new TaskPoster();

    public static TaskEventBus getDefault() {
        return sDefault;
    }

    /** Binds the generated-style dispatcher named after the subscriber's class. */
    public synchronized void regesit(Object subscriber) {
        if (subscriber == null || scribers.containsKey(subscriber)) {
            return;
        }
        try {
            Class<?> c = Class.forName(subscriber.getClass().getName() + "$$TaskEventScriber");
            ITaskEventDispatcher dispatcher = (ITaskEventDispatcher) c.newInstance();
            c.getField("mScriber").set(dispatcher, subscriber);
            scribers.put(subscriber, dispatcher);
        } catch (Exception e) {
            throw new IllegalArgumentException("no TaskEventScriber for " + subscriber.getClass(), e);
        }
    }

    public synchronized void unregesit(Object subscriber) {
        scribers.remove(subscriber);
    }

    public TaskPoster getTaskPoster(ThreadMode mode) {
        return mainPoster;
    }

    public void execute(TaskCmd cmd) {
        List<Task> given = new ArrayList<>();
        for (ITask t : TaskWorker.tasksOf(cmd)) {
            Task stored = find(t.getTaskId());
            given.add(stored != null ? stored : (Task) t);
        }
        TaskType type = TaskWorker.typeOf(cmd, given);
        ProcessType process = TaskWorker.processOf(cmd);
        switch (process) {
            case TYPE_ADD_TASK:
            case TYPE_ADD_TASKS:
                for (Task t : given) {
                    if (find(t.getTaskId()) == null) {
                        TaskWorker.adopt(t, cmd, type);
                        tasks.add(t);
                    }
                }
                post(type, process, given);
                break;
            case TYPE_START_TASK:
                for (Task t : given) {
                    start(t, type);
                }
                post(type, process, given);
                break;
            case TYPE_START_SOME_TASK:
                String[] ids = TaskWorker.idsOf(cmd);
                List<String> idList = ids == null ? new ArrayList<String>() : Arrays.asList(ids);
                for (Task t : tasks) {
                    if (idList.contains(t.getTaskId())) {
                        start(t, type);
                    }
                }
                post(type, process, query(TaskWorker.userOf(cmd), type, null));
                break;
            case TYPE_STOP_TASK:
                for (Task t : given) {
                    TaskWorker w = workers.remove(key(t));
                    if (w != null) {
                        w.cancel();
                    }
                    if (t.getState() != 3) {
                        t.setState(2);
                    }
                }
                post(type, process, given);
                break;
            case TYPE_DELETE_TASK:
                for (Task t : given) {
                    remove(t);
                }
                post(type, process, given);
                break;
            case TYPE_DELETE_TASKS_ALL:
                List<Task> all = query(TaskWorker.userOf(cmd), type, TaskWorker.groupOf(cmd));
                for (Task t : all) {
                    remove(t);
                }
                post(type, process, all);
                break;
            case TYPE_QUERY_TASKS_GROUP:
                post(type, process, query(TaskWorker.userOf(cmd), type, TaskWorker.groupOf(cmd)));
                break;
            default:
                post(type, process, given);
                break;
        }
    }

    private void start(Task t, TaskType type) {
        if (t.getState() == 3 || workers.containsKey(key(t))) {
            return;
        }
        if (find(t.getTaskId()) == null) {
            tasks.add(t);
        }
        TaskWorker worker = new TaskWorker(t, type == null ? TaskType.TYPE_HTTP_UPLOAD : type);
        workers.put(key(t), worker);
        worker.start();
    }

    /** Called by a worker with its progress (TYPE_UPDATE_TASK_WTIHOUT_SAVE) and its end (TYPE_UPDATE_TASK). */
    public void onWorker(TaskWorker worker, Task t, TaskType type, boolean finished) {
        if (finished) {
            workers.remove(key(t));
        }
        List<Task> one = new ArrayList<>();
        one.add(t);
        post(type, finished ? ProcessType.TYPE_UPDATE_TASK : ProcessType.TYPE_UPDATE_TASK_WTIHOUT_SAVE, one);
    }

    private void remove(Task t) {
        TaskWorker w = workers.remove(key(t));
        if (w != null) {
            w.cancel();
        }
        tasks.remove(t);
    }

    private List<Task> query(String userId, TaskType type, String groupId) {
        List<Task> out = new ArrayList<>();
        for (Task t : tasks) {
            if ((userId == null || userId.equals(t.getUserId()))
                    && (type == null || t.getTaskType() == null || type == t.getTaskType())
                    && (groupId == null || groupId.equals(t.getGroupId()))) {
                out.add(t);
            }
        }
        return out;
    }

    private Task find(String taskId) {
        if (taskId == null) {
            return null;
        }
        for (Task t : tasks) {
            if (taskId.equals(t.getTaskId())) {
                return t;
            }
        }
        return null;
    }

    private static String key(Task t) {
        return t.getTaskId() != null ? t.getTaskId() : String.valueOf(System.identityHashCode(t));
    }

    private void post(TaskType type, ProcessType process, List<Task> list) {
        List<ITaskEventDispatcher> targets;
        synchronized (this) {
            targets = new ArrayList<>(scribers.values());
        }
        for (ITaskEventDispatcher d : targets) {
            d.dispatchTasks(type, process, new ArrayList<>(list));
        }
    }

    /** Delivers on the main thread. */
    public static class TaskPoster {
        private final Handler handler = new Handler(Looper.getMainLooper());

        public void enqueue(final ITaskEventDispatcher dispatcher, final TaskType taskType,
                            final ProcessType processType, final List tasks) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.dispatchTasks(taskType, processType, tasks);
                }
            });
        }
    }
}
