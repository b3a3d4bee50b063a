/*
 * Carries a notification listing who is currently speaking in a conference, along with the
 * conference id and a member list of plain strings. writeToParcel appends confId, the speaking
 * accounts and the member strings after the base ECConferenceNotification data. The Parcel
 * constructor, reached through CREATOR, reads them back in the same order.
 */
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECAccountInfo;

import java.util.List;

/**
 * 会议正在说话成员通知.
 */
public class ECConferenceSpeakingMembersNotification extends ECConferenceNotification
{

    /**
     * 系统的固定的Holder对象常量，实现了Creator接口。 由Creator定义与读取Parcel的过程
     */
    @SuppressWarnings("hiding")
    public static final Parcelable.Creator<ECConferenceSpeakingMembersNotification> CREATOR =
                    new Parcelable.Creator<ECConferenceSpeakingMembersNotification>() {

                        @Override
                        public ECConferenceSpeakingMembersNotification createFromParcel(
                                        Parcel source)
                        {
                            // 读取并构造出对象实例
                            return new ECConferenceSpeakingMembersNotification(source);
                        }

                        @Override
                        public ECConferenceSpeakingMembersNotification[] newArray(int size)
                        {
                            return new ECConferenceSpeakingMembersNotification[size];
                        }
                    }
                    ;
    
    /**
     * 会议id
     */
    private String confId;
    
    /**
     * 正在说话的人
     */
    public List<ECAccountInfo> speakMembers;
    /**
     * 成员名单
     */
    private List<String> members;
    
    public ECConferenceSpeakingMembersNotification()
    {
    }

    /**
     * Package-private, so only CREATOR and classes in this package build instances from a parcel;
     * super must consume the base fields first.
     */
    ECConferenceSpeakingMembersNotification(Parcel in)
    {
        super(in);
        confId = in.readString();
        // Each element is rebuilt with ECAccountInfo.CREATOR, so entries come back as plain
        // ECAccountInfo objects; a null list written by writeTypedList returns as null, and an
        // empty one as an empty list.
        speakMembers = in.createTypedArrayList(ECAccountInfo.CREATOR);
        members = in.createStringArrayList();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * 获取当前会议的ID
     */
    public String getConfId()
    {
        return confId;
    }

    /**
     * 成员名单
     */
    public List<String> getMembers()
    {
        return members;
    }
    
    /**
     * 正在说话的人
     */
    public List<ECAccountInfo> getSpeakMembers()
    {
        return speakMembers;
    }

    /**
    * 设置会议ID
    */
    public void setConfId(String confId)
    {
        this.confId = confId;
    }

    /**
     * 成员名单
     */
    public void setMembers(List<String> members)
    {
        this.members = members;
    }

    public void setSpeakMembers(List<ECAccountInfo> speakMembers)
    {
        this.speakMembers = speakMembers;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeString(confId);
        // writeTypedList stores each element's own fields without its class name, which is why the
        // reader must name ECAccountInfo.CREATOR explicitly.
        dest.writeTypedList(speakMembers);
        dest.writeStringList(members);
    }
}
