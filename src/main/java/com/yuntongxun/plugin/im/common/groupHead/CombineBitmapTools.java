/*
 * Builds one group image from up to four bitmaps. CombineNineRect lays out one cell per image,
 * each image is cropped and scaled to its cell, and the thumbnails are then painted one at a time
 * onto a grey-blue square.
 */
package com.yuntongxun.plugin.im.common.groupHead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.ThumbnailUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 合成bitmap
 * 
 */
public class CombineBitmapTools {

	/**
	 * 创建组合后的图片
	 * 
	 * @param width
	 *            创建ImageView的宽
	 * @param height
	 *            创建ImageView的高 单位是像素
	 * @param bitmaps
	 *            要组合的图片的集合
	 * @return 如果不要显示图片 返回null
	 */
	public static Bitmap createCombinedBitmap(Context context, int width, int height,
			List<Bitmap> bitmaps) {
		// With no images there is nothing to draw, and null means no picture should be shown.
		if (bitmaps == null || bitmaps.size() == 0) {
			return null;
		}

		// Only the first four images are used; subList is a view over the caller's list.
		if (bitmaps.size() >= 4)// 如果大于4张那么直接截取前4个
		{
			bitmaps = bitmaps.subList(0, 4);
		}

		int size = bitmaps.size();
		// 每个小矩形的x y 坐标 偏移
		List<CombineBitmapEntity> rects = CombineNineRect.createRects(width, height, size);

		List<Bitmap> childbBitmaps = new ArrayList<Bitmap>();
		// 缩放图片的大小 给小矩形
		for (int index = 0; index < size; index++) {
			Bitmap item = bitmaps.get(index);
			CombineBitmapEntity myBitmap = rects.get(index);
			// Each image is center-cropped to its cell's size, with the float size truncated to
			// int, so rects.get(index) and childbBitmaps.get(index) line up.
			item = ThumbnailUtils.extractThumbnail(item, (int) (myBitmap.width),
					(int) (myBitmap.height));
			childbBitmaps.add(item);
		}

		Bitmap output = drawAllBitmaps(rects, childbBitmaps, width, height);
		return output;

	}

	/**
	 * 画出组合后的大图
	 * 
	 * @param rects
	 *            要贴的小矩形
	 * @param bitmaps
	 *            各个小矩形对应的图片
	 */
	private static Bitmap drawAllBitmaps(List<CombineBitmapEntity> rects, List<Bitmap> bitmaps,
			int width, int height) {
		// RGB_565 has no alpha, so the #d1dedf fill shows in every gap between the cells.
		Bitmap bitMap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitMap);
		canvas.drawColor(Color.parseColor("#d1dedf"));
		canvas.drawBitmap(bitMap, 0, 0, null);
		for (int i = 0; i < rects.size(); i++) {
			CombineBitmapEntity myBitmap = rects.get(i);
			// Each step returns a new composite and recycles the previous composite and the
			// thumbnail, so only the final bitmap survives.
			bitMap = drawBitmapAt(bitMap, bitmaps.get(i), new PointF(myBitmap.x, myBitmap.y));
		}
		return bitMap;
	}

	/**
	 * 作用在于将各个图片相组合 又要保证是线性绘画 采用了是canvas.drawBitmap
	 */
	private static Bitmap drawBitmapAt(Bitmap bit1, Bitmap bit2, PointF point) {
		Bitmap output = null;
		// When any input is null the result is null, and on the next pass that null is the base,
		// so one missing thumbnail makes the whole result null.
		if (bit1 != null && bit2 != null && point != null) {
			output = Bitmap.createBitmap(bit1.getWidth(), bit1.getHeight(),
					Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(output);

			canvas.drawBitmap(bit1, 0, 0, null);
			canvas.drawBitmap(bit2, point.x, point.y, null);
			canvas.save();
			canvas.restore();
			// Both inputs are recycled only after being drawn onto output, so they must not be
			// used again after this call.
			if (bit1 != null) {
				bit1.recycle();
			}
			if (bit2 != null) {
				bit2.recycle();
			}
		}
		return output;

	}
}
