/*
 * Holds a group notice of the REMOVE_MEMBER type with member and nick name strings, and
 * round-trips it through Android Parcels. CREATOR reaches the private parcel constructor through
 * the byte-tagged one, and that constructor reads the superclass part before member and nickName.
 * writeToParcel writes the same sequence, so a new field has to be added at the same position on
 * both sides.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

public class ECRemoveMemberMsg
  extends ECGroupNoticeMessage
{
  public static final Parcelable.Creator<ECRemoveMemberMsg> CREATOR = new Parcelable.Creator<ECRemoveMemberMsg>()
  {
    public final ECRemoveMemberMsg createFromParcel(Parcel parcel)
    {
      // The byte value is ignored; it only picks the package-visible constructor.
      return new ECRemoveMemberMsg(parcel, (byte)0);
    }
    
    public final ECRemoveMemberMsg[] newArray(int size)
    {
      return new ECRemoveMemberMsg[size];
    }
  };
  private String member;
  private String nickName;
  
  public ECRemoveMemberMsg()
  {
    super(ECGroupNoticeMessage.ECGroupMessageType.REMOVE_MEMBER);
  }
  
  private ECRemoveMemberMsg(Parcel parcel)
  {
    // This call must run before the two string reads, because the superclass block sits first in
    // the parcel.
    super(parcel);
    this.member = parcel.readString();
    this.nickName = parcel.readString();
  }
  
  // Package-visible entry point for the parcel creator.
  ECRemoveMemberMsg(Parcel parcel, byte unused)
  {
    this(parcel);
  }
  
  public String getMember()
  {
    return this.member;
  }
  
  public String getNickName()
  {
    return this.nickName;
  }
  
  public void setMember(String member)
  {
    this.member = member;
  }
  
  public void setNickName(String nickName)
  {
    this.nickName = nickName;
  }
  
  public void writeToParcel(Parcel parcel, int flags)
  {
    super.writeToParcel(parcel, flags);
    parcel.writeString(this.member);
    parcel.writeString(this.nickName);
  }
}
