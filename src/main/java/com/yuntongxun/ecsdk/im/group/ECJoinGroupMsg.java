/*
 * Holds a group notice of the JOIN type with declared, member and nick name strings, and writes it
 * to or rebuilds it from an Android Parcel. CREATOR goes through the byte-tagged constructor to
 * the private parcel constructor. That constructor reads the superclass part, then the three
 * strings in the order writeToParcel writes them.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

public class ECJoinGroupMsg
  extends ECGroupNoticeMessage
{
  public static final Parcelable.Creator<ECJoinGroupMsg> CREATOR = new Parcelable.Creator<ECJoinGroupMsg>()
  {
    public final ECJoinGroupMsg createFromParcel(Parcel parcel)
    {
      // The byte value is ignored; it only picks the package-visible constructor.
      return new ECJoinGroupMsg(parcel, (byte)0);
    }
    
    public final ECJoinGroupMsg[] newArray(int size)
    {
      return new ECJoinGroupMsg[size];
    }
  };
  private String declared;
  private String member;
  private String nickName;
  
  public ECJoinGroupMsg()
  {
    super(ECGroupNoticeMessage.ECGroupMessageType.JOIN);
  }
  
  private ECJoinGroupMsg(Parcel parcel)
  {
    super(parcel);
    // The order here is declared, member, nickName, as in writeToParcel. Reordering only one side
    // swaps the values on read without any error.
    this.declared = parcel.readString();
    this.member = parcel.readString();
    this.nickName = parcel.readString();
  }
  
  // Package-visible entry point for the parcel creator.
  ECJoinGroupMsg(Parcel parcel, byte unused)
  {
    this(parcel);
  }
  
  public String getDeclared()
  {
    return this.declared;
  }
  
  public String getMember()
  {
    return this.member;
  }
  
  public String getNickName()
  {
    return this.nickName;
  }
  
  public void setDeclared(String declared)
  {
    this.declared = declared;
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
    parcel.writeString(this.declared);
    parcel.writeString(this.member);
    parcel.writeString(this.nickName);
  }
}
