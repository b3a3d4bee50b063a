/*
 * Holds a group notice of the MODIFY_GROUP_MEMBER type with member, nick name and modifyDoc
 * strings, and round-trips it through an Android Parcel. The no-argument constructor sets the type
 * through the superclass. CREATOR rebuilds instances through the byte-tagged constructor, and the
 * private constructor reads the superclass part before the three strings. Its fields and their
 * parcel order match ECModifyGroupMsg; only the notice type differs.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

public class ECModifyGroupMemberMsg
  extends ECGroupNoticeMessage
{
  public static final Parcelable.Creator<ECModifyGroupMemberMsg> CREATOR = new Parcelable.Creator<ECModifyGroupMemberMsg>()
  {
    public final ECModifyGroupMemberMsg createFromParcel(Parcel parcel)
    {
      // The byte argument's value is ignored; it only makes the package-visible constructor the
      // target.
      return new ECModifyGroupMemberMsg(parcel, (byte)0);
    }
    
    public final ECModifyGroupMemberMsg[] newArray(int size)
    {
      return new ECModifyGroupMemberMsg[size];
    }
  };
  private String member;
  private String modifyDoc;
  private String nickName;
  
  public ECModifyGroupMemberMsg()
  {
    super(ECGroupNoticeMessage.ECGroupMessageType.MODIFY_GROUP_MEMBER);
  }
  
  private ECModifyGroupMemberMsg(Parcel parcel)
  {
    super(parcel);
    this.member = parcel.readString();
    this.nickName = parcel.readString();
    // modifyDoc is read last, since writeToParcel writes it last. All three are strings, so a
    // swapped order would not fail but would silently mix up the values.
    this.modifyDoc = parcel.readString();
  }
  
  // Package-visible entry point for the parcel creator.
  ECModifyGroupMemberMsg(Parcel parcel, byte unused)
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
