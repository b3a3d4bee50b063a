/*
 * Binds online contact search results to a RecyclerView, with one extra footer row after the data
 * for the load-more indicator. getItemCount reports the data size plus one, and the last position
 * gets view type -1 while every other position gets type 1. The footer shows or hides its loading
 * and end views according to the inherited load state: 0 hides the footer, 1 shows loading and 2
 * shows the end view. Each data row shows the employee's photo, name, mobile number and, when
 * present, department, and it reports clicks and long clicks to the inherited item listener by
 * adapter position.
 */
package com.yuntongxun.plugin.rxcontacts.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.plugin.common.adapter.BaseRecycleViewAdapter;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.view.recycleview.LoadViewHolder;
import com.yuntongxun.plugin.greendao3.helper.RXEmployee;
import com.yuntongxun.plugin.rxcontacts.R;
import com.yuntongxun.plugin.rxcontacts.RXPhotoGlideHelper;

/**
 * 联网搜索结果列表适配器实现。
 */
public class OnlineSearchResultAdapter extends BaseRecycleViewAdapter<RXEmployee, RecyclerView.ViewHolder> {

    private Context context;
    public OnlineSearchResultAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Because the footer is counted in getItemCount, with 15 employees the count is 16 and
     * position 15 is the footer; with no data, position 0 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        // 最后一项为加载更多的底部视图
        if ((position + 1) == getItemCount()) {
            return -1;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Type -1 inflates the load-more layout and any other type inflates a contact row, so the
        // two holder classes follow the types chosen in getItemViewType.
        if (viewType == -1) {
            View view = LayoutInflater.from(context).inflate(R.layout.ytx_load_more_view, parent, false);
            final LoadViewHolder loadViewHolder = new LoadViewHolder(view);
            holder = loadViewHolder;
        }else {
            View view = LayoutInflater.from(context).inflate(R.layout.yhc_search_contact_list_item, parent, false);
            final EmployeeListViewHolder employeeListViewHolder = new EmployeeListViewHolder(view);
            holder = employeeListViewHolder;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is worked out again from the position, so this cast matches the holder
        // that onCreateViewHolder made for that type.
        if (getItemViewType(position) == -1) {
            LoadViewHolder loadViewHolder = (LoadViewHolder) holder;
            // Any load state other than 0, 1 or 2 leaves the footer's visibility as the recycled
            // view last had it.
            switch (getLoadState()) {
                case 0:
                    loadViewHolder.footerView.setVisibility(View.GONE);
                    break;
                case 1:
                    loadViewHolder.footerView.setVisibility(View.VISIBLE);
                    loadViewHolder.loadingView.setVisibility(View.VISIBLE);
                    loadViewHolder.endView.setVisibility(View.GONE);
                    break;
                case 2:
                    loadViewHolder.footerView.setVisibility(View.VISIBLE);
                    loadViewHolder.loadingView.setVisibility(View.GONE);
                    loadViewHolder.endView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }else
        {
            EmployeeListViewHolder employeeListViewHolder = (EmployeeListViewHolder) holder;
            // Footer positions are handled above, so here the position is always below
            // data.size(); a null entry leaves the recycled row's old contents on screen.
            RXEmployee employee = data.get(position);
            if (employee != null) {
                RXPhotoGlideHelper.displayPhoto(context, employee, employeeListViewHolder.avatarImage);
                employeeListViewHolder.nameText.setText(employee.getUnm());
                employeeListViewHolder.accountText.setText(employee.getMobile());
                // The department is shown after a " | " separator, and the view is hidden when the
                // department is empty, so a recycled row never keeps another employee's
                // department.
                if (!TextUtil.isEmpty(employee.getDepartmentName())){
                    employeeListViewHolder.permissionText.setText(" | "+employee.getDepartmentName());
                    employeeListViewHolder.permissionText.setVisibility(View.VISIBLE);
                }else {
                    employeeListViewHolder.permissionText.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, which exists even when data is empty.
        return data.size() + 1;
    }

    /**
     * Wraps one contact row and turns taps into item-listener calls using the holder's current
     * adapter position.
     */
    public class EmployeeListViewHolder extends RecyclerView.ViewHolder{
        public ImageView avatarImage;
        public TextView nameText;
        public TextView accountText;
        public TextView catalogText;
        public TextView permissionText;
        public EmployeeListViewHolder(View itemView) {
            super(itemView);
            avatarImage = (ImageView) itemView.findViewById(R.id.avatar_iv);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            accountText = (TextView) itemView.findViewById(R.id.account);
            catalogText = (TextView) itemView.findViewById(R.id.contactitem_catalog);
            permissionText = (TextView) itemView.findViewById(R.id.pemission);
            // getAdapterPosition is read at tap time, so it reflects the row's position after any
            // inserts or removals since binding.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemListener != null) {
                        itemListener.onItemClick(getAdapterPosition());
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (itemListener != null) {
                        itemListener.onItemLongClick(getAdapterPosition());
                    }
                    // Returning true consumes the long press even when no listener is set, so no
                    // normal click follows it.
                    return true;
                }
            });

        }
    }
}
