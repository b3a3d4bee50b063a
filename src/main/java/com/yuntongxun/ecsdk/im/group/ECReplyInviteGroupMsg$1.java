package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for ECReplyInviteGroupMsg; goes through the byte-tagged constructor because the parcel one is
 * private.
 */
final class ECReplyInviteGroupMsg$1
  implements Parcelable.Creator<ECReplyInviteGroupMsg>
{
  public final ECReplyInviteGroupMsg createFromParcel(Parcel parcel)
  {
    return new ECReplyInviteGroupMsg(parcel, (byte)0);
  }
  
  public final ECReplyInviteGroupMsg[] newArray(int size)
  {
    return new ECReplyInviteGroupMsg[size];
  }
}
