package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for ECModifyGroupMemberMsg; uses the package-visible byte-tagged constructor since the
 * parcel constructor is private.
 */
final class ECModifyGroupMemberMsg$1
  implements Parcelable.Creator<ECModifyGroupMemberMsg>
{
  public final ECModifyGroupMemberMsg createFromParcel(Parcel parcel)
  {
    return new ECModifyGroupMemberMsg(parcel, (byte)0);
  }
  
  public final ECModifyGroupMemberMsg[] newArray(int size)
  {
    return new ECModifyGroupMemberMsg[size];
  }
}
