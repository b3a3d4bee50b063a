/*
 * Holds one address-book contact on top of RXEmployee: its pinyin forms, formatted phone numbers,
 * source, and the range and rank fields. Instances travel as Parcelable: writeToParcel writes the
 * superclass part and then each field, and the private Parcel constructor reads them back in
 * exactly that order. copy, which clone also uses, carries over the scalar fields and the name but
 * shares the pinyin arrays and leaves the phone list out.
 */
package com.yuntongxun.plugin.rxcontacts.localcontacts;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.greendao3.helper.RXEmployee;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地联系人
 */
public class MobileUser extends RXEmployee implements Parcelable {

    public enum UserFrom {
        MOBILE,
        RONG_XIN
    }

    /**
     * 用户ID
     */
    private long userId;

    /**
     * Sort key whose section letter groups rows under alphabet headers in the contact list.
     */
    private String pinyin;

    private String pinyinFull;

    /**
     * Per-syllable pieces walked by the search's prefix matching, whose lengths become character
     * offsets in its highlight ranges.
     */
    private String[] pinyinParts;

    private String initials;

    private String[] initialParts;

    /**
     * Formatted and free of duplicates; created by the first addPhoneNumber call, so null until
     * then.
     */
    private List<String> phoneNumbers;

    /**
     * Decides whether the first added number also becomes account and mobile; sent through the
     * parcel by its name.
     */
    private UserFrom from = UserFrom.MOBILE;

    private long timesContacted;

    /**
     * Not written to the parcel; the field initializer gives each new instance, parcel-created
     * ones included, an empty list.
     */
    private transient List<NameHighLight> highlights = new ArrayList<NameHighLight>();

    private int nameStart = -1;

    private int nameEnd = -1;

    private int sortRank;

    /**
     * Returned by getPosition2 and passed into every highlight record the search creates.
     */
    private int position;

    private int mobileStart = -1;

    private int mobileEnd = -1;

    /**
     * 是否可以勾选
     */
    private boolean checkable = true;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    /**
     * Reads in the order writeToParcel writes; a change to one must be mirrored in the other.
     */
    private MobileUser(Parcel parcel) {
        super(parcel);
        userId = parcel.readLong();
        pinyin = parcel.readString();
        pinyinFull = parcel.readString();
        pinyinParts = parcel.createStringArray();
        initials = parcel.readString();
        initialParts = parcel.createStringArray();
        phoneNumbers = parcel.createStringArrayList();
        // valueOf throws on an unknown name; writeToParcel writes MOBILE for a null source so its
        // own output always parses.
        from = UserFrom.valueOf(parcel.readString());
        timesContacted = parcel.readLong();
        nameStart = parcel.readInt();
        nameEnd = parcel.readInt();
        sortRank = parcel.readInt();
        position = parcel.readInt();
        mobileStart = parcel.readInt();
        mobileEnd = parcel.readInt();
        checkable = parcel.readByte() != 0;
    }

    public MobileUser(UserFrom from) {
        this.from = from;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String[] getPinyinParts() {
        return pinyinParts;
    }

    public void setPinyinParts(String[] pinyinParts) {
        this.pinyinParts = pinyinParts;
    }

    public List<String> getPhoneNumbers() {
        return phoneNumbers;
    }

    public void addPhoneNumber(String phoneNumber) {
        // Null or empty input is ignored.
        if (BackwardSupportUtil.isNullOrNil(phoneNumber)) {
            return;
        }
        phoneNumber = BackwardSupportUtil.formatPhoneNumber(phoneNumber);
        // Only the first number added sets account and mobile, and only for MOBILE contacts; later
        // numbers are just appended.
        if (phoneNumbers == null) {
            phoneNumbers = new ArrayList<String>();
            if (from == UserFrom.MOBILE) {
                setAccount(phoneNumber);
                setMobile(phoneNumber);
            }
        }
        // Duplicates are checked after formatting, so two inputs that format alike are stored
        // once.
        if (!phoneNumbers.contains(phoneNumber)) {
            phoneNumbers.add(phoneNumber);
        }
    }

    public void setTimesContacted(long timesContacted) {
        this.timesContacted = timesContacted;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public void setInitialParts(String[] initialParts) {
        this.initialParts = initialParts;
    }

    public String getPinyinFull() {
        return pinyinFull;
    }

    public void setPinyinFull(String pinyinFull) {
        this.pinyinFull = pinyinFull;
    }

    public int getPosition2() {
        return position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(userId);
        dest.writeString(pinyin);
        dest.writeString(pinyinFull);
        dest.writeStringArray(pinyinParts);
        dest.writeString(initials);
        dest.writeStringArray(initialParts);
        dest.writeStringList(phoneNumbers);
        if (from == null)
            dest.writeString(UserFrom.MOBILE.name());
        else
            dest.writeString(from.name());

        dest.writeLong(timesContacted);
        dest.writeInt(nameStart);
        dest.writeInt(nameEnd);
        dest.writeInt(sortRank);
        dest.writeInt(position);
        dest.writeInt(mobileStart);
        dest.writeInt(mobileEnd);
        dest.writeByte((byte) (checkable ? 1 : 0));
    }

    public MobileUser copy() {
        // The copy keeps the same source and name; pinyinParts and initialParts are the same array
        // objects, and phoneNumbers stays null.
        MobileUser copy = new MobileUser(this.from);
        copy.userId = userId;
        copy.setUnm(getUnm());
        copy.pinyinFull = pinyinFull;
        copy.pinyin = pinyin;
        copy.pinyinParts = pinyinParts;
        copy.initials = initials;
        copy.initialParts = initialParts;
        copy.timesContacted = timesContacted;
        copy.nameStart = nameStart;
        copy.nameEnd = nameEnd;
        copy.sortRank = sortRank;
        copy.position = position;
        copy.mobileStart = mobileStart;
        copy.mobileEnd = mobileEnd;
        copy.checkable = checkable;
        return copy;
    }

    public static final Parcelable.Creator<MobileUser> CREATOR = new Creator<MobileUser>() {

        @Override
        public MobileUser createFromParcel(Parcel source) {
            return new MobileUser(source);
        }

        @Override
        public MobileUser[] newArray(int size) {
            return new MobileUser[size];
        }
    };
}
