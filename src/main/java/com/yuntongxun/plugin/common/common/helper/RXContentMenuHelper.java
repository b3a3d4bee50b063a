/*
 * Presents an ActionMenu as a list in an RXListDialog and routes taps on its rows. Callers fill
 * the menu through a View.OnCreateContextMenuListener or a stored OnCreateActionMenuListener.
 * showDialog binds the inner adapter, the click handler and the menu title to the dialog and shows
 * it, and onItemClick lets the item handle the tap itself before falling back to the selection
 * listener. The actionMenu field is shared state: the adapter reads it for every count and row,
 * and showDialog can replace it.
 */
package com.yuntongxun.plugin.common.common.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.plugin.common.R;
import com.yuntongxun.plugin.common.common.dialog.RXListDialog;
import com.yuntongxun.plugin.common.common.menu.ActionMenu;
import com.yuntongxun.plugin.common.common.menu.RXActionMenuItem;
import com.yuntongxun.plugin.common.common.utils.LogUtil;

/***
 * 上下文菜单的工具类
 */
public class RXContentMenuHelper implements AdapterView.OnItemClickListener {
    private ActionMenu actionMenu;
    private LayoutInflater layoutInflater;
    private RXListDialog listDialog;
    private Context context;
    private ActionMenu.OnActionMenuItemSelectedListener menuItemSelectedListener;
    private ActionMenu.OnCreateActionMenuListener createMenuListener;
    private ActionMenu.OnBuildActionMenuIconListener buildIconListener;
    private ActionMenu.OnBuildActionMenuTextListener buildTextListener;
    /**
     * Created on the first showDialog and reused afterwards; it holds no data of its own and
     * always reads the current actionMenu.
     */
    private ContentMenuAdapter contentMenuAdapter;

    public RXContentMenuHelper(Context ctx) {
        this.context = ctx;
        this.layoutInflater = LayoutInflater.from(ctx);
        this.listDialog = new RXListDialog(ctx);
        this.actionMenu = new ActionMenu();
    }

    public void dismissDialog() {
        if (listDialog != null && listDialog.isShowing()) {
            listDialog.dismiss();
        }
    }

    public void showAdapterContextMenu(View parentView, int position, long viewId, View.OnCreateContextMenuListener listener, ActionMenu.OnActionMenuItemSelectedListener itemListener) {
        actionMenu.clear();
        // The same menu info object is attached to every item, so a selection handler can recover
        // the adapter position and id.
        AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = new AdapterView.AdapterContextMenuInfo(parentView, position, viewId);
        listener.onCreateContextMenu(this.actionMenu, parentView, adapterContextMenuInfo);
        for (RXActionMenuItem item : this.actionMenu.getItems()) {
            item.setMenuInfo(adapterContextMenuInfo);
        }
        showDialog();
        // The item listener is stored after the dialog is shown and replaces any listener set
        // before.
        this.menuItemSelectedListener = itemListener;
    }

    public void showContextMenu(View parentView, View.OnCreateContextMenuListener listener, ActionMenu.OnActionMenuItemSelectedListener itemListener) {
        actionMenu.clear();
        // Passes null as menu info, so the items are not given adapter position data.
        listener.onCreateContextMenu(this.actionMenu, parentView, null);
        showDialog();
        this.menuItemSelectedListener = itemListener;
    }

    public RXListDialog showDialog() {
        if (createMenuListener != null) {
            // With a create listener set, the menu just filled by showContextMenu or
            // showAdapterContextMenu is thrown away and rebuilt by that listener alone.
            actionMenu.clear();
            actionMenu = new ActionMenu();
            createMenuListener.OnCreateActionMenu(actionMenu);
        }
        // An empty menu is only logged; the dialog still opens with no rows.
        if (actionMenu.isEmpty()) {
            LogUtil.w("RongXin.RXContentMenuHelper", "show, menu empty");
        }
        if (contentMenuAdapter == null) {
            contentMenuAdapter = new ContentMenuAdapter();
        }
        this.listDialog.setAdapter(contentMenuAdapter);
        this.listDialog.setOnItemClickListener(this);
        // A null or empty menu title makes RXListDialog hide its title view.
        this.listDialog.setTitle(actionMenu.getTitle());
        this.listDialog.show();
        return this.listDialog;
    }

    /**
     * @param menuItemSelectedListener the menuItemSelectedListener to set
     */
    public void setOnActionMenuItemSelectedListener(
            ActionMenu.OnActionMenuItemSelectedListener menuItemSelectedListener) {
        this.menuItemSelectedListener = menuItemSelectedListener;
    }

    /**
     * @param createMenuListener the createMenuListener to set
     */
    public void setOnCreateActionMenuListener(
            ActionMenu.OnCreateActionMenuListener createMenuListener) {
        this.createMenuListener = createMenuListener;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        RXActionMenuItem item = (RXActionMenuItem) actionMenu.getItem(position);
        // performClick returning true means the item handled the tap, so the selection listener is
        // skipped; in both paths the dialog is then dismissed.
        if (item.performClick()) {
            LogUtil.i("RongXin.RXContentMenuHelper", "onItemClick menu item has listener");
            dismissDialog();
            return;
        }
        if (menuItemSelectedListener != null) {
            // position indexes actionMenu directly, matching getView, since the adapter's getItem
            // always returns null.
            menuItemSelectedListener.OnActionMenuSelected(item, position);
        }
        dismissDialog();
    }


    private final class ContentMenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return actionMenu.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled view without a ViewHolder tag is inflated again rather than reused.
            if (convertView == null || convertView.getTag() == null) {

                convertView = layoutInflater.inflate(R.layout.ytx_list_menu_item,
                        parent, false);
                holder = new ViewHolder();
                holder.title = (TextView) convertView
                        .findViewById(R.id.title);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MenuItem item = actionMenu.getItem(position);
            if (item != null) {
                holder.title.setText(item.getTitle());
                Drawable icon = item.getIcon();
                // Recycled rows may still show an earlier icon, so visibility is set in both
                // branches.
                if (icon == null) {
                    holder.icon.setVisibility(View.GONE);
                } else {
                    holder.icon.setVisibility(View.VISIBLE);
                    holder.icon.setImageDrawable(icon);
                }

                // The optional build listeners run after the default binding, so they can override
                // the text and icon just set.
                if (buildIconListener != null) {
                    buildIconListener.buildIcon(holder.icon, item);
                }
                if (buildTextListener != null) {
                    buildTextListener.buildText(holder.title, item);
                }

            }
            return convertView;
        }

        class ViewHolder {
            TextView title;
            ImageView icon;
        }

    }

}
