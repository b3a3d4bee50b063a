package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for ECJoinGroupMsg; goes through the byte-tagged constructor because the parcel one is
 * private.
 */
final class ECJoinGroupMsg$1
  implements Parcelable.Creator<ECJoinGroupMsg>
{
  public final ECJoinGroupMsg createFromParcel(Parcel parcel)
  {
    return new ECJoinGroupMsg(parcel, (byte)0);
  }
  
  public final ECJoinGroupMsg[] newArray(int size)
  {
    return new ECJoinGroupMsg[size];
  }
}
