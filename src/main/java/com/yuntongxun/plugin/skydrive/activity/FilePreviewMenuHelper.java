/*
 * Builds the sub menu for a file preview screen. The constructor fills parallel lists of title
 * string ids and menu ids according to the menu type. The base helper then reads the count and
 * builds each item by position, and clicks are forwarded to a registered listener.
 */
package com.yuntongxun.plugin.skydrive.activity;

import android.annotation.SuppressLint;
import android.content.Context;

import com.yuntongxun.plugin.common.R;
import com.yuntongxun.plugin.common.common.menu.SubMenu;
import com.yuntongxun.plugin.common.ui.AbsRongXinActivity;
import com.yuntongxun.plugin.common.ui.base.AbsSubMenuHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * com.yuntongxun.plugin.skydrive.activity
 * <p>
 * Description: sub menu of the file preview screen
 */
@SuppressLint("NewApi")
public class FilePreviewMenuHelper extends AbsSubMenuHelper {

    public static final int NO_LOCAL_FILE = 0;

    public static final int LOCAL_FILE = 1;

    public static final int All_FIle = 2;

    private OnMenuItemClickListener listener;

    private String filePath;
    /**
     * title and menuId are parallel lists: entry i of each describes menu position i.
     */
    private List<Integer> title = new ArrayList<Integer>();
    private List<Integer> icon = new ArrayList<Integer>();
    private List<Integer> menuId = new ArrayList<Integer>();
    private Context ctx;
    private int menuType;

    /**
     * menuType keeps its default of 0, which equals NO_LOCAL_FILE, so this menu shows send to
     * friend and save to cloud.
     */
    public FilePreviewMenuHelper(AbsRongXinActivity ctx) {
        super(ctx);
        this.ctx = ctx;
        init();
    }

    public FilePreviewMenuHelper(AbsRongXinActivity ctx, int menuType) {
        super(ctx);
        this.ctx = ctx;
        // Must be assigned before init, which reads it to choose the items.
        this.menuType = menuType;
        init();
    }

    /**
     * Only stores the value; the items that init built at construction are not rebuilt.
     */
    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    /**
     * Send to friend (id 1) always comes first; for example, All_FIle yields ids 1, 2, 3 in that
     * order.
     */
    private void init() {
        title.add(R.string.send_to_friend);
        menuId.add(1);
        if (menuType == NO_LOCAL_FILE) {
            title.add(com.yuntongxun.plugin.skydrive.R.string.save_to_cloud);
            menuId.add(2);
        }
        if (menuType == LOCAL_FILE) {
            title.add(R.string.open_with_other);
            menuId.add(3);
        }
        if (menuType == All_FIle) {
            title.add(com.yuntongxun.plugin.skydrive.R.string.save_to_cloud);
            menuId.add(2);
            title.add(R.string.open_with_other);
            menuId.add(3);
        }
    }

    @Override
    public int getCount() {
        return title != null ? title.size() : 0;
    }

    @Override
    public SubMenu onBuildSubMenu(Context context, int positon) {
        // A position outside 0 to getCount() - 1 throws IndexOutOfBoundsException from the list
        // lookup.
        SubMenu menu = new SubMenu(menuId.get(positon), context.getString(title.get(positon)), null);
        return menu;
    }

    @Override
    public void onMenuClick(Context context, SubMenu menu) {
        // With no listener set, clicks are ignored.
        if (listener != null) {
            listener.onMenuItemClick(context, menu);
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }


    public interface OnMenuItemClickListener {
        void onMenuItemClick(Context context, SubMenu menu);
    }
}
