/*
 * List adapter over the caller's chosen pictures, with a trailing "选择照片" cell for adding more
 * while fewer than maxCount are chosen. It reads the caller's list directly, so changes show after
 * notifyDataSetChanged. Picture cells load their URL through Glide, and each cell reuses its
 * ViewHolder.
 */
package com.yuntongxun.plugin.login.pcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yuntongxun.plugin.login.R;

import java.util.List;

public class SelectedPictureAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<FeedBackPictureInfo> pictures;
    private int selectedPosition = -1;
    private int maxCount;

    public SelectedPictureAdapter(Context context, List<FeedBackPictureInfo> pictures, int maxCount) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.pictures = pictures;
        this.maxCount = maxCount;
    }

    @Override
    public int getCount() {
        // Example: with maxCount 4, 2 pictures give 3 cells, the add cell being index 2. With 4
        // pictures there are 4 cells and no add cell.
        return pictures.size() == maxCount ? maxCount : pictures.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // No item objects or ids are exposed, so callers must index the picture list themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_selected_picture, parent, false);
            vh = new ViewHolder();
            vh.imageView = (ImageView) convertView.findViewById(R.id.image);
            vh.textView = (TextView) convertView.findViewById(R.id.tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Resets the image first, so a recycled cell does not show its old picture while Glide
        // loads.
        vh.imageView.setImageResource(R.drawable.add_circle_pic_icon);
        // An index equal to the list size is the add cell, which only exists while the count is
        // size + 1.
        if (position == pictures.size()) {
            vh.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(context).load(R.drawable.add_circle_pic_icon).into(vh.imageView);
            vh.textView.setText("选择照片");
        } else {
            vh.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(pictures.get(position).getUrl()).dontAnimate().thumbnail(0.1f).into(vh.imageView);
            // The label is cleared because picture cells may reuse a view that held the add text.
            vh.textView.setText("");
        }
        return convertView;
    }

    public class ViewHolder {
        public ImageView imageView;
        public TextView textView;
    }
}
