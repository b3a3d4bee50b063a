/*
 * Grid adapter that shows each group member as an avatar with a name. It takes two parallel lists
 * in which index i of avatarUrls and index i of memberNames describe the same member. The cell
 * count comes from avatarUrls alone, and getView binds only positions that both lists contain,
 * loading the avatar through RXPhotoGlideHelper. Cells are recycled through a ViewHolder stored as
 * each view's tag.
 */
package com.yuntongxun.youhui.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.plugin.common.common.utils.ResourceHelper;
import com.yuntongxun.plugin.contact.helper.RXPhotoGlideHelper;
import com.yuntongxun.youhui.R;

import java.util.List;

public class GroupMemberTransmitAdapter extends BaseAdapter {

    private List<String> avatarUrls;
    private List<String> memberNames;
    private Context context;

    public GroupMemberTransmitAdapter(Context context, List<String> avatarUrls, List<String> memberNames) {
        this.avatarUrls = avatarUrls;
        this.context = context;
        this.memberNames = memberNames;

    }

    @Override
    public int getCount() {
        return avatarUrls == null ? 0 : avatarUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return avatarUrls == null || avatarUrls.size() == 0 ? null : avatarUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view without a holder tag is treated as new and reinflated, so the cast below
        // always finds a ViewHolder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(context, R.layout.ytx_group_member_grid_item, null);
            holder = createViewHolder(convertView);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        // If memberNames is shorter than avatarUrls, the extra cells are not bound and keep
        // whatever the recycled view or the layout shows.
        if(position >= 0 && position < avatarUrls.size() && position < memberNames.size()) {
            String avatar = (String) getItem(position);
            holder.name.setText(memberNames.get(position));
            RXPhotoGlideHelper.display(context, avatar, holder.avatar);
            // With more than 12 members, bottom padding of BasicTextSize is applied when position
            // >= size - (position % 4). For example, with 14 members position 13 gives 13 >= 13
            // and is padded, while position 12 gives 12 >= 14 and is not. Other cells are reset to
            // 0 because views are reused.
            if (avatarUrls.size() > 12 && position >= (avatarUrls.size() - (position % 4))) {
                holder.name.setPadding(0, 0, 0, ResourceHelper.getDimensionPixelSize(context, R.dimen.BasicTextSize));
            } else {
                holder.name.setPadding(0, 0, 0, 0);
            }
        }
        return convertView;
    }


    /**
     * Looks up the avatar and name views once and stores the holder as the view's tag for reuse.
     */
    private ViewHolder createViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.avatar = (ImageView) convertView.findViewById(R.id.ytx_avatar_iv);
        holder.name = (TextView) convertView.findViewById(R.id.ytx_name_tv);
        convertView.setTag(holder);
        return holder;
    }

    static class ViewHolder {
        public ImageView avatar;
        public TextView name;
    }

}
