/*
 * Holds one cell's position and square size in a combined group image; divide is a spacing shared
 * by all cells.
 */
package com.yuntongxun.plugin.im.common.groupHead;

public class CombineBitmapEntity {
	public static int divide = 1;
	public float x;
	public float y;
	public float width;
	public float height;
	public int index = -1;

	@Override
	public String toString() {
		return "MyBitmap [x=" + x + ", y=" + y + ", width=" + width + ", height=" + height
				+ ", devide=" + divide + ", index=" + index + "]";
	}

}
