/*
 * Holds a group notice of the PROPOSE type with proposer, nick name and declared strings, and
 * moves it across Android Parcels. Instances come either from the no-argument constructor, which
 * sets the type, or from CREATOR. CREATOR passes through the byte-tagged constructor to the
 * private parcel constructor. That constructor reads the superclass part, then proposer, nickName
 * and declared, which is the exact order writeToParcel uses.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

public class ECProposerMsg
  extends ECGroupNoticeMessage
{
  public static final Parcelable.Creator<ECProposerMsg> CREATOR = new Parcelable.Creator<ECProposerMsg>()
  {
    public final ECProposerMsg createFromParcel(Parcel parcel)
    {
      // The byte argument's value is ignored; it only selects the package-visible constructor.
      return new ECProposerMsg(parcel, (byte)0);
    }
    
    public final ECProposerMsg[] newArray(int size)
    {
      return new ECProposerMsg[size];
    }
  };
  private String declared;
  private String nickName;
  private String proposer;
  
  public ECProposerMsg()
  {
    super(ECGroupNoticeMessage.ECGroupMessageType.PROPOSE);
  }
  
  private ECProposerMsg(Parcel parcel)
  {
    super(parcel);
    this.proposer = parcel.readString();
    this.nickName = parcel.readString();
    this.declared = parcel.readString();
  }
  
  // Package-visible entry point for the parcel creator.
  ECProposerMsg(Parcel parcel, byte unused)
  {
    this(parcel);
  }
  
  public String getDeclared()
  {
    return this.declared;
  }
  
  public String getNickName()
  {
    return this.nickName;
  }
  
  public String getProposer()
  {
    return this.proposer;
  }
  
  public void setDeclared(String declared)
  {
    this.declared = declared;
  }
  
  public void setNickName(String nickName)
  {
    this.nickName = nickName;
  }
  
  public void setProposer(String proposer)
  {
    this.proposer = proposer;
  }
  
  public void writeToParcel(Parcel parcel, int flags)
  {
    super.writeToParcel(parcel, flags);
    // A null field is written as a null string, and the parcel constructor reads it back as null.
    parcel.writeString(this.proposer);
    parcel.writeString(this.nickName);
    parcel.writeString(this.declared);
  }
}
