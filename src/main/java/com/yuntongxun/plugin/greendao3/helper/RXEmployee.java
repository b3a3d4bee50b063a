/*
 * Holds one employee record (account id, name, sex, spelling fields, position, department, contact
 * details, photo URL and status) and moves it between an Android Parcel, a database Cursor row and
 * Java fields. The Parcel constructor and writeToParcel must handle the twelve fields in the same
 * order, and setCursor reads the same twelve fields in that order from consecutive columns.
 * compareTo orders employees by the first letter of py, falling back to the name passed through
 * PingYinFormat.pyFormat. ASCII letters are shifted below every other character, so they sort
 * first.
 */
package com.yuntongxun.plugin.greendao3.helper;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yuntongxun.plugin.common.common.utils.ParcelUtils;
import com.yuntongxun.plugin.common.common.utils.PingYinFormat;

import java.util.Locale;

public class RXEmployee implements Parcelable, Comparable<RXEmployee> {

    /**
     * Exposed through getAccount and setAccount; there is no getter named after the field.
     */
    private String userId;


    /**
     * Read and written through getUnm and setUnm, and used as the sort fallback when py is empty.
     */
    private String name;
    
    private String sex;

    private String fnm;

    /**
     * Its first character, lowercased, is the primary sort key in compareTo.
     */
    private String py;

    private String position;

    private String departId;

    private String departName;

    private String mobile;

    private String email;

    private String photoUrl;

    /**
     * setCursor fills this with cursor.getInt, so a value loaded from a row is never null.
     */
    private Integer status;

    public RXEmployee() {}
    
    /**
     * 
     * @param userId
     * @param name
     * @param sex
     * @param fnm
     * @param py
     * @param position
     * @param departId
     * @param departName
     * @param mobile
     * @param email
     * @param photoUrl
     * @param status
     */
    public RXEmployee(String userId, String name, String sex,
			String fnm, String py, String position, String departId,
			String departName, String mobile, String email, String photoUrl,
			Integer status) {
		super();
		this.userId = userId;
		this.name = name;
		this.sex = sex;
		this.fnm = fnm;
		this.py = py;
		this.position = position;
		this.departId = departId;
		this.departName = departName;
		this.mobile = mobile;
		this.email = email;
		this.photoUrl = photoUrl;
		this.status = status;

	}


	/**
	 * Reads the fields in exactly the order writeToParcel writes them; a mismatch would shift
	 * every later value into the wrong field. status uses the integer reader to match the Integer
	 * written last.
	 */
	protected RXEmployee(Parcel in) {
    	userId = ParcelUtils.readFromParcel(in);
        name = ParcelUtils.readFromParcel(in);
        sex = ParcelUtils.readFromParcel(in);
        fnm = ParcelUtils.readFromParcel(in);
        py = ParcelUtils.readFromParcel(in);
        position = ParcelUtils.readFromParcel(in);
        departId = ParcelUtils.readFromParcel(in);
        departName = ParcelUtils.readFromParcel(in);
        mobile = ParcelUtils.readFromParcel(in);
        email = ParcelUtils.readFromParcel(in);
        photoUrl = ParcelUtils.readFromParcel(in);
        status = ParcelUtils.readIntFromParcel(in);

    }

    /**
     * Lets Android rebuild RXEmployee objects and arrays from a Parcel through the protected
     * constructor.
     */
    public static final Creator<RXEmployee> CREATOR = new Creator<RXEmployee>() {
        @Override
        public RXEmployee createFromParcel(Parcel in) {
            return new RXEmployee(in);
        }

        @Override
        public RXEmployee[] newArray(int size) {
            return new RXEmployee[size];
        }

    };

    /**
     * Writes the same twelve fields in the order the Parcel constructor reads them; departmentName
     * is not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	ParcelUtils.writeToParcel(dest, userId);
        ParcelUtils.writeToParcel(dest, name);
        ParcelUtils.writeToParcel(dest, sex);
        ParcelUtils.writeToParcel(dest, fnm);
        ParcelUtils.writeToParcel(dest, py);
        ParcelUtils.writeToParcel(dest, position);
        ParcelUtils.writeToParcel(dest, departId);
        ParcelUtils.writeToParcel(dest, departName);
        ParcelUtils.writeToParcel(dest, mobile);
        ParcelUtils.writeToParcel(dest, email);
        ParcelUtils.writeToParcel(dest, photoUrl);
        ParcelUtils.writeToParcel(dest, status);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int compareTo(RXEmployee another) {
        // Each key stays within the char range or slightly below zero, so the subtraction cannot
        // overflow an int; a negative result places this employee first.
        return getFirstSpell(this) - getFirstSpell(another);
    }

    private int getFirstSpell(RXEmployee another) {
        // Stays 0 when both py and the formatted name are empty, so such employees all get key 0.
        char pinyinChar = 0;
        if(!TextUtils.isEmpty(another.getPy())) {
            // Only the first character matters, and lowercasing makes "Bai" and "bai" both give
            // 'b'.
            pinyinChar = another.getPy().toLowerCase(Locale.getDefault()).charAt(0);
        } else {
            // Used when py is null or empty: the first character of the name's pyFormat result is
            // taken instead.
            String pinyin = PingYinFormat.pyFormat(another.getUnm());
            if(!TextUtils.isEmpty(pinyin)) {
                pinyinChar = pinyin.toLowerCase(Locale.getDefault()).charAt(0);
            }
        }

        // For example, 'b' (98) becomes 98 - 122 = -24, while '1' (49) or 0 is unchanged. Letter
        // keys are therefore negative and sort before digits, empty keys and non-ASCII characters.
        int pinyinVal = smallChar(pinyinChar);

        return pinyinVal;
    }
    
    // Shifts characters in the 'A'..'z' range below all others so they sort first
    private int smallChar(int ch) {
        int begin = 65;
        int end = 122;
        // The range also covers the symbols between 'Z' and 'a', such as '_' (95), which become
        // negative as well.
        if(ch >= begin && ch <= end) {
            return ch - end;
        } else {
            return ch;
        }
    }

    public String getUnm() {
        return name;
    }

    public void setUnm(String unm) {
        this.name = unm;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getFnm() {
        return fnm;
    }

    public void setFnm(String fnm) {
        this.fnm = fnm;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getDepartId() {
        return departId;
    }

    public void setDepartId(String departId) {
        this.departId = departId;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getAccount() {
		return userId;
	}

	public void setAccount(String account) {
		this.userId = account;
	}

	public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    /**
     * Separate from departName; it is neither parcelled nor read from a cursor, so it only lives
     * as long as this object.
     */
    private String departmentName;

    /**
     * Reads a row whose columns start at index 0.
     */
    public void setCursor(Cursor cursor) {
        this.setCursor(cursor, 0);
    }

    /**
     * index is the column holding userId, and the next eleven columns must follow in the parcel
     * field order, with status read as an int. For example, with index 3, name comes from column 4
     * and status from column 14.
     */
    public void setCursor(Cursor cursor, int index) {
    	this.userId = cursor.getString(index + 0);
    	this.name = cursor.getString(index + 1);
        this.sex = cursor.getString(index + 2);
        this.fnm = cursor.getString(index + 3);
        this.py = cursor.getString(index + 4);
        this.position = cursor.getString(index + 5);
        this.departId = cursor.getString(index + 6);
        this.departName = cursor.getString(index + 7);
        this.mobile = cursor.getString(index + 8);
        this.email = cursor.getString(index + 9);
        this.photoUrl = cursor.getString(index + 10);
        this.status = cursor.getInt(index + 11);

    }

    @Override
    public String toString() {
        return "RXEmployee{" +
                "unm='" + name + '\'' +
                ", sex='" + sex + '\'' +
                ", fnm='" + fnm + '\'' +
                ", py='" + py + '\'' +
                ", position='" + position + '\'' +
                ", departId='" + departId + '\'' +
                ", departName='" + departName + '\'' +
                ", mobile='" + mobile + '\'' +
                ", mail='" + email + '\'' +
                ", url='" + photoUrl + '\'' +
                ", order='" + 16843242 + '\'' +
                ", type=" + 16843169 +
                ", account='" + userId + '\'' +
                ", departmentName='" + departmentName + '\'' +
                '}';
    }
}
