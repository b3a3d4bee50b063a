/*
 * Holds a group notice of the REPLY_JOIN type with admin, member and nick name strings plus a
 * confirm int, and moves it across Android Parcels. The no-argument constructor sets the type
 * through the superclass. CREATOR rebuilds instances through the byte-tagged constructor and the
 * private parcel constructor. After the superclass block, its layout is admin, confirm, member,
 * nickName, the same leading sequence ECReplyInviteGroupMsg uses before its two extra strings.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

public class ECReplyJoinGroupMsg
  extends ECGroupNoticeMessage
{
  public static final Parcelable.Creator<ECReplyJoinGroupMsg> CREATOR = new Parcelable.Creator<ECReplyJoinGroupMsg>()
  {
    public final ECReplyJoinGroupMsg createFromParcel(Parcel parcel)
    {
      // Each call reads from the parcel's current position; the byte argument only picks the
      // package-visible constructor.
      return new ECReplyJoinGroupMsg(parcel, (byte)0);
    }
    
    public final ECReplyJoinGroupMsg[] newArray(int size)
    {
      return new ECReplyJoinGroupMsg[size];
    }
  };
  private String admin;
  private int confirm;
  private String member;
  private String nickName;
  
  public ECReplyJoinGroupMsg()
  {
    super(ECGroupNoticeMessage.ECGroupMessageType.REPLY_JOIN);
  }
  
  private ECReplyJoinGroupMsg(Parcel parcel)
  {
    super(parcel);
    this.admin = parcel.readString();
    // The int follows admin here, as in writeToParcel. Moving it on one side alone would misread
    // every later field.
    this.confirm = parcel.readInt();
    this.member = parcel.readString();
    this.nickName = parcel.readString();
  }
  
  // Package-visible entry point for the parcel creator.
  ECReplyJoinGroupMsg(Parcel parcel, byte unused)
  {
    this(parcel);
  }
  
  public String getAdmin()
  {
    return this.admin;
  }
  
  public int getConfirm()
  {
    return this.confirm;
  }
  
  public String getMember()
  {
    return this.member;
  }
  
  public String getNickName()
  {
    return this.nickName;
  }
  
  public void setAdmin(String admin)
  {
    this.admin = admin;
  }
  
  public void setConfirm(int confirm)
  {
    this.confirm = confirm;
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
    // Superclass data goes first, matching the super(parcel) call that opens the parcel
    // constructor.
    super.writeToParcel(parcel, flags);
    parcel.writeString(this.admin);
    parcel.writeInt(this.confirm);
    parcel.writeString(this.member);
    parcel.writeString(this.nickName);
  }
}
