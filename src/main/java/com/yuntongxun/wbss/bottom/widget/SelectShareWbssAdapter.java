/*
 * A BaseAdapter for the whiteboard picker grid. Position 0 is a whiteboard tile, the position
 * equal to the list size is an "add" tile, and the positions in between show documents. getCount
 * adds the extra "add" cell until the list reaches maxCount. getView picks the cell type from the
 * position alone and loads images with Glide, reusing cells through a ViewHolder.
 */
package com.yuntongxun.wbss.bottom.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yuntongxun.wbss.R;
import com.yuntongxun.wbsssdk.document.ECWBSSDocument;

import java.util.List;

/**
 * <p>
 * Description: 白板选择界面的适配器
 */

public class SelectShareWbssAdapter extends BaseAdapter {

    private Context context;
    private List<ECWBSSDocument> documents;
    private LayoutInflater inflater;
    private int maxCount;

    public SelectShareWbssAdapter(Context context, List<ECWBSSDocument> documents, int maxCount) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.documents = documents;
        this.maxCount = maxCount;
    }

    @Override
    public int getCount() {
        // Example with maxCount 9: 4 documents give 5 cells, the last being "add". 9 documents
        // give exactly 9 cells with no "add" tile. An empty list gives one cell.
        return (documents.size() == maxCount ? maxCount : documents.size() + 1);
    }

    /**
     * Returns null and getItemId returns 0, so callers must work from the position and the list
     * they passed in.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_selected_wbss,parent,false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.textView = (TextView) convertView.findViewById(R.id.tv);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Resets the image before the branch so a recycled cell does not keep its previous picture
        // while Glide loads.
        holder.imageView.setImageResource(R.drawable.add_circle_pic_icon);
        // Checked before position 0, so with an empty list the only cell is "add". When the list
        // is full, no position equals its size.
        if (position == documents.size()) {
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(context).load(R.drawable.add_circle_pic_icon).into(holder.imageView);
            holder.textView.setText("添加");
        }else if(position == 0){
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(context).load(R.drawable.white_icon).into(holder.imageView);
            holder.textView.setText("白板");
        }else{
            ECWBSSDocument document = documents.get(position);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // thumbnail(0.1f) first shows a copy at a tenth of the size. dontAnimate turns off the
            // cross-fade when the full image arrives.
            Glide.with(context).load(document.getFilePath()).dontAnimate().thumbnail(0.1f).into(holder.imageView);
            holder.textView.setText(document.getDocumentName());
        }
        return convertView;
    }

    public class ViewHolder {
        public ImageView imageView;
        public TextView textView;
    }
}
