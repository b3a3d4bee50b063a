/*
 * Backs the list of already selected employees with a BaseAdapter over the caller's ArrayList. The
 * list is held by reference, so removals made by the owner show after notifyDataSetChanged.
 * getView reuses a row whose tag is set, or else inflates the delete-item layout and tags it. It
 * then fills the avatar, name, position label and mobile, and sets the delete icon.
 */
package com.yuntongxun.plugin.rxcontacts.selectcontacts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.plugin.greendao3.helper.RXEmployee;
import com.yuntongxun.plugin.rxcontacts.R;
import com.yuntongxun.plugin.rxcontacts.RXPhotoGlideHelper;

import java.util.ArrayList;

public class SelectedContactAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<RXEmployee> employees;
    /**
     * Shared across getView calls and reassigned on each one, so it is only valid for the row
     * currently being bound.
     */
    private ViewHolder holder;


    @Override
    public Object getItem(int position) {
        return getEmployee(position);
    }

    public SelectedContactAdapter(Context context, ArrayList<RXEmployee> employees) {
        this.context = context;
        this.employees = employees;
    }


    @Override
    public int getCount() {
        // A null list counts as empty; getEmployee and getView still index the list directly.
        return null == employees ? 0 : employees.size();
    }


    public RXEmployee getEmployee(int position) {
        return employees.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across removals.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView != null && convertView.getTag() != null) {

            holder = (ViewHolder) convertView.getTag();

        } else {

            convertView = View.inflate(context, R.layout.mobile_contact_list_delete_item, null);

            holder = new ViewHolder();
            holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar_iv);
            holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
            holder.accountView = (TextView) convertView.findViewById(R.id.account);
            holder.permissionView = (TextView) convertView.findViewById(R.id.pemission);
            holder.selectView = (ImageView) convertView.findViewById(R.id.contactitem_select_iv);
            convertView.setTag(holder);

        }

        RXEmployee employee = employees.get(position);
        holder.selectView.setImageResource(R.drawable.ld_phone_delete);
        RXPhotoGlideHelper.displayPhoto(context, employee, holder.avatarView);
        // Falls back to the mobile number only when the name is null; an empty name is still shown
        // as is.
        if (employee.getUnm() != null) {
            holder.nameView.setText(employee.getUnm());
        } else {
            holder.nameView.setText(employee.getMobile());

        }
        holder.permissionView.setText("("+employee.getPosition()+")");
        holder.accountView.setText("" + employee.getMobile());

        return convertView;

    }


    class ViewHolder {

        ImageView avatarView;
        TextView nameView;
        TextView accountView;
        ImageView selectView;
        TextView permissionView;
    }

}
