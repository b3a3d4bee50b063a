/*
 * Draws department rows of the organisation tree. inflateView reuses or builds the shared
 * list-item layout with a Holder tag. bindView fills the row from an RXOrganization with the
 * department icon, its name and a count of employees in its tree, which is queried from the
 * department tables on every bind.
 */
package com.yuntongxun.plugin.rxcontacts.enterprise.stub;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.plugin.rxcontacts.R;
import com.yuntongxun.plugin.rxcontacts.dao.DBRXDepartmentTools;
import com.yuntongxun.plugin.rxcontacts.enterprise.stub.fragment.EnterpriseHierarchyFragment;

/** A department row: its name and how many employees its subtree holds. */
public class DepartmentRow implements IOrganizationRow {

    /**
     * Tells rows of this kind apart, so a recycled view is reused only by a row of the same type.
     */
    private final int type;

    public DepartmentRow(int type) {
        this.type = type;
    }

    static class Holder implements IHolder {
        int type;
        ImageView avatarView;
        TextView nameView;
        TextView descView;
    }

    @Override
    public View inflateView(LayoutInflater inflater, View convertView) {
        // A convertView whose tag is another class's Holder, or a Holder of another type, is not
        // reused, because its child views differ.
        if (convertView != null && convertView.getTag() instanceof Holder && ((Holder) convertView.getTag()).type == type) {
            return convertView;
        }
        View view = inflater.inflate(R.layout.ytx_contact_list_item, null);
        Holder holder = new Holder();
        holder.type = type;
        holder.avatarView = (ImageView) view.findViewById(R.id.ytx_avatar_iv);
        holder.nameView = (TextView) view.findViewById(R.id.ytx_name_tv);
        holder.descView = (TextView) view.findViewById(R.id.ytx_desc);
        // The shared layout's catalog header and tips line have no use for a department and stay
        // hidden.
        view.findViewById(R.id.ytx_catalog).setVisibility(View.GONE);
        view.findViewById(R.id.ytx_tips).setVisibility(View.GONE);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(EnterpriseHierarchyFragment fragment, IHolder iHolder, RXOrganization organization, int position) {
        Holder holder = (Holder) iHolder;
        holder.avatarView.setImageResource(R.drawable.enterprise_icon);
        holder.nameView.setText(organization.getDepartment().getDepartName());
        // The count is queried from the database on each bind, with the department id passed as a
        // string; every rebind while scrolling runs the query again.
        holder.descView.setText(fragment.getString(R.string.enterprise_count,
                DBRXDepartmentTools.getInstance().countEmployeesInTree(String.valueOf(organization.getDepartment().getDepartId()))));
    }
}
