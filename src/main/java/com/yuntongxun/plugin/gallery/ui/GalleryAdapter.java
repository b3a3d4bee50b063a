/*
 * Backs a folder picker list. Its first row is a combined all-pictures-and-videos entry, and the
 * other rows are the folders list shifted by one. Each row is filled from a GalleryFolder, and the
 * folder whose name equals currentFolderName is marked. Rows whose folder has no usable cover are
 * hidden.
 */
package com.yuntongxun.plugin.gallery.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.gallery.R;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {

    private Context context;
    
    /**
     * Holds a row's child views on the row's tag, so recycled rows skip the findViewById lookups.
     */
    public class ViewHolder {
        ImageView cover;
        TextView name;
        ImageView videoIcon;
        public TextView count;
        ImageView  selectIcon;
    }
    
    public GalleryAdapter(Context ctx) {
        context = ctx;
    }
    
    /**
     * Must be set and non-null before the list draws, because getView calls equals on it for every
     * row.
     */
    String currentFolderName;

    /**
     * Must be set before getCount is called; list position n shows folders[n-1].
     */
    ArrayList<GalleryItem.GalleryFolder> folders;
    /**
     * Item for row 0; its name is also compared with currentFolderName, so it can show the
     * selection mark.
     */
    GalleryItem.GalleryFolder            allFoldersItem;
    
    @Override
    public int getCount() {
        // Counts the combined entry at position 0 plus every folder, matching the shift in getItem.
        return folders.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Example: position 3 returns folders.get(2), and position 0 returns the combined entry.
        return position == 0 ? allFoldersItem : folders.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row that has no tag is inflated again rather than cast.
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(context, R.layout.ytx_grally_folder_list_item, null);
            holder = new ViewHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.ytx_img_folder);
            holder.name = (TextView) convertView.findViewById(R.id.ytx_folder_name);
            holder.videoIcon = (ImageView) convertView.findViewById(R.id.ytx_video_folder);
            holder.count = (TextView) convertView.findViewById(R.id.ytx_folder_count);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.ytx_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        GalleryItem.GalleryFolder folder = (GalleryItem.GalleryFolder) getItem(position);
        
        if (currentFolderName.equals(folder.name)) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.INVISIBLE);
        }
        
        if (position == 0) {
            // The combined row uses a fixed icon and label and hides the count.
            holder.cover.setImageResource(R.drawable.ytx_folder_thumb);
            holder.name.setText(R.string.ytx_all_pic_and_video);
            holder.cover.setVisibility(View.VISIBLE);
            holder.name.setVisibility(View.VISIBLE);
            holder.count.setVisibility(View.GONE);
        } else {
            holder.cover.setVisibility(View.VISIBLE);
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(folder.name);
            holder.count.setVisibility(View.VISIBLE);
            // The count goes through a format string resource; a folder with 12 items passes "12"
            // as the argument.
            holder.count.setText(context.getResources().getString(R.string.ytx_gallery_folder_count, String.valueOf(folder.count)));
            // The video icon view is checked for null before use, and it is shown only when the
            // cover's media type is 2.
            if (holder.videoIcon != null && folder.cover != null) {
                holder.videoIcon.setVisibility((folder.cover.getMediaType() == 2) ? View.VISIBLE : View.GONE);
            }
            // 没有可显示的封面（且不是视频）时隐藏该项
            if ((BackwardSupportUtil.isNullOrNil(folder.getCoverPath()) || folder.cover == null)
                    && (folder.cover == null || folder.cover.getMediaType() != 2)) {
                LogUtil.e("Youhui.GalleryAdapter", "get folder failed");
                holder.cover.setVisibility(View.GONE);
                holder.name.setVisibility(View.GONE);
            }
        }
        
        return convertView;
    }
}
