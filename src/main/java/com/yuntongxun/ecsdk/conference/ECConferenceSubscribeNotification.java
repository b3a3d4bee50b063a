/*
 * Carries a conference booking notice: the inviter account, conference id, name, password, app
 * data, start time and duration. Every field is public and also has a getter and setter over the
 * same field. writeToParcel appends them after the ECConferenceNotification base data. The Parcel
 * constructor, used by CREATOR, reads them in that exact sequence.
 */
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECAccountInfo;

/**
 * 会议预约通知.
 */
public class ECConferenceSubscribeNotification extends ECConferenceNotification
{
    /**
     * 系统的固定的Holder对象常量，实现了Creator接口。
     * 由Creator定义与读取Parcel的过程
     */
    @SuppressWarnings("hiding")
    public static final Parcelable.Creator<ECConferenceSubscribeNotification> CREATOR =
            new Parcelable.Creator<ECConferenceSubscribeNotification>() {

        @Override
        public ECConferenceSubscribeNotification createFromParcel(Parcel in)
        {
            // 读取并构造出对象实例
            return new ECConferenceSubscribeNotification(in);
        }

        @Override
        public ECConferenceSubscribeNotification[] newArray(int size)
        {
            return new ECConferenceSubscribeNotification[size];
        }
    };
    
    /**
     * Read and written as a nested Parcelable, so a null inviter round-trips as null.
     */
    public ECAccountInfo inviter;
    
    /** 应用相关的数据 */
    public String appData;
    
    /** 会议ID */
    public String conferenceId;
    
    /** 开始时间 */
    public String startTime;
    
    /**
     * 持续时间
     */
    public String duration;
    
    /**
     * 密码
     */
    public String password;
    
    /**
     * 会议名称
     */
    public String confName;
  
    /**
     * Leaves all fields null, since none has an initializer.
     */
    public ECConferenceSubscribeNotification()
    {

    }

    /**
     * Reads in the order inviter, conferenceId, confName, password, appData, startTime, duration,
     * which differs from the declaration order but matches writeToParcel. All but the first are
     * strings, so a swap here would not fail; it would silently put values in the wrong fields.
     */
    protected ECConferenceSubscribeNotification(Parcel in)
    {
        // Consumes the base class's fields, which precede these in the parcel.
        super(in);
        inviter = in.readParcelable(ECAccountInfo.class.getClassLoader());
        conferenceId = in.readString();
        confName = in.readString();
        password = in.readString();
        appData = in.readString();
        startTime = in.readString();
        duration = in.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
    
    /** 获取应用数据 */
    public String getAppData()
    {
        return appData;
    }

    /** 获取会议名称 */
    public String getConfName()
    {
        return confName;
    }

    /** 会议ID */
    public String getConferenceId()
    {
        return conferenceId;
    }

    /**
     * 持续时间
     */
    public String getDuration()
    {
        return duration;
    }
    
    public ECAccountInfo getInviter()
    {
        return inviter;
    }

    /** 密码 */
    public String getPassword()
    {
        return password;
    }

    /** 开始时间 */
    public String getStartTime()
    {
        return startTime;
    }

    /** 设置应用相关的数据 */
    public void setAppData(String appData)
    {
        this.appData = appData;
    }

    /** 设置会议名称 */
    public void setConfName(String confName)
    {
        this.confName = confName;
    }

    /** 会议ID */
    public void setConferenceId(String conferenceId)
    {
        this.conferenceId = conferenceId;
    }

    /**
     * 持续时间
     */
    public void setDuration(String duration)
    {
        this.duration = duration;
    }
    
    public void setInviter(ECAccountInfo inviter)
    {
        this.inviter = inviter;
    }

    /** 密码 */
    public void setPassword(String password)
    {
        this.password = password;
    }

    /** 开始时间 */
    public void setStartTime(String startTime)
    {
        this.startTime = startTime;
    }
    
    /**
     * Changing this sequence requires the same change in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(inviter, flags);
        dest.writeString(conferenceId);
        dest.writeString(confName);
        dest.writeString(password);
        dest.writeString(appData);
        dest.writeString(startTime);
        dest.writeString(duration);
    }
}
