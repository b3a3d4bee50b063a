/*
 * Holds a group notice of the REPLY_INVITE type with admin, adminNickName, member, nickName and
 * ver strings and a confirm int, and serializes it through Android Parcels. CREATOR goes through
 * the byte-tagged constructor to the private parcel constructor, which lets the superclass read
 * its part first. The int sits second, between admin and member, in both the read and the write
 * sequence. ECInviterMsg instead puts its ints after all its strings.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

public class ECReplyInviteGroupMsg
  extends ECGroupNoticeMessage
{
  /**
   * Creator for ECReplyInviteGroupMsg; goes through the byte-tagged constructor because the parcel one is
   * private.
   */
  public static final Parcelable.Creator<ECReplyInviteGroupMsg> CREATOR = new Parcelable.Creator<ECReplyInviteGroupMsg>()
  {
    public final ECReplyInviteGroupMsg createFromParcel(Parcel parcel)
    {
      // The byte argument's value is ignored; it only makes the package-visible constructor the
      // target.
      return new ECReplyInviteGroupMsg(parcel, (byte)0);
    }
    
    public final ECReplyInviteGroupMsg[] newArray(int size)
    {
      return new ECReplyInviteGroupMsg[size];
    }
  };
  private String admin;
  private String adminNickName;
  private int confirm;
  private String member;
  private String nickName;
  private String ver;
  
  public ECReplyInviteGroupMsg()
  {
    super(ECGroupNoticeMessage.ECGroupMessageType.REPLY_INVITE);
  }
  
  private ECReplyInviteGroupMsg(Parcel parcel)
  {
    super(parcel);
    this.admin = parcel.readString();
    // confirm is read as an int right after admin. Reading it anywhere else would consume part of
    // a string's data and misalign everything after it.
    this.confirm = parcel.readInt();
    this.member = parcel.readString();
    this.nickName = parcel.readString();
    // adminNickName and ver come after nickName, the same place writeToParcel puts them.
    this.adminNickName = parcel.readString();
    this.ver = parcel.readString();
  }
  
  // Package-visible entry point for the parcel creator.
  ECReplyInviteGroupMsg(Parcel parcel, byte unused)
  {
    this(parcel);
  }
  
  public String getAdmin()
  {
    return this.admin;
  }
  
  public String getAdminNickName()
  {
    return this.adminNickName;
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
  
  public String getVer()
  {
    return this.ver;
  }
  
  public void setAdmin(String admin)
  {
    this.admin = admin;
  }
  
  public void setAdminNickName(String adminNickName)
  {
    this.adminNickName = adminNickName;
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
  
  public void setVer(String ver)
  {
    this.ver = ver;
  }
  
  public void writeToParcel(Parcel parcel, int flags)
  {
    // Writes the superclass data first, so the parcel constructor's super(parcel) call finds it at
    // the start.
    super.writeToParcel(parcel, flags);
    parcel.writeString(this.admin);
    parcel.writeInt(this.confirm);
    parcel.writeString(this.member);
    parcel.writeString(this.nickName);
    parcel.writeString(this.adminNickName);
    // ver is the last value written, so anything appended here must also be read after ver in the
    // parcel constructor.
    parcel.writeString(this.ver);
  }
}
