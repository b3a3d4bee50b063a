/*
 * An Android bottom toolbar that hosts the horizontal menu, a container holding one picker panel
 * at a time, and the page index control, and that acts as the presenter's view. Menu taps reach
 * onMenuSelected and go to the presenter, which calls back into showPenMenu, showColorPicker or
 * showStylePicker. Those methods inflate a panel into menuContainer and report its height, or 0
 * when it closes, through bottomDataCallBack. Picker controls send colour, width and style changes
 * back to the presenter, and the page buttons forward to its navigation methods.
 * setBottomDataCallBack must be called before the first menu tap, because every show method uses
 * that callback without a null check.
 */
package com.yuntongxun.wbss.bottom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.yuntongxun.plugin.common.common.utils.NotificationUtil;
import com.yuntongxun.wbss.R;
import com.yuntongxun.wbss.bottom.presenter.BottomBarPresenter;
import com.yuntongxun.wbss.bottom.presenter.BottomBarPresenterImpl;
import com.yuntongxun.wbss.bottom.view.BottomBarView;
import com.yuntongxun.wbss.bottom.widget.horizontalscrollmenu.HorizontalScrollMenu;
import com.yuntongxun.wbss.main.callback.BottomDataCallBack;
import com.yuntongxun.wbss.main.callback.FileSelectClickCallBack;
import com.yuntongxun.wbss.main.callback.OnFileSelectClickListener;
import com.yuntongxun.wbss.utils.WbssCode;

public class BottomBarControllerView extends LinearLayout implements View.OnClickListener,BottomBarView,MenuSelectCallBack{
	
	/**
	 * Height of the most recently opened picker panel, read after layout and reported through
	 * bottomDataCallBack.
	 */
	private int menuHeight;
	private OnFileSelectClickListener fileSelectListener;
	private HorizontalScrollMenu menu;
	private LinearLayout menuContainer;
	/**
	 * Icons at indexes 0 to 4 line up with positions 0 to 4 in onMenuSelected.
	 */
	private Integer[] menuIcons;
	private String[] menuTitles;
	private PageIndexView pageIndexView;
	
	private BottomBarPresenter presenter;
	private FileSelectClickCallBack fileSelectCallBack;
	private BottomDataCallBack bottomDataCallBack;
	/**
	 * Style buttons and the pen-style values they stand for, paired by index; both arrays are
	 * rebuilt each time the style picker opens.
	 */
	private View[] styleViews;
	private int[] styleValues;

	/**
	 * Working line width for the style picker. It is seeded from the presenter when the picker
	 * opens and kept within 1 to 12 by the plus and minus buttons.
	 */
	int lineWidth;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Log.i(TAG, String.format("onMeasure width = %d,height=%d", getWidth(), getHeight()));
	}

	private Context context;

	public BottomBarControllerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public BottomBarControllerView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}

	/**
	 * Order matters here: the layout is inflated before any findViewById call, and the presenter
	 * exists before the adapter and page callbacks that call into it.
	 */
	public void initView(){
		inflate(getContext(), R.layout.layout_bottom_control, this);
		presenter = new BottomBarPresenterImpl(this);
		menuTitles = getResources().getStringArray(R.array.text_bottom_bar);
		menuIcons = new Integer[]{R.mipmap.btn_pen_sel, R.drawable.btn_pen_color, R.drawable.btn_pen_shape
				, R.drawable.btn_doc_opera, R.drawable.btn_wbss_clear};
        menu = (HorizontalScrollMenu) findViewById(R.id.hsm_bottombar);
        menu.setSwiped(false);
        // Swiping is turned off, and the adapter forwards taps to onMenuSelected on this view.
        menu.setAdapter(new BottomMenuAdapter(menuTitles, menuIcons, this));
        menuContainer = (LinearLayout) findViewById(R.id.fragment_menu);
        // The click listener makes the panel container clickable, so taps on its background stop
        // here; onClick itself does nothing.
        menuContainer.setOnClickListener(this);
        pageIndexView = (PageIndexView) findViewById(R.id.pi_show);
        pageIndexView.setPageCallback(new PageIndexView.PageCallback() {
            @Override
            public void onPreviousPage() {
                presenter.registerGotoPageListener();
            }

            @Override
            public void onNextPage() {
                presenter.unregisterGotoPageListener();
            }

            @Override
            public void onPageJump(int page) {
                presenter.gotoPage(page);
            }
        });
		// The -1 makes the presenter fall back to its cached width of 3, so the starting width
		// reaches FunManager.
		presenter.setLineWidth(-1);
	}


	@Override
	public void onClick(View view) {
	}

	@Override
	public void showPenMenu(boolean show) {
		// Item 0's label and icon follow the tool: the pen text and icon when show is true, the
		// eraser ones otherwise.
		menu.setItemTextAndIcon(0, show ? "\u753b\u7b14\u5de5\u5177" : "\u6a61\u76ae\u5de5\u5177"
				, show ? R.mipmap.btn_pen_sel : R.mipmap.btn_earse_sel);
		// Hides any open panel and reports a height of 0. The two picker toggles show their panel
		// again right after this call.
		menuContainer.setVisibility(GONE);
		bottomDataCallBack.onBottomData(0);
	}


	@Override
	public void showColorPicker(boolean show, int color, int thumbOffset) {
		if (show) {
			// inflateMenuLayout replaces whatever panel was shown before.
			final View menuView = inflateMenuLayout(R.layout.item_menu_color);
			// The height is not known until the panel is laid out, so it is read in a posted
			// runnable rather than here.
			menuView.post(new Runnable() {
				@Override
				public void run() {
					BottomBarControllerView.this.menuHeight = menuView.getHeight();
					bottomDataCallBack.onBottomData(menuHeight);
				}
			});
			final ColorPickBar bar = (ColorPickBar) menuView.findViewById(R.id.view_color);
			// The offset and colour come from the presenter's cache, so a reopened picker shows
			// the last choice; the first open uses offset 20 and colour 0.
			bar.setCurrentThumbOffset(thumbOffset);
			bar.setCurrentColor(color);
			bar.setOnColorChangerListener(new ColorPickBar.ColorChangeListener() {
				@Override
				public void onColorChanged(int color) {
					// Each change sends the new colour together with the bar's current thumb
					// offset, which the presenter caches for the next open.
					int currentThumbOffset = bar.getCurrentThumbOffset();
					presenter.setPenColor(color, currentThumbOffset);
				}
			});
		} else {
			// Closing reports a height of 0, hides the container and unselects menu item 1.
			bottomDataCallBack.onBottomData(0);
			menuContainer.setVisibility(GONE);
			menu.setItemSelected(1, false);
		}
	}

	@Override
	public void showStylePicker(boolean show, int lineWidth, int penStyle) {
		if (show) {
			// Seeds the working width from the presenter, so plus and minus start from the cached
			// value, for example 3 on first open.
			this.lineWidth = lineWidth;
			final View menuView = inflateMenuLayout(R.layout.item_menu_style);
			menuView.post(new Runnable() {
				@Override
				public void run() {
					BottomBarControllerView.this.menuHeight = menuView.getHeight();
					bottomDataCallBack.onBottomData(menuHeight);
				}
			});
			styleViews = new View[]{menuView.findViewById(R.id.iv_style_beeline)
					, menuView.findViewById(R.id.iv_style_free)
					, menuView.findViewById(R.id.iv_style_quad)
					, menuView.findViewById(R.id.iv_style_tria)};
			// Index i of styleViews stands for pen style styleValues[i]: index 0 is style 2, index
			// 1 is style 1, index 2 is style 3 and index 3 is style 4.
			styleValues = new int[] {2, 1, 3, 4};
			final ImageButton minusButton = ((ImageButton) menuView.findViewById(R.id.ib_minus));
			final ImageButton plusButton = ((ImageButton) menuView.findViewById(R.id.ib_plus));
			final ProgressBar bar = (ProgressBar) menuView.findViewById(R.id.pb_line_width);
			// A maximum of 12 matches the plus button's upper bound, so the bar is full at the
			// widest line.
			bar.setMax(12);
			bar.setProgress(lineWidth);
			minusButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Decrements but never below 1: 3 becomes 2 and 1 stays 1. The bar and the
					// presenter both receive the new value.
					BottomBarControllerView.this.lineWidth = BottomBarControllerView.this.lineWidth > 1 ? (BottomBarControllerView.this.lineWidth -= 1) : 1;
					bar.setProgress(BottomBarControllerView.this.lineWidth);
					presenter.setLineWidth(BottomBarControllerView.this.lineWidth);
				}
			});
			plusButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Increments but never above 12: 11 becomes 12 and 12 stays 12.
					BottomBarControllerView.this.lineWidth = BottomBarControllerView.this.lineWidth < 12 ? (BottomBarControllerView.this.lineWidth += 1) : 12;
					bar.setProgress(BottomBarControllerView.this.lineWidth);
					presenter.setLineWidth(BottomBarControllerView.this.lineWidth);
				}
			});
			((LinearLayout) findViewById(R.id.ll_beeline)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// These rows are found from this view, inside the panel just added, and each
					// enum ordinal is used directly as a styleViews index.
					setLineStyleShow(WbssCode.PenStyle.BEELINE.ordinal());
				}
			});
			((LinearLayout) findViewById(R.id.ll_free)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setLineStyleShow(WbssCode.PenStyle.FREE.ordinal());
				}
			});
			((LinearLayout) findViewById(R.id.ll_quad)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setLineStyleShow(WbssCode.PenStyle.QUAD.ordinal());
				}
			});
			((LinearLayout) findViewById(R.id.ll_tria)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setLineStyleShow(WbssCode.PenStyle.TRIA.ordinal());
				}
			});
			// Selects the button whose value equals the cached style, which also sends that style
			// again. For example, penStyle 1 selects index 1; if no value matches, no button is
			// selected.
			for (int i = 0; i < styleValues.length; i++) {
				if (styleValues[i] == penStyle) {
					setLineStyleShow(i);
				}
			}
		} else {
			// Closing unselects menu item 2, reports a height of 0 and hides the container.
			menu.setItemSelected(2, false);
			bottomDataCallBack.onBottomData(0);
			menuContainer.setVisibility(GONE);
		}

	}

	/**
	 * value is an index into styleViews, not a style value. The matching view is marked selected
	 * and its mapped style is sent to the presenter, while every other view is unselected.
	 */
	private void setLineStyleShow(int value) {
		for (int i = 0; i < styleViews.length; i++) {
			if (i == value) {
				styleViews[i].setSelected(true);
				presenter.setPenStyle(styleValues[i]);
			} else {
				styleViews[i].setSelected(false);
			}
		}
	}

	@Override
	public void hideMenu() {
		// Hides the panel but, unlike the picker close branches, reports no height change.
		menuContainer.setVisibility(GONE);
	}

	@Override
	public void updatePageIndex(int currentPage, int totalPages) {
		pageIndexView.setPageInfo(currentPage, totalPages);
	}

	private static final String TAG = NotificationUtil.TAG;

	/**
	 * Leaves the container holding only the new panel. Old panels are removed, the layout is
	 * inflated without a parent, and it is added with wrap-content size and weight 1 using
	 * LinearLayout params, since this class is a LinearLayout.
	 */
	public View inflateMenuLayout(int layoutId) {
		menuContainer.setVisibility(VISIBLE);
		menuContainer.removeAllViews();
		View menuItemView = LayoutInflater.from(context).inflate(layoutId, null);
		ViewGroup.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 1);
		menuItemView.setLayoutParams(layoutParams);
		menuContainer.addView(menuItemView);
		return menuItemView;
	}

	public void setOnFileSelectClickListener(OnFileSelectClickListener l){
		fileSelectListener = l;
	}

	public void setFileSelectCallBack(FileSelectClickCallBack f){
		this.fileSelectCallBack = f;
	}


	public void setBottomDataCallBack(BottomDataCallBack bd){
		this.bottomDataCallBack = bd;
	}

	@Override
	public void onMenuSelected(int position) {
		// Positions 0 to 4 map to the pen toggle, colour picker, style picker, document menu and
		// clear page; any other position is ignored.
		switch (position){
			case 0:{
				presenter.togglePen();
			}
			break;
			case 1:{
				presenter.toggleColorPicker();
			}
			break;
			case 2:{
				presenter.toggleStylePicker();
			}
			break;
			case 3:{
				presenter.toggleDocMenu();
			}
			break;
			case 4:{
				presenter.clearPage();
			}
			break;
		}
	}
}
