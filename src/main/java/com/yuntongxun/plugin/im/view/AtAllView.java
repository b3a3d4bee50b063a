/*
 * Builds a horizontal row in code, without a layout file: a 40 dp group icon and the fixed label
 * "所有人", centred vertically.
 */
package com.yuntongxun.plugin.im.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuntongxun.plugin.im.R;

/**
 * The "@所有人" row above a group's member list when picking whom to mention.
 */
public class AtAllView extends LinearLayout {

    public AtAllView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 12 dp to pixels by the screen density and truncates; at density 2.0 this gives
        // 24 px sides and 12 px top and bottom.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.group_head);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        addView(icon, new LayoutParams(size, size));
        TextView text = new TextView(context);
        text.setText("所有人");
        text.setTextColor(Color.BLACK);
        // Left padding only, to space the label from the icon.
        text.setPadding(pad, 0, 0, 0);
        addView(text);
    }
}
