/*
 * Describes one time slot of a conference as a list row, with the row kind held in itemType. The
 * start and end are kept as strings, and hour and minute are worked out from them on demand. Each
 * of the four hour and minute getters parses its string through DateUtil once and caches the
 * result in a public field, with -1 meaning "not yet computed". Only the six string and int fields
 * go through Parcel, so a rebuilt copy starts with empty caches and parses again on first use.
 */
package com.yuntongxun.plugin.conference.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.recycler.entity.MultiItemEntity;

public class ConfOccupiesBean implements Parcelable, MultiItemEntity {

    private String confId ;
    private String time;
    private String vStartTimeRFC3339;
    private String vEndTimeRFC3339;
    private int itemType;
    /**
     * Cache sentinel: -1 means not parsed yet. If parsing itself yields -1, the getter parses
     * again on every call.
     */
    public int startHour = -1;
    public int endHour = -1;
    public int startMinute = -1;
    public int endMinute = -1;

    private int itemState;

    /**
     * Values expected in itemType; getItemType reports them so a header, content or blank row can
     * be told apart.
     */
    public static final int HEADER = 1;
    public static final int CONTENT = 2;
    public static final int BLANK = 3;

    /**
     * Parses the start string on the first call and keeps the result, so set the start time before
     * calling. A later setvStartTime leaves the cached hour unchanged, and the same holds for the
     * other three getters.
     */
    public int getStartHour() {
        if (startHour == -1) {
            startHour = DateUtil.getHour(getvStartTime());
        }
        return startHour;
    }

    public int getEndHour() {
        if (endHour == -1) {
            endHour = DateUtil.getHour(getvEndTime());
        }
        return endHour;
    }

    public int getStartMinute() {
        if (startMinute == -1) {
            startMinute = DateUtil.getMinute(getvStartTime());
        }
        return startMinute;
    }

    public int getEndMinute() {
        if (endMinute == -1) {
            endMinute = DateUtil.getMinute(getvEndTime());
        }
        return endMinute;
    }

    public ConfOccupiesBean() {
    }
    /**
     * Reads in the same order writeToParcel writes: confId, time, start, end, itemType, itemState.
     * The cached hour and minute fields stay at -1.
     */
    public ConfOccupiesBean(Parcel in) {
        confId = in.readString();
        time = in.readString();
        vStartTimeRFC3339 = in.readString();
        vEndTimeRFC3339 = in.readString();
        itemType = in.readInt();
        itemState = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(confId);
        dest.writeString(time);
        dest.writeString(vStartTimeRFC3339);
        dest.writeString(vEndTimeRFC3339);
        dest.writeInt(itemType);
        dest.writeInt(itemState);
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getvStartTime() {
        return vStartTimeRFC3339;
    }

    public void setvStartTime(String vStartTimeRFC3339) {
        this.vStartTimeRFC3339 = vStartTimeRFC3339;
    }

    public String getvEndTime() {
        return vEndTimeRFC3339;
    }

    public void setvEndTime(String vEndTimeRFC3339) {
        this.vEndTimeRFC3339 = vEndTimeRFC3339;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getItemState() {
        return itemState;
    }

    public void setItemState(int itemState) {
        this.itemState = itemState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Only itemState is included in the log text.
        return "Occupies{" +
                "itemState=" + itemState +
                '}';
    }

    public static final Creator<ConfOccupiesBean> CREATOR = new Creator<ConfOccupiesBean>() {
        @Override
        public ConfOccupiesBean createFromParcel(Parcel in) {
            return new ConfOccupiesBean(in);
        }

        @Override
        public ConfOccupiesBean[] newArray(int size) {
            return new ConfOccupiesBean[size];
        }
    };
}
