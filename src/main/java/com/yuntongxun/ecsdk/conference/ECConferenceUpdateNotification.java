/*
 * Carries a notification that conference information was updated. It holds the room info, content
 * type, a member account, name, app data, wbInfo, live start time, state, start time, topic and
 * action. The int values of state and action are stored as received. writeToParcel appends these
 * after the ECConferenceNotification base data, and the Parcel constructor, via CREATOR, reads
 * them in the same order, so both methods must change together.
 */
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConfRoomInfo;
import com.yuntongxun.ecsdk.ECConferenceEnums;

/**
 * 更新会议信息通知.
 */
public class ECConferenceUpdateNotification extends ECConferenceNotification
{

    /**
     * 系统的固定的Holder对象常量，实现了Creator接口。
     * 由Creator定义与读取Parcel的过程
     */
    @SuppressWarnings("hiding")
    public static final Parcelable.Creator<ECConferenceUpdateNotification> CREATOR =
            new Parcelable.Creator<ECConferenceUpdateNotification>() {
        @Override
        public ECConferenceUpdateNotification createFromParcel(Parcel in)
        {
            // 读取并构造出对象实例
            return new ECConferenceUpdateNotification(in);
        }

        @Override
        public ECConferenceUpdateNotification[] newArray(int size)
        {
            return new ECConferenceUpdateNotification[size];
        }
    };
    
    /**
     * 会议状态
     */
    public int state;
    
    /**
     * Starts as the common type; the Parcel constructor sets it to null when it reads -1.
     */
    private ECConferenceEnums.ECConferenceContentType contentType = ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeCommon;
    
    /**
     * 修改操作
     */
    public int action;
    
    /**
     * 会议
     */
    private ECConfRoomInfo info;
    
    /**
     * 会议话题
     */
    public String confTopic;
    
    /**
     * 成员信息
     */
    public ECAccountInfo member;
    
    /**
     * Private and reachable only through getWbInfo and setWbInfo; carried as a string in the
     * parcel.
     */
    private String wbInfo;
    
    private String liveStartTime;
    
    /**
     * 应用数据
     */
    public String appData;
    
    /**
     * 会议名称
     */
    public String confName;
    
    /**
     * 会议开始时间
     */
    public String startTime;
    
    public ECConferenceUpdateNotification()
    {
    }

    /**
     * The method used to construct an instance of this object with a Parcel
     * sent by the
     * {@link ECConferenceUpdateNotification#writeToParcel}
     * @param in                    the Parcel instance
     */
    protected ECConferenceUpdateNotification(Parcel in)
    {
        // Runs first because the base class's fields lead the parcel.
        super(in);
        info = in.readParcelable(ECConfRoomInfo.class.getClassLoader());
        int enumValue = in.readInt();
        // -1 restores null; other values index values() by ordinal, so 1 gives the second declared
        // constant, and reordering the enum changes what stored values mean.
        contentType = (enumValue == -1) ? null : ECConferenceEnums.ECConferenceContentType.values()[enumValue];
        // member has no getter or setter, so this read and the public field are its only paths;
        // appData is the same.
        member = in.readParcelable(ECAccountInfo.class.getClassLoader());
        confName = in.readString();
        appData = in.readString();
        wbInfo = in.readString();
        liveStartTime = in.readString();
        // Ints and strings alternate here (liveStartTime, state, startTime), so reading out of
        // step with writeToParcel would misparse every later field, not just one.
        state = in.readInt();
        startTime = in.readString();
        confTopic = in.readString();
        // action is the last value read; appending new fields after it in both methods keeps the
        // existing order.
        action = in.readInt();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public int getAction()
    {
        return action;
    }

    public String getConfName()
    {
        return confName;
    }

    public String getConfTopic()
    {
        return confTopic;
    }
    
    /**
     * 会议内容类型
     */
    public ECConferenceEnums.ECConferenceContentType getContentType()
    {
        return contentType;
    }

    public ECConfRoomInfo getInfo()
    {
        return info;
    }

    public String getLiveStartTime()
    {
        return liveStartTime;
    }

    public String getStartTime()
    {
        return startTime;
    }

    public int getState()
    {
        return state;
    }

    public String getWbInfo()
    {
        return wbInfo;
    }

    public void setAction(int action)
    {
        this.action = action;
    }

    public void setConfName(String confName)
    {
        this.confName = confName;
    }

    public void setConfTopic(String confTopic)
    {
        this.confTopic = confTopic;
    }
    
    /**
     * 设置会议内容类型
     * @param contentType the content type for conference
     */
    public void setContentType(ECConferenceEnums.ECConferenceContentType contentType)
    {
        this.contentType = contentType;
    }

    public void setInfo(ECConfRoomInfo info)
    {
        this.info = info;
    }

    public void setLiveStartTime(String liveStartTime)
    {
        this.liveStartTime = liveStartTime;
    }

    public void setStartTime(String startTime)
    {
        this.startTime = startTime;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    public void setWbInfo(String wbInfo)
    {
        this.wbInfo = wbInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(info, flags);
        // -1 encodes a null contentType for the constructor to restore.
        dest.writeInt(contentType == null ? -1 : contentType.ordinal());
        dest.writeParcelable(member, flags);
        dest.writeString(confName);
        dest.writeString(appData);
        dest.writeString(wbInfo);
        dest.writeString(liveStartTime);
        dest.writeInt(state);
        dest.writeString(startTime);
        dest.writeString(confTopic);
        dest.writeInt(action);
    }
}
