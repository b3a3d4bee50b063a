/*
 * Models the select lists' rows as data items. Each item's ConvertViewAdapterView builds a view
 * once and then rebinds it when a row is recycled. getView decides on reuse by the item type
 * stored as a keyed view tag. createView must also leave its AbsViewHolder as the view's plain
 * tag, because bindView is handed view.getTag().
 */
package com.yuntongxun.plugin.rxcontacts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yuntongxun.plugin.greendao3.helper.RXEmployee;

/**
 * One row of the select lists: a group header (type 0) or a contact (type 2) with its employee.
 * Each kind draws itself through its ConvertViewAdapterView; allowSelect shows its check box.
 */
public abstract class BaseContactDataItem {

    public final int type;
    public final int mode;
    public RXEmployee employee;
    /** Whether the row may be picked at all. */
    public boolean selectable = true;
    /** Whether the check box shows (set by the adapter from its multi-select state). */
    public boolean allowSelect;

    public BaseContactDataItem(int type, int mode) {
        this.type = type;
        this.mode = mode;
    }

    public abstract ConvertViewAdapterView getConvertView();

    public abstract void onAttach(Context context);

    /** The views of a row, kept as its tag. */
    public static class AbsViewHolder {
    }

    /** Makes and fills the row view of one kind of item. */
    public abstract static class ConvertViewAdapterView {

        protected abstract View createView(Context context, ViewGroup parent);

        protected abstract void bindView(Context context, AbsViewHolder holder, BaseContactDataItem item,
                                         boolean isExist, boolean isChecked);

        public View getView(Context context, View convertView, ViewGroup parent, BaseContactDataItem item,
                            boolean isExist, boolean isChecked) {
            View view = convertView;
            // A recycled view is reused only when its stored type matches: a header view (tag 0)
            // offered for a contact item (type 2) is replaced by a new view.
            if (view == null || view.getTag(R.id.ytx_select_item_type) == null
                    || (Integer) view.getTag(R.id.ytx_select_item_type) != item.type) {
                view = createView(context, parent);
                view.setTag(R.id.ytx_select_item_type, item.type);
            }
            // isExist and isChecked are passed through unchanged for the subclass to draw.
            bindView(context, (AbsViewHolder) view.getTag(), item, isExist, isChecked);
            return view;
        }
    }
}
