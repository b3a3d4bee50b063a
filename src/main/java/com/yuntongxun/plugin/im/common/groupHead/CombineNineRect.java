/*
 * Splits a square area into square cells for 1 to 9 images, using 1×1, 1×2, 2×2, 2×3 or 3×3 grids.
 * Cells come in row order, and for 3, 5, 7 and 8 images the leading cells of the top row are
 * dropped and the leftover top cells are slid sideways to sit centred over the row below.
 */
package com.yuntongxun.plugin.im.common.groupHead;

import java.util.LinkedList;
import java.util.List;

/**
 * 创建小格子 最多九宫格
 * 
 */
public class CombineNineRect {
	/**
	 * 创建小格子 最多九宫格
	 * 
	 * @param size
	 *            传入的值不要大于9
	 */
	public static List<CombineBitmapEntity> createRects(int width, int height, int size) {
		// 当前有多少列
		ColumnRowCount columnRowCount = getColumnRowCount(size);// 根据多少张图片 进行 确定多少行 办多少列

		// 边长
		float length = (width - columnRowCount.columns * 2) / columnRowCount.columns;
		// 有底部有剩余
		float top = (height - columnRowCount.rows * (length + 2 * CombineBitmapEntity.divide)) / 2;

		// The side length uses integer division, so width 100 with 2 columns gives (100-4)/2 = 48.
		// top centres the rows vertically: with height 100 and one row of 48+2, it is (100-50)/2 =
		// 25.
		List<CombineBitmapEntity> combineBitmapEntities = new LinkedList<CombineBitmapEntity>();
		for (int i = 0; i < columnRowCount.rows; i++) {
			for (int j = 0; j < columnRowCount.columns; j++) {
				CombineBitmapEntity myBitmap = new CombineBitmapEntity();
				// Each cell starts 1 px in and has 2 px between neighbours; with length 48 the
				// columns sit at x = 1 and 51.
				myBitmap.y = 1 + top + i * 2 + i * length;
				myBitmap.x = j * 2 + 1 + j * length;
				myBitmap.height = length;
				myBitmap.width = length;
				combineBitmapEntities.add(myBitmap);
			}
		}

		// Cells are removed from the front, i.e. the top-left, and the adjusters index into the
		// shortened list.
		switch (size) {
		case 3:
			combineBitmapEntities.remove(0);
			adjustForThree(combineBitmapEntities);
			break;
		case 5:
			combineBitmapEntities.remove(0);
			adjustForFive(combineBitmapEntities);
			break;
		case 7:
			combineBitmapEntities.remove(0);// 要删除两个
			combineBitmapEntities.remove(0);// 要删除两个

			adjustForSeven(combineBitmapEntities);
			break;
		case 8:
			combineBitmapEntities.remove(0);
			adjustForEight(combineBitmapEntities);
			break;

		}

		return combineBitmapEntities;
	}

	/**
	 * For three images, the one remaining top cell moves halfway between the two bottom cells:
	 * with x values 1 and 51 it lands at 26.
	 */
	private static void adjustForThree(List<CombineBitmapEntity> combineBitmapEntities) {
		CombineBitmapEntity left, top, right;
		left = combineBitmapEntities.get(0);// left
		top = combineBitmapEntities.get(1);// top
		right = combineBitmapEntities.get(2);// right

		left.x = (top.x + right.x) / 2;

	}

	/**
	 * For five images (width 100, length 31, columns at 1, 34 and 67), the two top cells move to
	 * (1+34)/2 = 17.5 and (34+67)/2 = 50.5, sitting over the gaps of the three-cell row.
	 */
	private static void adjustForFive(List<CombineBitmapEntity> combineBitmapEntities) {
		CombineBitmapEntity rTop, rBottoem;
		rTop = combineBitmapEntities.get(0);
		rBottoem = combineBitmapEntities.get(3);
		rTop.x = (rBottoem.x + combineBitmapEntities.get(2).x) / 2;

		rTop = combineBitmapEntities.get(1);
		rBottoem = combineBitmapEntities.get(3);
		rTop.x = (rBottoem.x + combineBitmapEntities.get(1).x) / 2;

	}

	/**
	 * For seven images, the single top cell takes the mean x of the three middle-row cells,
	 * (1+34+67)/3 = 34, which is the middle column.
	 */
	private static void adjustForSeven(List<CombineBitmapEntity> combineBitmapEntities) {
		CombineBitmapEntity rTop, rBottoem;
		rTop = combineBitmapEntities.get(0);
		rBottoem = combineBitmapEntities.get(3);
		rTop.x = (combineBitmapEntities.get(1).x + combineBitmapEntities.get(2).x + rBottoem.x) / 3;

	}

	/**
	 * For eight images, the two top cells move to (1+34)/2 = 17.5 and (34+67)/2 = 50.5 for width
	 * 100, sitting between the columns of the full row beneath.
	 */
	private static void adjustForEight(List<CombineBitmapEntity> combineBitmapEntities) {
		CombineBitmapEntity rTop, rBottoem;
		rTop = combineBitmapEntities.get(0);
		rBottoem = combineBitmapEntities.get(2);
		rTop.x = (rBottoem.x + combineBitmapEntities.get(3).x) / 2;

		rTop = combineBitmapEntities.get(1);
		rBottoem = combineBitmapEntities.get(3);
		rTop.x = (rBottoem.x + combineBitmapEntities.get(4).x) / 2;

	}

	/**
	 * 获取是多少行 多少列
	 */
	private static ColumnRowCount getColumnRowCount(int size) {
		// Constructor order is (rows, columns, count); any size outside 1 to 9 falls back to a
		// single full cell.
		ColumnRowCount columnRowCount;
		switch (size) {
		case 1:
			columnRowCount = new ColumnRowCount(1, 1, size);
			break;
		case 2:
			columnRowCount = new ColumnRowCount(1, 2, size);
			break;
		case 3:
		case 4:
			columnRowCount = new ColumnRowCount(2, 2, size);
			break;
		case 5:
		case 6:
			columnRowCount = new ColumnRowCount(2, 3, size);
			break;
		case 7:
		case 8:
		case 9:
			columnRowCount = new ColumnRowCount(3, 3, size);
			break;
		default:
			columnRowCount = new ColumnRowCount(1, 1, size);
			break;
		}
		return columnRowCount;
	}

	private static class ColumnRowCount {
		int rows;
		int columns;
		int count;

		public ColumnRowCount(int rows, int columns, int count) {
			this.rows = rows;
			this.columns = columns;
			this.count = count;
		}

		@Override
		public String toString() {
			return "ColumnRowCount [rows=" + rows + ", columns=" + columns + ", count=" + count
					+ "]";
		}

	}

}
