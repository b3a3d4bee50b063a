/*
 * Holds one conference abstract record: its ids, text, timestamps, member and type. It can be
 * passed between Android components as a Parcel. writeToParcel and the Parcel constructor handle
 * the same six fields in the same order, so a change to one must be mirrored in the other. The
 * type is set only through its field default or setType.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A mutable bean whose setters store values as given. It implements Parcelable so it can travel in
 * Bundles and Intents, with CREATOR as the entry point for rebuilding it.
 */
public class ECConfAbstract  implements Parcelable{
    /**
     * 摘要信息id
     */
    private String abstractId; 
    
    /**
     * 会议id
     */
    private String confId;
    
    /**
     * 摘要数据内容
     */
    private String abstractData;
    
    /**
     * 摘要信息创建时间
     */
    private String createTime;
    
    /**
     * 摘要信息更新时间
     */
    private String updateTime;
    
    /**
     * 指定会议成员信息
     */
    private ECAccountInfo member;
    
    /**
     * 会议摘要分类
     */
    private ECConferenceEnums.ECConfAbstractType type = ECConferenceEnums.ECConfAbstractType.ECConfAbstractType_Private;


	@Override
	public int describeContents() {
		// Returns 0 because no field written to the parcel carries a file descriptor.
		return 0;
	}
    
    public ECConferenceEnums.ECConfAbstractType getType() {
		return type;
	}

	public void setType(ECConferenceEnums.ECConfAbstractType type) {
		this.type = type;
	}

	public String getAbstractData() {
        return abstractData;
    }

    public void setAbstractData(String abstractData) {
        this.abstractData = abstractData;
    }

    public String getAbstractId() {
        return abstractId;
    }

    public void setAbstractId(String abstractId) {
        this.abstractId = abstractId;
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    
    public ECAccountInfo getMember() {
		return member;
	}

	public void setMember(ECAccountInfo member) {
		this.member = member;
	}

	public String getUpdateTime() {
        return updateTime;
    }

	public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
	
	public ECConfAbstract() {
	}

	/**
	 * Reads confId, abstractId, abstractData, createTime, updateTime and then member, in exactly
	 * the order writeToParcel writes them. Swapping two reads would put each value into the wrong
	 * field. member is read with ECAccountInfo's class loader so its nested Parcelable can be
	 * resolved.
	 */
	protected ECConfAbstract(Parcel in) {
		confId = in.readString();
		abstractId = in.readString();
		abstractData = in.readString();
		createTime = in.readString();
		updateTime = in.readString();
		member = in.readParcelable(ECAccountInfo.class.getClassLoader());
	}

	/**
	 * Android looks up this static field by name to rebuild instances. createFromParcel delegates
	 * to the protected constructor, and newArray gives a typed array of nulls.
	 */
	public static final Creator<ECConfAbstract> CREATOR = new Creator<ECConfAbstract>() {
		@Override
		public ECConfAbstract createFromParcel(Parcel in) {
			return new ECConfAbstract(in);
		}

		@Override
		public ECConfAbstract[] newArray(int size) {
			return new ECConfAbstract[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order here is the read order in the Parcel constructor. member goes last through
		// writeParcelable with the caller's flags.
		dest.writeString(confId);
		dest.writeString(abstractId);
		dest.writeString(abstractData);
		dest.writeString(createTime);
		dest.writeString(updateTime);
		dest.writeParcelable(member, flags);
	}
}
