/*
 * A tab view that inflates its layout into itself and shows the given string in that layout's
 * label; setData only sets the label text.
 */
package com.yuntongxun.youhui.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yuntongxun.youhui.R;

public class ConfListTabView extends FrameLayout {
    public ConfListTabView(Context context) {
        super(context);
        initView(context);
    }

    public ConfListTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    TextView tabLabel;

    private void initView(Context context) {
        // Inflation runs in both constructors, so tabLabel is set before setData can be called.
        View view = inflate(context, R.layout.view_douban_movie_tab, this);
        tabLabel = (TextView) view.findViewById(R.id.tab_laber_tv);
    }

    public void setData(String text) {
        tabLabel.setText(text);
    }
}
