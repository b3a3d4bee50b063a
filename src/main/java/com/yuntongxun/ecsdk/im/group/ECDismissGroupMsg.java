/*
 * A group notice of type DISMISS that carries an admin account and a nickname. Parceling writes
 * the base fields, then the admin and the nickname. A private parcel constructor, reachable only
 * through CREATOR, reads them back in the same order.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

public class ECDismissGroupMsg extends ECGroupNoticeMessage
{
   private String admin;

   private String nickname;

   public ECDismissGroupMsg() {
      // Fixes the notice type; admin and nickname start as null.
      super(ECGroupMessageType.DISMISS);
   }

   private ECDismissGroupMsg(Parcel in) {
      // Base fields are read first by super(in), then admin and nickname in write order.
      super(in);
      admin = in.readString();
      nickname = in.readString();
   }

   public String getAdmin() {
      return admin;
   }

   public void setAdmin(String admin) {
      this.admin = admin;
   }

   public String getNickname() {
      return nickname;
   }

   public void setNickname(String nickname) {
      this.nickname = nickname;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeString(admin);
      dest.writeString(nickname);
   }

   /**
    * The only path to the private parcel constructor.
    */
   public static final Parcelable.Creator<ECDismissGroupMsg> CREATOR
           = new Parcelable.Creator<ECDismissGroupMsg>() {
      public ECDismissGroupMsg createFromParcel(Parcel in) {
         return new ECDismissGroupMsg(in);
      }

      public ECDismissGroupMsg[] newArray(int size) {
         return new ECDismissGroupMsg[size];
      }
   };
}
