/*
 * Renders a group header row in the contact selection list. The item registers with its base class
 * as type 0 and hands out a HeaderConvertView. That view inflates the header layout, keeps its
 * TextView in a HeaderHolder set as the view tag, and on bind shows the item's title or hides the
 * text when the title is null or empty.
 */
package com.yuntongxun.plugin.rxcontacts.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yuntongxun.plugin.rxcontacts.BaseContactDataItem;
import com.yuntongxun.plugin.rxcontacts.R;

/**
 * 联系人分组
 *
 */
public class CatalogItem extends BaseContactDataItem {

    /**
     * One helper per item instance; getConvertView returns this same object on every call.
     */
    HeaderConvertView headerView = new HeaderConvertView();
    public String title;

    public CatalogItem(int mode) {
        // 0: 分组类型
        super(0, mode);
    }

    @Override
    public ConvertViewAdapterView getConvertView() {
        return headerView;
    }

    @Override
    public void onAttach(Context context) {

    }

    private class  HeaderConvertView extends ConvertViewAdapterView{

        @Override
        protected View createView(Context context, ViewGroup group) {
            View view = LayoutInflater.from(context).inflate(R.layout.ytx_catalog_item, group, false);
            HeaderHolder holder = new HeaderHolder();
            holder.headerText = (TextView)view.findViewById(R.id.ytx_header);
            view.setTag(holder);
            return view;
        }

        @Override
        protected void bindView(Context context, AbsViewHolder holder, BaseContactDataItem item, boolean isExist, boolean isChecked) {
            // The casts require a holder built by createView above and an item that is a
            // CatalogItem; any other type throws ClassCastException.
            HeaderHolder vh = (HeaderHolder)holder;
            CatalogItem catalogItem = (CatalogItem) item;
            LogicHelper.bindText(catalogItem.title, vh.headerText);
        }
    }

    /**
     * ViewHolder
     *
     */
    private class  HeaderHolder extends AbsViewHolder{
        TextView headerText;
    }
}
