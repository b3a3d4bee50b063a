package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for ECProposerMsg; calls the byte-tagged constructor because the parcel one is private.
 */
final class ECProposerMsg$1
  implements Parcelable.Creator<ECProposerMsg>
{
  public final ECProposerMsg createFromParcel(Parcel parcel)
  {
    return new ECProposerMsg(parcel, (byte)0);
  }
  
  public final ECProposerMsg[] newArray(int size)
  {
    return new ECProposerMsg[size];
  }
}
