/* Stand-in for the com.scott transfer library (no registry serves it): only the members this app calls. */
package com.scott.transer;

import android.os.Parcel;
import android.os.Parcelable;

import com.scott.annotionprocessor.ITask;
import com.scott.annotionprocessor.TaskType;
import com.yuntongxun.plugin.common.recycler.entity.MultiItemEntity;

/**
 * One upload or download. dataSource is where the bytes come from (a local path for an upload, a URL
 * for a download) and destSource where they go. State: 0 new, 1 running, 2 stopped, 3 done, -1 error.
 * Item type 1 is a list header carrying only headerText; real tasks are item type 2.
 */
public class Task implements ITask, MultiItemEntity, Parcelable {
    private String taskId;
    private String name;
    private String dataSource;
    private String destSource;
    private String sessionId;
    private String groupId;
    private String userId;
    private String filePubId;
    private String createdAt;
    private int category;
    private int state;
    private long length;
    private long completeLength;
    private long speed;
    private boolean check;
    private TaskType taskType;
    private int itemType = 2;
    private String headerText;

    public Task() {
    }

    public Task(int itemType, String headerText) {
        this.itemType = itemType;
        this.headerText = headerText;
    }

    @Override public String getTaskId() { return taskId; }
    @Override public String getName() { return name; }
    @Override public String getFilePubId() { return filePubId; }
    @Override public String getGroupId() { return groupId; }
    @Override public String getUserId() { return userId; }
    @Override public long getLength() { return length; }
    @Override public long getCompleteLength() { return completeLength; }
    @Override public String getCreatedAt() { return createdAt; }
    @Override public String getDataSource() { return dataSource; }
    @Override public int getState() { return state; }
    @Override public long getSize() { return length; }
    @Override public boolean isCheck() { return check; }
    @Override public int getItemType() { return itemType; }
    public String getHeaderText() { return headerText; }
    public long getSpeed() { return speed; }
    public String getDestSource() { return destSource; }
    public String getSessionId() { return sessionId; }
    public TaskType getTaskType() { return taskType; }

    public void setName(String name) { this.name = name; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setState(int state) { this.state = state; }
    public void setCompleteLength(long completeLength) { this.completeLength = completeLength; }
    public void setFilePubId(String filePubId) { this.filePubId = filePubId; }
    public void setCreatedAt(String createdAt) { this.createdAt = createdAt; }
    public void setCategory(int category) { this.category = category; }
    public void setDestSource(String destSource) { this.destSource = destSource; }
    public void setCheck(boolean check) { this.check = check; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    void setTaskType(TaskType taskType) { this.taskType = taskType; }
    void setLength(long length) { this.length = length; }
    void setSpeed(long speed) { this.speed = speed; }

    public static class Builder {
        private final Task task = new Task();

        public Builder setTaskType(TaskType type) { task.taskType = type; return this; }
        public Builder setName(String name) { task.name = name; return this; }
        public Builder setSourceUrl(String url) { task.dataSource = url; return this; }
        public Builder setDestUrl(String url) { task.destSource = url; return this; }
        public Builder setTaskId(String id) { task.taskId = id; return this; }
        public Builder setState(int state) { task.state = state; return this; }
        public Builder setSessionId(String id) { task.sessionId = id; return this; }
        public Builder setcreatedAt(String createdAt) { task.createdAt = createdAt; return this; }
        public Builder setUserId(String userId) { task.userId = userId; return this; }
        public Builder setGroupId(String groupId) { task.groupId = groupId; return this; }
        public Builder setFilePubId(String filePubId) { task.filePubId = filePubId; return this; }

        public ITask build() {
            return task;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskId);
        dest.writeString(name);
        dest.writeString(dataSource);
        dest.writeString(destSource);
        dest.writeString(sessionId);
        dest.writeString(groupId);
        dest.writeString(userId);
        dest.writeString(filePubId);
        dest.writeString(createdAt);
        dest.writeInt(category);
        dest.writeInt(state);
        dest.writeLong(length);
        dest.writeLong(completeLength);
        dest.writeLong(speed);
        dest.writeInt(check ? 1 : 0);
        dest.writeInt(taskType == null ? -1 : taskType.ordinal());
        dest.writeInt(itemType);
        dest.writeString(headerText);
    }

    protected Task(Parcel in) {
        taskId = in.readString();
        name = in.readString();
        dataSource = in.readString();
        destSource = in.readString();
        sessionId = in.readString();
        groupId = in.readString();
        userId = in.readString();
        filePubId = in.readString();
        createdAt = in.readString();
        category = in.readInt();
        state = in.readInt();
        length = in.readLong();
        completeLength = in.readLong();
        speed = in.readLong();
        check = in.readInt() == 1;
        int type = in.readInt();
        taskType = type < 0 ? null : TaskType.values()[type];
        itemType = in.readInt();
        headerText = in.readString();
    }

    public static final Creator<Task> CREATOR = new Creator<Task>() {
        @Override
        public Task createFromParcel(Parcel in) {
            return new Task(in);
        }

        @Override
        public Task[] newArray(int size) {
            return new Task[size];
        }
    };
}
