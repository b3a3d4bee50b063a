/*
 * Carries a reminder sent before a conference starts. It holds the room info, content type, name,
 * reminder offset, app data, duration and start time, plus the creator as a string, an id type, a
 * nickname and an account object. It is an Android Parcelable: writeToParcel lets
 * ECConferenceNotification write its fields first, then appends these in a fixed order. The Parcel
 * constructor, reached through CREATOR, calls super and reads them back in that exact order.
 * Adding, removing or reordering a field means changing both methods together, or every later read
 * takes the wrong bytes.
 */
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConfRoomInfo;
import com.yuntongxun.ecsdk.ECConferenceEnums;

/**
 * 会议前会议提醒通知.
 */
public class ECConferenceRemindBeforeNotification extends ECConferenceNotification
{

    /**
     * 系统的固定的Holder对象常量，实现了Creator接口。
     * 由Creator定义与读取Parcel的过程
     */
    @SuppressWarnings("hiding")
    public static final Parcelable.Creator<ECConferenceRemindBeforeNotification> CREATOR =
            new Parcelable.Creator<ECConferenceRemindBeforeNotification>() {
                // Called by the Parcel framework when unmarshalling; all field decoding happens in
                // the protected constructor.
                @Override
                public ECConferenceRemindBeforeNotification createFromParcel(Parcel in)
                {
                    // 读取并构造出对象实例
                    return new ECConferenceRemindBeforeNotification(in);
                }

                @Override
                public ECConferenceRemindBeforeNotification[] newArray(int size)
                {
                    // The array starts with size null slots for the caller to fill.
                    return new ECConferenceRemindBeforeNotification[size];
                }
            };

    private ECConfRoomInfo info;
    /**
     * Starts as the common type for objects built with the no-argument constructor; only the
     * Parcel constructor or setContentType can make it null.
     */
    private ECConferenceEnums.ECConferenceContentType contentType = ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeCommon;
    
    /**
     * 会议前提醒
     */
    private int remineBeforeStart;
    
    /**
     * 会议名称
     */
    private String confName;
    
    /**
     * 应用数据
     */
    private String appData;
    
    /**
     * 会议持续时间
     */
    private String duration;
    
    /**
     * 开始时间
     */
    private String startTime;
    
    /**
     * 会议发起人
     */
    public String creator;
    /**
     * creator标识字段类型
     */
    public int creatorIdType;
    
    /**
     * 会议发起人昵称
     */
    public String creatorName;
    
    /**
     * 会议发起人信息
     */
    private ECAccountInfo creatorInfo;
    
    /**
     * Leaves every field at its default, except contentType, which starts as the common type.
     */
    public ECConferenceRemindBeforeNotification()
    {
    }

    /**
     * The method used to construct an instance of this object with a Parcel
     * sent by the
     * {@link ECConferenceRemindBeforeNotification#writeToParcel}
     * @param in                    the Parcel instance
     */
    protected ECConferenceRemindBeforeNotification(Parcel in)
    {
        // Must run first, because the base class's fields sit at the front of the parcel, written
        // by super.writeToParcel before anything here.
        super(in);
        // The explicit class loader lets the framework resolve the concrete ECConfRoomInfo class;
        // a null written by writeParcelable comes back as null.
        info = in.readParcelable(ECConfRoomInfo.class.getClassLoader());
        int enumValue = in.readInt();
        // -1 is the null marker written by writeToParcel; any other value is an ordinal, so 0 maps
        // to the first declared constant. The enum's declaration order is therefore part of the
        // parcel format, and a value outside the range throws ArrayIndexOutOfBoundsException.
        contentType = (enumValue == -1) ? null : ECConferenceEnums.ECConferenceContentType.values()[enumValue];
        // confName is read before remineBeforeStart, unlike the field declaration order, because
        // that is the order writeToParcel uses.
        confName = in.readString();
        remineBeforeStart = in.readInt();
        appData = in.readString();
        duration = in.readString();
        startTime = in.readString();
        creator = in.readString();
        creatorIdType = in.readInt();
        creatorName = in.readString();
        creatorInfo = in.readParcelable(ECAccountInfo.class.getClassLoader());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * 获取应用数据.
     */
    public String getAppData()
    {
        return appData;
    }

    /**
     * 获取会议名称.
     */
    public String getConfName()
    {
        return confName;
    }

    /**
     * 会议内容类型,如
     * {@link com.yuntongxun.ecsdk.ECConferenceEnums.ECConferenceContentType#ECConference_ContentTypeCommon}普通会议
     */
    public ECConferenceEnums.ECConferenceContentType getContentType()
    {
        return contentType;
    }

    /**
     * 发起人信息.
     */
    public ECAccountInfo getCreator()
    {
        // Returns the ECAccountInfo object, not the public String field creator, which has no
        // getter.
        return creatorInfo;
    }

    /**
     * 会议持续时间
     */
    public String getDuration()
    {
        return duration;
    }
    /**
     * 会议房间信息.
     */
    public ECConfRoomInfo getInfo()
    {
        return info;
    }
    /**
     * 会议提前提醒分钟数.
     */
    public int getRemineBeforeStart()
    {
        return remineBeforeStart;
    }
    
    /**
     * 会议开始时间
     */
    public String getStartTime()
    {
        return startTime;
    }

    /**
     * 设置应用相关的数据.
     */
    public void setAppData(String appData)
    {
        this.appData = appData;
    }

    /**
     * 设置会议名称.
     */
    public void setConfName(String confName)
    {
        this.confName = confName;
    }
    /**
     * 设置会议内容类型
     * @param contentType the content type for conference
     */
    public void setContentType(ECConferenceEnums.ECConferenceContentType contentType)
    {
        this.contentType = contentType;
    }

    /**
     * 设置会议发起人.
     */
    public void setCreator(ECAccountInfo creator)
    {
        // Stores into creatorInfo only; the public creator, creatorIdType and creatorName fields
        // keep their values.
        this.creatorInfo = creator;
    }

    /**
     * 会议持续时间
     */
    public void setDuration(String duration)
    {
        this.duration = duration;
    }

    public void setInfo(ECConfRoomInfo info)
    {
        this.info = info;
    }

    /**
     * 会议提前提醒分钟数.
     */
    public void setRemineBeforeStart(int remineBeforeStart)
    {
        this.remineBeforeStart = remineBeforeStart;
    }
    
    /**
     * 会议开始时间
     */
    public void setStartTime(String startTime)
    {
        this.startTime = startTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(info, flags);
        // Writes the ordinal, or -1 for null, matching the decoding in the Parcel constructor.
        dest.writeInt(contentType == null ? -1 : contentType.ordinal());
        dest.writeString(confName);
        dest.writeInt(remineBeforeStart);
        dest.writeString(appData);
        dest.writeString(duration);
        dest.writeString(startTime);
        dest.writeString(creator);
        dest.writeInt(creatorIdType);
        dest.writeString(creatorName);
        // Last item in the parcel; a new field must be written and read at matching positions in
        // both methods, and appending after this one leaves the existing order intact.
        dest.writeParcelable(creatorInfo , flags);
        
    }
}
