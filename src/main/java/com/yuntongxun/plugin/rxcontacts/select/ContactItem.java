/*
 * Renders one employee row in the contact selection list and colours the search keyword inside it.
 * The item registers as type 2 and returns a ContactView, which inflates the row and keeps its
 * views in a ViewHolder set as the view tag. On bind it fills the avatar, the highlighted name,
 * the department tip and the highlighted mobile. The checkbox comes from allowSelect plus the
 * caller's isExist and isSelect, and keyword must be set before binding to be coloured.
 */
package com.yuntongxun.plugin.rxcontacts.select;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.greendao3.helper.RXEmployee;
import com.yuntongxun.plugin.rxcontacts.BaseContactDataItem;
import com.yuntongxun.plugin.rxcontacts.R;
import com.yuntongxun.plugin.rxcontacts.RXPhotoGlideHelper;

public class ContactItem extends BaseContactDataItem {

    /**
     * Created once per item; every call to getConvertView returns this instance.
     */
    private ConvertViewAdapterView convertView = new ContactView();
    //关键字
    public String keyword;

    public ContactItem(int mode) {
        // 2: 联系人类型
        super(2, mode);
    }

    @Override
    public void onAttach(Context context) {

    }


    @Override
    public ConvertViewAdapterView getConvertView() {
        return convertView;
    }

    /**
     * createView fills each field from the inflated layout, and bindView reads them back through
     * the view tag.
     */
    public class ViewHolder extends AbsViewHolder {
        View rootView;
        ImageView avatarView;//头像
        public TextView nameView;//联系人名称
        TextView tipsView;//部门
        TextView descView;//电话
        CheckBox checkBox;//选择框
    }

    private class ContactView extends ConvertViewAdapterView {

        /**
         * 初始化布局
         *
         * @param context 上下文
         * @param parent  在那个Parent中
         * @return 返回可用view
         */
        @Override
        protected View createView(Context context, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.ytx_select_ui_listcontactitem, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.rootView = view.findViewById(R.id.ytx_employee_root);
            holder.avatarView = (ImageView) view.findViewById(R.id.ytx_avatar_iv);
            holder.nameView = (TextView) view.findViewById(R.id.ytx_name_tv);
            holder.tipsView = (TextView) view.findViewById(R.id.ytx_tips);
            holder.descView = (TextView) view.findViewById(R.id.ytx_desc);
            holder.checkBox = (CheckBox) view.findViewById(R.id.ytx_select_cb);
            view.setTag(holder);
            return view;

        }

        /**
         * 绑定Contact
         *
         * @param holder   ViewHolder
         * @param item     Contact行数据
         * @param isExist  是否是已经存在群聊中覆写 没有不处理
         * @param isSelect 是否选择了当前item
         */
        @Override
        protected void bindView(Context context, AbsViewHolder holder, BaseContactDataItem item, boolean isExist, boolean isSelect) {
            // The casts require a holder built by createView and an item that is a ContactItem;
            // avatar, name and mobile are read from that item's employee.
            ViewHolder vh = (ViewHolder) holder;
            ContactItem contactItem = (ContactItem) item;
            // 填充Contact数据
            RXEmployee contact = contactItem.employee;

            RXPhotoGlideHelper.displayImage(context,contact.getPhotoUrl(),"",contact.getUnm(),contact.getAccount(),vh.avatarView);

            vh.nameView.setText(highlight(context, contact.getUnm()));
            // A department gets a " | " prefix so it reads as a suffix after the name; an empty
            // department name gives empty text rather than a bare separator.
            vh.tipsView.setText(TextUtil.isEmpty(employee.getDepartmentName())?"":" | " + employee.getDepartmentName());
            vh.descView.setText(highlight(context, contact.getMobile()));

            vh.tipsView.setVisibility(View.VISIBLE);
            vh.descView.setVisibility(View.VISIBLE);

            // Rows already present in the target group show a checked, disabled box that cannot be
            // toggled, and other selectable rows mirror isSelect. When allowSelect is false, GONE
            // removes the box from the layout.
            if (item.allowSelect) {
                if(isExist) {
                    vh.checkBox.setChecked(true);
                    vh.checkBox.setEnabled(false);
                } else {
                    vh.checkBox.setChecked(isSelect);
                    vh.checkBox.setEnabled(true);
                }
                vh.checkBox.setVisibility(View.VISIBLE);
            } else {
                vh.checkBox.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 字符串高亮显示
     * @param context 上下文
     * @param text 目标字符串
     * @return 高亮处理Span
     */
    private SpannableStringBuilder highlight(Context context, String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (text == null) {
            return builder;
        }
        builder.append(text);
        // Only the first occurrence is coloured. For example, text "13800138000" with keyword
        // "800" gets a span from 2 to 5. A null text yields an empty builder.
        if(keyword != null && text.contains(keyword)) {
            // contains has already confirmed a match, so indexOf never returns -1 here; an empty
            // keyword matches at 0 and gives a zero-length span.
            int start = text.indexOf(keyword);
            int end = start + keyword.length();
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.highlight));
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of the match
            // uncoloured.
            builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

}
