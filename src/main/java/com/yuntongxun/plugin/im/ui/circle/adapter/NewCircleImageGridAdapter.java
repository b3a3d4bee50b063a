/*
 * Adapts the list of chosen pictures for a grid. While the list holds fewer than max pictures,
 * position 0 is an add cell with a fixed image and every picture shifts down one position.
 * Otherwise, positions map straight to the list.
 */
package com.yuntongxun.plugin.im.ui.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.ui.circle.model.CircleImageInfo;

import java.io.File;
import java.util.List;

/**
 * The pictures of a post with a text: an "add" cell first while fewer than max are chosen,
 * then the pictures.
 */
public class NewCircleImageGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<CircleImageInfo> images;
    private final int max;

    public NewCircleImageGridAdapter(Context context, List<CircleImageInfo> images, int max) {
        this.context = context;
        this.images = images;
        this.max = max;
    }

    private boolean hasAddCell() {
        return images.size() < max;
    }

    @Override
    public int getCount() {
        return images.size() + (hasAddCell() ? 1 : 0);
    }

    @Override
    public CircleImageInfo getItem(int position) {
        // Example with max 9 and three pictures: the count is 4, position 0 gives null (the add
        // cell), and position 2 gives the picture at index 1. With nine pictures there is no add
        // cell, so position 2 gives index 2.
        int index = hasAddCell() ? position - 1 : position;
        return index < 0 ? null : images.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ytx_circle_image_item, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.circle_image_iv);
        CircleImageInfo info = getItem(position);
        if (info == null) {
            imageView.setImageResource(R.drawable.type_select_btn);
        } else {
            // The image URL is read as a local file path and loaded center-cropped.
            Glide.with(context).load(new File(info.getImageUrl())).centerCrop().into(imageView);
        }
        return convertView;
    }
}
