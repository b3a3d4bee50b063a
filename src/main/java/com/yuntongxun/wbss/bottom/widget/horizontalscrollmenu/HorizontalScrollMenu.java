/*
 * A horizontally scrollable bar of radio buttons built from an adapter's texts and icons.
 * setAdapter links the adapter back to the menu and rebuilds every button. A checked-change
 * listener on the RadioGroup then clears the old highlight, marks the tapped button, scrolls it
 * toward the screen centre and reports its index to the adapter, together with whether it was
 * tapped before. The buttons list and the itemClicked array are indexed in step with the adapter's
 * text list. Padding setters only reach buttons created or tapped after the call.
 */
package com.yuntongxun.wbss.bottom.widget.horizontalscrollmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.yuntongxun.plugin.common.common.utils.NotificationUtil;
import com.yuntongxun.wbss.R;

import java.util.ArrayList;
import java.util.List;

public class HorizontalScrollMenu extends LinearLayout {

	private Context context;
	private HorizontalScrollView scrollView;
	private RadioGroup radioGroup;
	private List<RadioButton> buttons = new ArrayList<RadioButton>();
	private BaseAdapter adapter;
	private List<String> itemTexts;
	private List<Integer> itemIcons;
	/**
	 * One flag per item, rebuilt on every adapter load; a flag turns true after that item's first
	 * tap, so later taps report true.
	 */
	private boolean[] itemClicked; //标识子按钮是否被点击
	private List<View> customViews; //用户自定义的view
	/**
	 * These pixel defaults are replaced in the constructor by dp-based values.
	 */
	private int menuItemPaddingLeft = 25;
	private int menuItemPaddingTop = 15;
	private int menuItemPaddingRight = 25;
	private int menuItemPaddingBottom = 15;
	private int iconSize;
	private boolean swiped = true;//是否可滚动

	public HorizontalScrollMenu(Context context) {
		this(context, null);
	}

	public HorizontalScrollMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorizontalScrollMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// Paddings and icon size are density scaled, so 8dp at density 2 gives 16px.
		menuItemPaddingLeft = dpToPx(context, 8);
		menuItemPaddingRight  = dpToPx(context, 8);
		menuItemPaddingTop = dpToPx(context, 5);
		menuItemPaddingBottom = dpToPx(context, 5);
		iconSize = dpToPx(context, 29);
		// With attachToRoot true the returned root is this view, so the lookups below search the
		// inflated layout inside it.
		View root = LayoutInflater.from(context).inflate(R.layout.horizontal_scroll_menu, this, true);
		radioGroup = (RadioGroup) root.findViewById(R.id.rg_items);
		scrollView = (HorizontalScrollView) root.findViewById(R.id.hsv_menu);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// getWidth and getHeight reflect the last layout pass, so the first measure can log 0.
		Log.i(NotificationUtil.TAG, String.format("onMeasure width = %d,height=%d", getWidth(), getHeight()));
	}

	public void setAdapter(BaseAdapter adapter) {
		// A null adapter is ignored and the previous adapter and buttons stay in place.
		if(adapter == null) return;
		adapter.setScrollMenu(this);
		this.adapter = adapter;
		loadAdapterData(adapter);
	}
	
	/**
	 * position must be an existing button index; icon is a drawable resource id drawn as an
	 * iconSize square above the text.
	 */
	public void setItemTextAndIcon(int position, String text, int icon) {
		buttons.get(position).setText(text);
		Drawable drawable = getResources().getDrawable(icon);
		drawable.setBounds(0, 0, iconSize, iconSize);
		buttons.get(position).setCompoundDrawables(null, drawable, null, null);
	}
	
	private void loadAdapterData(BaseAdapter adapter) {
		if(adapter == null) {
			return;
		}
		itemTexts = adapter.getItemTexts();
		itemIcons = adapter.getItemIcons();
		// Texts must be non-null here because size() runs before createButtons checks for null.
		itemClicked = new boolean[itemTexts.size()];
		createButtons(itemTexts, itemIcons);
		customViews = adapter.getCustomViews();
		checkCustomViews(customViews);
	}
	
	/**
	 * icons needs at least as many entries as text. An empty text list leaves the existing buttons
	 * and listener unchanged.
	 */
	private void createButtons(List<String> text, List<Integer> icons) {
		if(text == null || text.size() == 0) {
			return;
		}
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
		// Clearing both the group and the list keeps buttons aligned with the group's children, so
		// an index in one matches the other.
		radioGroup.removeAllViews();
		buttons.clear();
		for(int i = 0; i < text.size(); i++) {
			RadioButton button = (RadioButton) LayoutInflater.from(context).inflate(R.layout.menu_item, null);
			button.setTextColor(getResources().getColor(R.color.font_bar));
			button.setText(text.get(i));
			Drawable drawable = getResources().getDrawable(icons.get(i));
			drawable.setBounds(0, 0, iconSize, iconSize);
			button.setCompoundDrawables(null, drawable, null, null);
			button.setGravity(Gravity.CENTER);
			button.setPadding(menuItemPaddingLeft, menuItemPaddingTop, menuItemPaddingRight, menuItemPaddingBottom);
			radioGroup.addView(button);
			buttons.add(button);
		}
		// Gives every new button the bar background in the unselected state.
		resetButtonStyles();
	}
	
	private void checkCustomViews(List<View> customViews) {
		if(customViews == null || customViews.size() == 0) {
			return;
		}
	}
	
	public void setColorList(int list) {
	}
	
	public void setCheckedBackground(int drawable) {
	}
	
	/**
	 * Scrolls by the gap between the button's centre and the window centre. For example, a window
	 * 1080 wide and a 100-wide button at x=900 give 900 - 540 + 50 = 410px to the right.
	 */
	private void scrollToButton(RadioButton button) {
		int windowWidth = getResources().getDisplayMetrics().widthPixels;
		int[] location = new int[2];
		button.getLocationInWindow(location);
		scrollView.smoothScrollBy(location[0] - windowWidth / 2 + button.getWidth() / 2, 0);
	}
	
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
			// The visible highlight comes from the selected state, so every button is cleared
			// before the tapped one is marked.
			resetButtonStyles();//消除原先选中项
			radioButton.setSelected(true);
			radioButton.setPadding(menuItemPaddingLeft, menuItemPaddingTop, menuItemPaddingRight, menuItemPaddingBottom);
			// If the button is not found in the list, index stays 0 and item 0 is reported.
			int index = 0;
			for(int i = 0; i < buttons.size(); i++) {
				if(buttons.get(i) == radioButton) {
					index = i;
				}
			}
			scrollToButton(radioButton);
			// The flag is read before it is set, so the first tap on an item passes false and
			// every later tap passes true.
			adapter.setItemSelected(index, itemClicked[index]);
			itemClicked[index] = true;
			radioButton.setChecked(false);
		}
	};

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// position must be a valid button index. Checking the button goes through
			// checkedChangeListener, so page changes produce the same highlight, scrolling and
			// adapter callback as a tap.
			buttons.get(position).setChecked(true);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
	/**
	 *	 重置工具栏所有button状态
	 */
	private void resetButtonStyles() {
		// Guards against the group not having been found in the inflated layout.
		if(radioGroup != null) {
			for(int i = 0; i < radioGroup.getChildCount(); i++) {
				radioGroup.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.bg_bar));
				radioGroup.getChildAt(i).setSelected(false);
			}
		}
	}
	
	public void setMenuItemPaddingLeft(int menuItemPaddingLeft) {
		this.menuItemPaddingLeft = menuItemPaddingLeft;
	}

	public void setMenuItemPaddingTop(int menuItemPaddingTop) {
		this.menuItemPaddingTop = menuItemPaddingTop;
	}

	public void setMenuItemPaddingRight(int menuItemPaddingRight) {
		this.menuItemPaddingRight = menuItemPaddingRight;
	}

	public void setMenuItemPaddingBottom(int menuItemPaddingBottom) {
		this.menuItemPaddingBottom = menuItemPaddingBottom;
	}

	public void setSwiped(boolean swiped) {
		this.swiped = swiped;
	}

	/**
	 *	 点亮某一项
	 * @param i
	 * @param isClicked
	 */
	public void setItemSelected(int i, boolean isClicked) {
		// Changes only this button's selected state, without clearing the others or notifying the
		// adapter.
		buttons.get(i).setSelected(isClicked);
	}
	
	
	public int dpToPx(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 29dp at density 1.5 is 43.5 +
        // 0.5, which gives 44.
        return (int)(value * scale + 0.5f);
    }
}
