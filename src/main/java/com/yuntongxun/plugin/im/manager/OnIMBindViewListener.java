package com.yuntongxun.plugin.im.manager;

import android.content.Context;
import android.widget.ImageView;

/**
 * 加载视图的一些视图
 *
 */
public interface OnIMBindViewListener {

    String translate(Context context, String userId);

    void loadImage(Context context, ImageView imageView, String userId);

    void openContact(Context context, String userId);

    String getDisplayName(Context context, String userId);
}
