package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for ECRemoveMemberMsg; goes through the byte-tagged constructor because the parcel one
 * is private.
 */
final class ECRemoveMemberMsg$1
  implements Parcelable.Creator<ECRemoveMemberMsg>
{
  public final ECRemoveMemberMsg createFromParcel(Parcel parcel)
  {
    return new ECRemoveMemberMsg(parcel, (byte)0);
  }
  
  public final ECRemoveMemberMsg[] newArray(int size)
  {
    return new ECRemoveMemberMsg[size];
  }
}
