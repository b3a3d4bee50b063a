/*
 * Each call to tryShow builds a fresh popup. It asks the subclass for getCount entries and builds
 * them once with onBuildSubMenu into an array that the list adapter reads. It then places a 160 dp
 * wide list just below the status bar and action bar. A tap on a row closes the popup and then
 * passes that row's SubMenu to onMenuClick. The dismiss listener is stored in the helper so that
 * every new popup gets it, and isShowing and dismiss act only on the most recent popup.
 */
package com.yuntongxun.plugin.common.ui.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yuntongxun.plugin.common.R;
import com.yuntongxun.plugin.common.common.menu.SubMenu;
import com.yuntongxun.plugin.common.ui.tools.SystemBarHelper;

/**
 * Drop-down menu under a screen's action bar, at its right edge. Subclasses say how many entries
 * it has, build each SubMenu and handle a click on one.
 */
public abstract class AbsSubMenuHelper<T extends Activity> implements AdapterView.OnItemClickListener {

    protected final T mActivity;
    /**
     * The popup from the last tryShow; it is null until the first call and is replaced on every
     * call.
     */
    private PopupWindow popupWindow;
    /**
     * Kept so that a popup created later also gets the listener, since tryShow makes a new popup
     * each time.
     */
    private PopupWindow.OnDismissListener dismissListener;

    public AbsSubMenuHelper(T activity) {
        this.mActivity = activity;
    }

    public abstract int getCount();

    public abstract SubMenu onBuildSubMenu(Context context, int position);

    public abstract void onMenuClick(Context context, SubMenu menu);

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(listener);
        }
    }

    /** Shows the menu unless the screen is going away or the menu has no entries. */
    public boolean tryShow() {
        if (mActivity.isFinishing() || getCount() <= 0) {
            return false;
        }
        View anchor = mActivity.getWindow().getDecorView();
        ListView listView = (ListView) LayoutInflater.from(mActivity).inflate(R.layout.ytx_sub_menu_list, null);
        // getCount is called again here, so it must return the same positive value as in the check
        // above; the entries are built once per show and are not rebuilt while the list scrolls.
        final SubMenu[] menus = new SubMenu[getCount()];
        for (int i = 0; i < menus.length; i++) {
            menus[i] = onBuildSubMenu(mActivity, i);
        }
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return menus.length;
            }

            @Override
            public Object getItem(int position) {
                return menus[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are reused by the list, so the item layout's root must be a TextView, and
                // both text and icon are reset for every row.
                TextView view = (TextView) (convertView != null ? convertView
                        : LayoutInflater.from(mActivity).inflate(R.layout.ytx_sub_menu_item, parent, false));
                view.setText(menus[position].getTitle());
                view.setCompoundDrawablesWithIntrinsicBounds(menus[position].getIcon(), null, null, null);
                return view;
            }
        });
        listView.setOnItemClickListener(this);
        // 160 dp in pixels, e.g. 320 px at density 2.
        int width = (int) (160 * mActivity.getResources().getDisplayMetrics().density);
        popupWindow = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(dismissListener);
        // Status bar height plus action bar height puts the menu's top edge just under the bar;
        // with x at 0 and Gravity END it sits against the right edge.
        int top = SystemBarHelper.getStatusBarHeight(mActivity) + actionBarHeight();
        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.END, 0, top);
        return true;
    }

    private int actionBarHeight() {
        TypedValue value = new TypedValue();
        // Without an actionBarSize in the theme the height counts as 0, and the menu sits right
        // under the status bar.
        if (mActivity.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, mActivity.getResources().getDisplayMetrics());
        }
        return 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SubMenu menu = (SubMenu) parent.getAdapter().getItem(position);
        // Closed first, so the dismiss listener has already run before onMenuClick does its work.
        dismiss();
        onMenuClick(mActivity, menu);
    }
}
