/*
 * Wraps a list of topics so it can pass through Parcel. The list is written with writeList and
 * read back with readList, which appends into the empty list created by the field initialiser.
 * Each TopicsBean is Serializable, which lets the untyped list write store it. toString returns an
 * empty string.
 */
package com.yuntongxun.plugin.conference.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IssueBean implements Parcelable {

    private List<TopicsBean> topics = new ArrayList<>();

    @Override
    public String toString() {
        return "";
    }

    public IssueBean() {
    }

    public IssueBean(Parcel in) {
        // Filling getTopics() depends on the field initialiser, which has already run when the
        // constructor body starts. The class loader lets readList resolve TopicsBean.
        in.readList(getTopics(),  getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the topics list to the destination parcel.
        dest.writeList(topics);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IssueBean> CREATOR = new Creator<IssueBean>() {
        @Override
        public IssueBean createFromParcel(Parcel in) {
            return new IssueBean(in);
        }

        @Override
        public IssueBean[] newArray(int size) {
            return new IssueBean[size];
        }
    };

    public List<TopicsBean> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicsBean> topics) {
        this.topics = topics;
    }


    /**
     * haveDone is a string, not a boolean, and is stored exactly as given.
     */
    public static class TopicsBean implements Serializable {
        private String topic;
        private String haveDone;

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public String getHaveDone() {
            return haveDone;
        }

        public void setHaveDone(String haveDone) {
            this.haveDone = haveDone;
        }
    }
}
