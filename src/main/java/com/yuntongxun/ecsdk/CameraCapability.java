/*
 * Holds one camera capture format (format index, frame size, maximum frame rate) along with the id
 * of the camera it belongs to, and carries it across Android parcels. The reading constructor and
 * writeToParcel agree on a fixed four-int layout, and CREATOR builds instances from that layout.
 * This is how CameraInfo rebuilds its caps array from a parcel.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Camera capability.
 */
public class CameraCapability implements Parcelable {
  /** Camera capture format index. */
  public int index;
  
  /** Camera image width. */
  public int width;
  
  /** Camera image height. */
  public int height;
  
  /** Camera maximum frames per second. */
  public int maxFPS;

  
  public int cameraIndex;//底层摄像头id

  public CameraCapability() {

	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. cameraIndex is not part of
	 * the parcel layout, so it is left at 0 here.
	 */
	protected CameraCapability(Parcel in) {
		index = in.readInt();
		width = in.readInt();
		height = in.readInt();
		maxFPS = in.readInt();
	}

	public int getCameraIndex() {
	  return cameraIndex;
	}
  
  public int getHeight ()
	{
		return height;
	}
	public int getWidth ()
	{
		return width;
	}

	public void setCameraIndex(int cameraIndex) {
	  this.cameraIndex = cameraIndex;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(index);
		out.writeInt(width);
		out.writeInt(height);
		out.writeInt(maxFPS);
	}

	/**
	 * Parcel calls this when rebuilding objects, for example for each element that CameraInfo's
	 * readParcelableArray restores.
	 */
	public static final Parcelable.Creator<CameraCapability> CREATOR = new Parcelable.Creator<CameraCapability>() {

		@Override
		public final CameraCapability createFromParcel(Parcel source) {
			return new CameraCapability(source);
		}

		@Override
		public final CameraCapability[] newArray(int size) {
			return new CameraCapability[size];
		}
	};
	
}
