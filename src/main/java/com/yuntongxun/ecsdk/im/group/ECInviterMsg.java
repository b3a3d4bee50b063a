/*
 * Holds a group notice of the INVITE type with admin, member, nick name and declared strings plus
 * the confirm and hasVersion ints, and moves it across Android Parcels. The no-argument
 * constructor sets the notice type through the superclass. The parcel path runs from CREATOR to
 * the byte-tagged constructor and then to the private constructor, which lets the superclass read
 * its own part first. writeToParcel and the private constructor must stay in step: the superclass
 * block, then four strings, then confirm and hasVersion.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

public class ECInviterMsg
  extends ECGroupNoticeMessage
{
  /**
   * Creator for ECInviterMsg; goes through the byte-tagged constructor because the parcel one is
   * private.
   */
  public static final Parcelable.Creator<ECInviterMsg> CREATOR = new Parcelable.Creator<ECInviterMsg>()
  {
    // Each call builds a new instance from the parcel's current read position. The byte argument's
    // value is ignored; it only selects the package-visible constructor.
    public final ECInviterMsg createFromParcel(Parcel parcel)
    {
      return new ECInviterMsg(parcel, (byte)0);
    }
    
    // Returns an array of the given size with every slot null, ready for the caller to fill.
    public final ECInviterMsg[] newArray(int size)
    {
      return new ECInviterMsg[size];
    }
  };
  private String admin;
  private int confirm;
  private String declared;
  private int hasVersion;
  private String member;
  private String nickName;
  
  public ECInviterMsg()
  {
    super(ECGroupNoticeMessage.ECGroupMessageType.INVITE);
  }
  
  private ECInviterMsg(Parcel parcel)
  {
    // The superclass must read its fields first because writeToParcel writes them first; any other
    // order would shift every later field.
    super(parcel);
    this.admin = parcel.readString();
    this.member = parcel.readString();
    this.nickName = parcel.readString();
    this.declared = parcel.readString();
    // The two ints are read after all four strings, the same place writeToParcel puts them.
    this.confirm = parcel.readInt();
    this.hasVersion = parcel.readInt();
  }
  
  // Package-visible entry point for the parcel creator.
  ECInviterMsg(Parcel parcel, byte unused)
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
  
  public String getDeclared()
  {
    return this.declared;
  }
  
  public int getHasVersion()
  {
    return this.hasVersion;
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
  
  public void setDeclared(String declared)
  {
    this.declared = declared;
  }
  
  public void setHasVersion(int hasVersion)
  {
    this.hasVersion = hasVersion;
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
    // Superclass data goes out first. A null string is written so that readString gives back null
    // on the other side.
    super.writeToParcel(parcel, flags);
    parcel.writeString(this.admin);
    parcel.writeString(this.member);
    parcel.writeString(this.nickName);
    parcel.writeString(this.declared);
    parcel.writeInt(this.confirm);
    parcel.writeInt(this.hasVersion);
  }
}
