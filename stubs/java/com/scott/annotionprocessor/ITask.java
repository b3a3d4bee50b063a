/* Stand-in for the com.scott transfer library (no registry serves it): only the members this app calls. */
package com.scott.annotionprocessor;

public interface ITask {
    String getTaskId();
    String getName();
    String getFilePubId();
    String getGroupId();
    String getUserId();
    long getLength();
    long getCompleteLength();
    String getCreatedAt();
    String getDataSource();
    int getState();
    long getSize();
    boolean isCheck();
    void setCheck(boolean check);
}
