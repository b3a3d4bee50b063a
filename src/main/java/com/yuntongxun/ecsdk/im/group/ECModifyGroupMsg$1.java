package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for ECModifyGroupMsg; goes through the byte-tagged constructor because the parcel one is
 * private.
 */
final class ECModifyGroupMsg$1
  implements Parcelable.Creator<ECModifyGroupMsg>
{
  public final ECModifyGroupMsg createFromParcel(Parcel parcel)
  {
    return new ECModifyGroupMsg(parcel, (byte)0);
  }
  
  public final ECModifyGroupMsg[] newArray(int size)
  {
    return new ECModifyGroupMsg[size];
  }
}
