/*
 * Draws employee rows of the organisation tree, beside DepartmentRow. inflateView reuses a view
 * only if its Holder came from this class and type. bindView fills the avatar, name, position and
 * mobile from the row's employee. The check box shows only while the host fragment is in select
 * mode, and its state comes from the fragment's attach listener, so the list must be redrawn after
 * the selection changes.
 */
package com.yuntongxun.plugin.rxcontacts.enterprise.stub;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.plugin.greendao3.helper.RXEmployee;
import com.yuntongxun.plugin.rxcontacts.R;
import com.yuntongxun.plugin.rxcontacts.RXPhotoGlideHelper;
import com.yuntongxun.plugin.rxcontacts.enterprise.stub.fragment.EnterpriseHierarchyFragment;

/** An employee row: avatar, name, position and, while picking, a check box. */
public class EmployeeRow implements IOrganizationRow {

    private final int type;

    public EmployeeRow(int type) {
        this.type = type;
    }

    static class Holder implements IHolder {
        int type;
        CheckBox checkBox;
        ImageView avatarView;
        TextView nameView;
        TextView tipsView;
        TextView descView;
    }

    @Override
    public View inflateView(LayoutInflater inflater, View convertView) {
        // Reuse needs a Holder of this class with the same type, so a department view is never
        // handed to an employee row.
        if (convertView != null && convertView.getTag() instanceof Holder && ((Holder) convertView.getTag()).type == type) {
            return convertView;
        }
        View view = inflater.inflate(R.layout.ytx_select_ui_listcontactitem, null);
        Holder holder = new Holder();
        holder.type = type;
        holder.checkBox = (CheckBox) view.findViewById(R.id.ytx_select_cb);
        holder.avatarView = (ImageView) view.findViewById(R.id.ytx_avatar_iv);
        holder.nameView = (TextView) view.findViewById(R.id.ytx_name_tv);
        holder.tipsView = (TextView) view.findViewById(R.id.ytx_tips);
        holder.descView = (TextView) view.findViewById(R.id.ytx_desc);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(EnterpriseHierarchyFragment fragment, IHolder iHolder, RXOrganization organization, int position) {
        Holder holder = (Holder) iHolder;
        RXEmployee employee = organization.getEmployee();
        RXPhotoGlideHelper.displayPhoto(fragment.getActivity(), employee, holder.avatarView);
        holder.nameView.setText(employee.getUnm());
        holder.tipsView.setText(employee.getPosition());
        // The position goes in the tips line and the mobile in the description line.
        holder.descView.setText(employee.getMobile());
        boolean selectMode = fragment.isSelectMode();
        // Visibility is set on every bind because a recycled view keeps the previous row's state.
        holder.checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        if (selectMode) {
            // The checked state is set only in select mode; outside it, the hidden box keeps
            // whatever state it last had.
            holder.checkBox.setChecked(fragment.getAttachListener().isEmployeeSelected(employee));
        }
    }
}
