/*
 * Supplies a Gallery with one centred, full-size TextView per string of the whats_new_pages array,
 * which is read once at construction.
 */
package com.yuntongxun.plugin.login.baseview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.yuntongxun.plugin.login.R;

/**
 * One full-screen page per entry of the what's-new text array.
 */
public class PageControlAdapter extends BaseAdapter {

    private final Context context;
    private final String[] pages;

    public PageControlAdapter(Context context) {
        this.context = context;
        this.pages = context.getResources().getStringArray(R.array.whats_new_pages);
    }

    @Override
    public int getCount() {
        // The count is fixed at construction; a changed array needs a new adapter.
        return pages.length;
    }

    @Override
    public Object getItem(int position) {
        return pages[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since pages never move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled TextView and sets layout params, gravity and text every time, so no
        // state from an earlier page survives.
        TextView page = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        page.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        page.setGravity(Gravity.CENTER);
        page.setText(pages[position]);
        return page;
    }
}
