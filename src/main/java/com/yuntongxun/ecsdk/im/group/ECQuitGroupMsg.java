/*
 * Holds a group notice of the QUIT type with member and nick name strings, and writes it to or
 * rebuilds it from an Android Parcel. Unlike the other notice classes here, its parcel constructor
 * is protected rather than private. CREATOR calls it directly, and subclasses can chain to it.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

public class ECQuitGroupMsg
  extends ECGroupNoticeMessage
{
  public static final Parcelable.Creator<ECQuitGroupMsg> CREATOR = new Parcelable.Creator<ECQuitGroupMsg>()
  {
    public final ECQuitGroupMsg createFromParcel(Parcel parcel)
    {
      // Goes straight to the protected parcel constructor; there is no byte-tagged constructor in
      // this class.
      return new ECQuitGroupMsg(parcel);
    }
    
    public final ECQuitGroupMsg[] newArray(int size)
    {
      return new ECQuitGroupMsg[size];
    }
  };
  private String member;
  private String nickName;
  
  public ECQuitGroupMsg()
  {
    super(ECGroupNoticeMessage.ECGroupMessageType.QUIT);
  }
  
  protected ECQuitGroupMsg(Parcel parcel)
  {
    // The superclass reads first because writeToParcel writes its data first; member and then
    // nickName follow in the same order.
    super(parcel);
    this.member = parcel.readString();
    this.nickName = parcel.readString();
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
