/*
 * Holds a group's settings (its id, a Rule and an ApplePush choice) and moves them across Android
 * Parcels. writeToParcel and the private Parcel constructor share one fixed layout of three
 * strings: the group id, then the rule name, then the push name, so both must change together.
 * Enum constants travel by name, so renaming one breaks reading of data written before the rename.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群组配置
 */
public class ECGroupOption implements Parcelable {
    /**
     * 群组限制规则
     */
    public enum Rule {
        NONE,
        NORMAL,
        SILENCE
    }

    /**
     * 是否推送使用
     */
    public enum ApplePush {
        NONE,
        PUSH,
        UN_PUSH
    }

    /**
     * The defaults are NORMAL and PUSH, and writeToParcel writes these same two values in place of
     * a field that has been set to null.
     */
    private Rule rule = Rule.NORMAL;
    private ApplePush push = ApplePush.PUSH;
    private String groupId;

    public static final Creator<ECGroupOption> CREATOR = new Creator<ECGroupOption>() {
        @Override
        public ECGroupOption createFromParcel(Parcel in) {
            return new ECGroupOption(in);
        }

        @Override
        public ECGroupOption[] newArray(int size) {
            return new ECGroupOption[size];
        }
    };

    public ECGroupOption() {
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public Rule getRule() {
        return rule;
    }

    public void setRule(Rule rule) {
        this.rule = rule;
    }

    public ApplePush getPush() {
        return push;
    }

    public void setPush(ApplePush push) {
        this.push = push;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupId);
        // Writing NORMAL instead of null means Rule.valueOf on the read side never receives a null
        // name.
        if(this.rule == null) {
            dest.writeString(Rule.NORMAL.name());
        } else {
            dest.writeString(this.rule.name());
        }
        if(this.push == null) {
            dest.writeString(ApplePush.PUSH.name());
        } else {
            dest.writeString(this.push.name());
        }
    }

    private ECGroupOption(Parcel in) {
        this.groupId = in.readString();
        // Reads in the same order as writeToParcel; a name that matches no constant makes valueOf
        // throw IllegalArgumentException.
        this.rule = Rule.valueOf(in.readString());
        this.push = ApplePush.valueOf(in.readString());
    }

    public ECGroupOption(String groupId) {
        this.groupId = groupId;
    }
}
