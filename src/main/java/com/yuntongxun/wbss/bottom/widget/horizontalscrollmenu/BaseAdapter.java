/*
 * Supplies a HorizontalScrollMenu with item texts, icons and custom views, and receives each
 * tapped item's index and whether it was tapped before.
 */
package com.yuntongxun.wbss.bottom.widget.horizontalscrollmenu;

import android.view.View;

import java.util.List;

public abstract class BaseAdapter {
	
	private HorizontalScrollMenu scrollMenu;
	
	public abstract List<String> getItemTexts();
	public abstract List<Integer> getItemIcons();
	public abstract List<View> getCustomViews();
	public abstract void setItemSelected(int position, boolean isClicked);
	
	public void setScrollMenu(HorizontalScrollMenu scrollMenu) {
		this.scrollMenu = scrollMenu;
	}

}
