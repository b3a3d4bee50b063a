/*
 * Describes one camera by index and name together with its list of CameraCapability formats, and
 * parcels all three. The writer and the reading constructor share the order index, name,
 * capability array. An empty capability list is written as a null array, so the reader can always
 * tell where the array ends.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class CameraInfo implements Parcelable {
  public String name;
  public int    index;
  public CameraCapability[] caps;
  
  public CameraInfo() {
  }

  /**
   * Because an absent or zero-length array leaves caps null rather than empty, callers must check
   * for null before iterating.
   */
  protected CameraInfo(Parcel in) {
	index = in.readInt();
    name = in.readString();
	
	// The element class loader is passed so that each item is rebuilt through
	// CameraCapability.CREATOR. This is what lets the cast below succeed.
	Parcelable[] capArray = in.readParcelableArray(CameraCapability.class.getClassLoader());
	if (capArray != null && capArray.length > 0) {
		 caps = new CameraCapability[capArray.length];
		 for(int i = 0 ;i < capArray.length;i++){
			 caps[i] = (CameraCapability) capArray[i];
		 }
	}
  }
    
    @Override
    public int describeContents() {
    	return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
	  	// These writes must stay in the same order as the reads in the Parcel constructor.
	  	out.writeInt(index);
	  	out.writeString(name);
	  	// An empty or missing array is written as the null array's length, -1, so the reader's
	  	// array read does not take the next item's bytes.
	  	if(caps!=null && caps.length > 0){
	  		out.writeParcelableArray(caps, flags);
	  	} else {
	  		out.writeInt(-1);
	  	}
    }
    
    public static final Creator<CameraInfo> CREATOR = new Creator<CameraInfo>() {
        @Override
        public CameraInfo createFromParcel(Parcel source) {
            return new CameraInfo(source);
        }

        @Override
        public CameraInfo[] newArray(int size) {
            return new CameraInfo[size];
        }
    };

}
