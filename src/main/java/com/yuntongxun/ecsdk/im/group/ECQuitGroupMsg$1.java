package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for ECQuitGroupMsg; calls the protected parcel constructor directly.
 */
final class ECQuitGroupMsg$1
  implements Parcelable.Creator<ECQuitGroupMsg>
{
  public final ECQuitGroupMsg createFromParcel(Parcel parcel)
  {
    return new ECQuitGroupMsg(parcel);
  }
  
  public final ECQuitGroupMsg[] newArray(int size)
  {
    return new ECQuitGroupMsg[size];
  }
}
