/*
 * Feeds the horizontal menu its item titles and icons from two arrays paired by index, with no
 * custom views, and turns each selection into a MenuSelectCallBack call. The returned lists are
 * Arrays.asList views over the arrays, so they are fixed in size.
 */
package com.yuntongxun.wbss.bottom.widget;

import android.view.View;

import com.yuntongxun.wbss.bottom.widget.horizontalscrollmenu.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BottomMenuAdapter extends BaseAdapter{
	private String[] titles;
	private Integer[] icons;
	private MenuSelectCallBack selectCallBack;

	public BottomMenuAdapter(String[] titles,Integer[] icons,MenuSelectCallBack callback){
		this.titles = titles;
		this.icons = icons;
		this.selectCallBack = callback;
	}
	
	@Override
	public List<String> getItemTexts() {
		return Arrays.asList(titles);
	}

	@Override
	public List<Integer> getItemIcons() {
		return Arrays.asList(icons);
	}

	@Override
	public List<View> getCustomViews() {
		// Returns a new empty list on every call.
		List<View> customViews = new ArrayList<View>();
		return customViews;
	}


	@Override
	public void setItemSelected(int position, boolean isChecked) {
		// isChecked is dropped; only the position is forwarded.
		selectCallBack.onMenuSelected(position);
	}
}
