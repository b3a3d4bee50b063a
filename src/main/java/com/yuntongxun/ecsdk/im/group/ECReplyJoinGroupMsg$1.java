package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for ECReplyJoinGroupMsg; uses the byte-tagged constructor since the parcel constructor
 * is private.
 */
final class ECReplyJoinGroupMsg$1
  implements Parcelable.Creator<ECReplyJoinGroupMsg>
{
  public final ECReplyJoinGroupMsg createFromParcel(Parcel parcel)
  {
    return new ECReplyJoinGroupMsg(parcel, (byte)0);
  }
  
  public final ECReplyJoinGroupMsg[] newArray(int size)
  {
    return new ECReplyJoinGroupMsg[size];
  }
}
