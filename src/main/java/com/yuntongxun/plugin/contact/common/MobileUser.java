/*
 * Holds one contact entry on top of RXEmployee: the qp and jp forms of name and number, a list of
 * phone numbers, a source type, and the begin/end ranges used to highlight a search match.
 * addPhone formats each number and skips duplicates. The first number a MOBILE user gets also
 * becomes its account and mobile. getSortKey turns jpName into one index letter. The object
 * crosses Android component boundaries as a Parcelable: the Parcel constructor must read fields in
 * exactly the order writeToParcel writes them.
 */
package com.yuntongxun.plugin.contact.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.greendao3.helper.RXEmployee;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class MobileUser extends RXEmployee implements Parcelable {
    private String[] qpName;
    private String qpNameStr;

    /**
     * 姓名首字母缩写
     */
    private String jpName;
    private String[] qpNumber;

    private String jpNumber;

    private List<String> phoneList;

    /**
     * Starts as an empty list, so getNamehlList returns an empty list rather than null until
     * setNamehlList replaces it; a clone also gets a new empty list.
     */
    private List<NameHighLight> namehlList = new ArrayList<NameHighLight>();

    /**
     * Default is MOBILE; the public constructor overwrites it, and the Parcel constructor reads it
     * back by enum name.
     */
    private UserFrom mUserFrom = UserFrom.MOBILE;

    private long id;

    /**
     * 联系人photo id
     */
    private long photoId;

    /**
     * 号码匹配高亮的起止位置
     */
    private int phoneBegin = -1, phoneEnd = -1;

    /**
     * 姓名匹配高亮
     */
    private int nameBegin = -1, nameEnd = -1;

    private int phoneIndex;
    private int timesContacted;

    /**
     * 是否是手机联系人
     */
    private boolean useMobile = true;

    public MobileUser(UserFrom from) {
        this.mUserFrom = from;
    }

    public enum UserFrom {
        MOBILE,
        RONG_XIN
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getQpNameStr() {
        return qpNameStr;
    }

    public void setQpNameStr(String qpNameStr) {
        this.qpNameStr = qpNameStr;
    }

    public String[] getQpName() {
        return qpName;
    }

    public void setQpName(String[] qpName) {
        this.qpName = qpName;
    }

    public List<String> getPhoneList() {
        return phoneList;
    }

    /**
     * Moves every element of the given list into this one and then empties the caller's list;
     * unlike addPhone it does not format, skip duplicates or set account and mobile.
     */
    public void addPhoneList(List<String> phoneList) {
        if (this.phoneList == null) {
            this.phoneList = new ArrayList<String>();
        }
        this.phoneList.addAll(phoneList);
        phoneList.clear();
    }

    public void addPhone(String phone) {
        // Input rejected by isNullOrNil returns before anything changes, so it never creates the
        // list.
        if (BackwardSupportUtil.isNullOrNil(phone)) {
            return;
        }
        // Formatting happens before the duplicate check, so two spellings that format to the same
        // number are stored once.
        phone = BackwardSupportUtil.formatPhoneNumber(phone);
        // The list is created only for the first accepted number, so for a MOBILE user that first
        // number, and no later one, becomes account and mobile; RONG_XIN users keep theirs.
        if (phoneList == null) {
            this.phoneList = new ArrayList<String>();
            if (mUserFrom == UserFrom.MOBILE) {
                this.setAccount(phone);
                this.setMobile(phone);
            }
        }
        if (!this.phoneList.contains(phone)) {
            this.phoneList.add(phone);
        }
    }

    public long getPhotoId() {
        return photoId;
    }

    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }

    public String getJpNumber() {
        return jpNumber;
    }

    public void setJpNumber(String jpNumber) {
        this.jpNumber = jpNumber;
    }

    public String[] getQpNumber() {
        return qpNumber;
    }

    public void setQpNumber(String[] qpNumber) {
        this.qpNumber = qpNumber;
    }

    public String getJpName() {
        return jpName;
    }

    public void setJpName(String jpName) {
        this.jpName = jpName;
    }

    public String getSortKey() {
        String l = "#";
        // Null, empty or blank jpName gives "#". Otherwise the untrimmed first character is kept
        // only if it is an ASCII letter: "zs" gives "Z", while "1ab" or " zs" gives "#".
        if (jpName == null || jpName.trim().length() <= 0) {
            return l;
        }
        l = jpName.substring(0, 1);
        Pattern p = Pattern.compile("^[A-Za-z]+$");
        if (p.matcher(l).matches()) {
            return l.toUpperCase();
        } else {
            return "#";
        }
    }

    public List<NameHighLight> getNamehlList() {
        return namehlList;
    }

    public void setNamehlList(List<NameHighLight> namehlList) {
        this.namehlList = namehlList;
    }

    public int getPhoneBegin() {
        return phoneBegin;
    }

    public void setPhoneBegin(int phoneBegin) {
        this.phoneBegin = phoneBegin;
    }

    public int getPhoneEnd() {
        return phoneEnd;
    }

    public void setPhoneEnd(int phoneEnd) {
        this.phoneEnd = phoneEnd;
    }

    public int getPhoneIndex() {
        return phoneIndex;
    }

    public void setPhoneIndex(int phoneIndex) {
        this.phoneIndex = phoneIndex;
    }

    public int getTimesContacted() {
        return timesContacted;
    }

    public void setTimesContacted(int timesContacted) {
        this.timesContacted = timesContacted;
    }

    public int getNameBegin() {
        return nameBegin;
    }

    public void setNameBegin(int nameBegin) {
        this.nameBegin = nameBegin;
    }

    public int getNameEnd() {
        return nameEnd;
    }

    public void setNameEnd(int nameEnd) {
        this.nameEnd = nameEnd;
    }

    /**
     * Reads the superclass part first, then each field in the order writeToParcel writes them;
     * adding, removing or reordering a field means changing both methods, or every later field is
     * misread.
     */
    private MobileUser(Parcel in) {
        super(in);
        id = in.readLong();
        qpNameStr = in.readString();
        jpName = in.readString();
        qpName = in.createStringArray();
        jpNumber = in.readString();
        qpNumber = in.createStringArray();
        phoneList = in.createStringArrayList();
        // valueOf needs a valid constant name; writeToParcel writes MOBILE in place of a null
        // mUserFrom, so this always finds one.
        mUserFrom = UserFrom.valueOf(in.readString());
        photoId = in.readLong();
        phoneBegin = in.readInt();
        phoneEnd = in.readInt();
        phoneIndex = in.readInt();
        timesContacted = in.readInt();
        nameBegin = in.readInt();
        nameEnd = in.readInt();
        useMobile = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(id);
        dest.writeString(qpNameStr);
        dest.writeString(jpName);
        dest.writeStringArray(qpName);
        dest.writeString(jpNumber);
        dest.writeStringArray(qpNumber);
        dest.writeStringList(phoneList);
        dest.writeString(mUserFrom == null ? UserFrom.MOBILE.name() : mUserFrom.name());
        dest.writeLong(photoId);
        dest.writeInt(phoneBegin);
        dest.writeInt(phoneEnd);
        dest.writeInt(phoneIndex);
        dest.writeInt(timesContacted);
        dest.writeInt(nameBegin);
        dest.writeInt(nameEnd);
        dest.writeByte((byte) (useMobile ? 1 : 0));
    }

    public static final Parcelable.Creator<MobileUser> CREATOR = new Creator<MobileUser>() {

        @Override
        public MobileUser[] newArray(int i) {
            return new MobileUser[i];
        }

        @Override
        public MobileUser createFromParcel(Parcel parcel) {
            return new MobileUser(parcel);
        }
    };

    @Override
    public MobileUser clone() {
        // Builds the copy through the public constructor with the same mUserFrom. From the
        // superclass only unm is copied, phoneList is left null, and the qpName and qpNumber
        // arrays are shared with this object rather than copied.
        MobileUser user = new MobileUser(mUserFrom);
        user.id = id;
        user.setUnm(getUnm());
        user.jpName = jpName;
        user.qpNameStr = qpNameStr;
        user.qpName = qpName;
        user.jpNumber = jpNumber;
        user.qpNumber = qpNumber;
        user.photoId = photoId;
        user.phoneBegin = phoneBegin;
        user.phoneEnd = phoneEnd;
        user.phoneIndex = phoneIndex;
        user.timesContacted = timesContacted;
        user.nameBegin = nameBegin;
        user.nameEnd = nameEnd;
        user.useMobile = useMobile;
        return user;
    }
}
