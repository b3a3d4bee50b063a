package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for ECInviterMsg; goes through the byte-tagged constructor because the parcel one is
 * private.
 */
final class ECInviterMsg$1
  implements Parcelable.Creator<ECInviterMsg>
{
  public final ECInviterMsg createFromParcel(Parcel parcel)
  {
    return new ECInviterMsg(parcel, (byte)0);
  }
  
  public final ECInviterMsg[] newArray(int size)
  {
    return new ECInviterMsg[size];
  }
}
