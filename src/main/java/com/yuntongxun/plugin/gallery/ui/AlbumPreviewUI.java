/*
 * Activity that only returns the album preview layout id to its base class.
 */
package com.yuntongxun.plugin.gallery.ui;

import com.yuntongxun.plugin.common.ui.RongXinCompatActivity;
import com.yuntongxun.plugin.gallery.R;

public class AlbumPreviewUI extends RongXinCompatActivity {

    @Override
    public int getLayoutId() {
        return R.layout.ytx_album_preview_layout;
    }
}
