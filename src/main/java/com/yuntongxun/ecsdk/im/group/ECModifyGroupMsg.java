/*
 * Holds a group notice of the MODIFY_GROUP type carrying member, nick name and modifyDoc strings,
 * and serializes it through Android Parcels. Parcel data flows from CREATOR to the byte-tagged
 * constructor and then to the private constructor. The superclass reads its share before this
 * class reads its own. writeToParcel emits the same three strings in the same order, so the two
 * must be changed together.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

public class ECModifyGroupMsg
  extends ECGroupNoticeMessage
{
  /**
   * Creator for ECModifyGroupMsg; goes through the byte-tagged constructor because the parcel one is
   * private.
   */
  public static final Parcelable.Creator<ECModifyGroupMsg> CREATOR = new Parcelable.Creator<ECModifyGroupMsg>()
  {
    // Reads from the parcel's current position, so the superclass data for this message must be
    // next in the parcel.
    public final ECModifyGroupMsg createFromParcel(Parcel parcel)
    {
      return new ECModifyGroupMsg(parcel, (byte)0);
    }
    
    public final ECModifyGroupMsg[] newArray(int size)
    {
      return new ECModifyGroupMsg[size];
    }
  };
  private String member;
  private String modifyDoc;
  private String nickName;
  
  public ECModifyGroupMsg()
  {
    super(ECGroupNoticeMessage.ECGroupMessageType.MODIFY_GROUP);
  }
  
  private ECModifyGroupMsg(Parcel parcel)
  {
    // Delegating to the superclass first mirrors writeToParcel, which calls super.writeToParcel
    // before writing member, nickName and modifyDoc.
    super(parcel);
    this.member = parcel.readString();
    this.nickName = parcel.readString();
    this.modifyDoc = parcel.readString();
  }
  
  // Package-visible entry point for the parcel creator.
  ECModifyGroupMsg(Parcel parcel, byte unused)
  {
    this(parcel);
  }
  
  public String getMember()
  {
    return this.member;
  }
  
  public String getModifyDoc()
  {
    return this.modifyDoc;
  }
  
  public String getNickName()
  {
    return this.nickName;
  }
  
  public void setMember(String member)
  {
    this.member = member;
  }
  
  public void setModifyDoc(String modifyDoc)
  {
    this.modifyDoc = modifyDoc;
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
    parcel.writeString(this.modifyDoc);
  }
}
