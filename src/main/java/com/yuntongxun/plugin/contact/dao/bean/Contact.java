/*
 * Carries one friend between the database, the server's JSON and Android components. ContactDao
 * persists only FriendId, Remark, Favorite, Spell and FirstSpell, through the five-argument
 * constructor and the setters. The other fields live only in memory and in the parcel, which
 * writeToParcel and the Parcel constructor fill in one fixed order. Identity for equals and
 * hashCode rests on FriendId alone.
 */
package com.yuntongxun.plugin.contact.dao.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A friend of the logged-in user (table RX_CONTACT, keyed by FriendId). NickName, Mobile and
 * PhotoUrl are not stored here: they come from the joined RX_PROFILE row or from the caller.
 * Field names are the JSON keys of the contact server.
 */
public class Contact implements Parcelable {

    private String FriendId;
    private String Remark;
    /**
     * A plain int stored in a NOT NULL column, so a contact built without it counts as 0.
     */
    private int Favorite;
    /**
     * Has no setter and no column in ContactDao; in this class only the Parcel constructor assigns
     * it, so a contact read by ContactDao always holds 0.
     */
    private int SoftDeleted;
    private String Spell;
    private String FirstSpell;
    private String NickName;
    private String Mobile;
    private String PhotoUrl;

    public Contact() {
    }

    public Contact(String friendId) {
        this.FriendId = friendId;
    }

    public Contact(String friendId, String remark, int favorite) {
        this.FriendId = friendId;
        this.Remark = remark;
        this.Favorite = favorite;
    }

    /**
     * The constructor that ContactDao.readEntity calls, with arguments in column order: key,
     * remark, favorite, spell, first spell.
     */
    public Contact(String friendId, String remark, int favorite, String spell, String firstSpell) {
        this(friendId, remark, favorite);
        this.Spell = spell;
        this.FirstSpell = firstSpell;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or moving a field in
     * one method but not the other shifts every later value.
     */
    protected Contact(Parcel in) {
        FriendId = in.readString();
        Remark = in.readString();
        Favorite = in.readInt();
        SoftDeleted = in.readInt();
        Spell = in.readString();
        FirstSpell = in.readString();
        NickName = in.readString();
        Mobile = in.readString();
        PhotoUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(FriendId);
        dest.writeString(Remark);
        dest.writeInt(Favorite);
        dest.writeInt(SoftDeleted);
        dest.writeString(Spell);
        dest.writeString(FirstSpell);
        dest.writeString(NickName);
        dest.writeString(Mobile);
        dest.writeString(PhotoUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract; createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    /** Two contacts are the same friend when their FriendId is; contacts without one only match themselves. */
    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof Contact && FriendId != null && FriendId.equals(((Contact) o).FriendId);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal FriendIds give equal hashes. Every contact without a FriendId
        // hashes to 0, so such contacts share a hash bucket while still being unequal to each
        // other.
        return FriendId != null ? FriendId.hashCode() : 0;
    }

    public String getFriendId() {
        return FriendId;
    }

    public void setFriendId(String friendId) {
        FriendId = friendId;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public int getFavorite() {
        return Favorite;
    }

    public void setFavorite(int favorite) {
        Favorite = favorite;
    }

    public int getSoftDeleted() {
        return SoftDeleted;
    }

    public String getSpell() {
        return Spell;
    }

    public void setSpell(String spell) {
        Spell = spell;
    }

    public String getFirstSpell() {
        return FirstSpell;
    }

    public void setFirstSpell(String firstSpell) {
        FirstSpell = firstSpell;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }
}
