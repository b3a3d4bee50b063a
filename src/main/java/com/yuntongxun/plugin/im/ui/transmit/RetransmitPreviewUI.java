/*
 * Opens full-screen with the text from the intent extra "Retr_Msg_content" and closes on any tap
 * on that text; getLayoutId supplies the layout and hasActionBar turns off the base activity's
 * action bar.
 */
package com.yuntongxun.plugin.im.ui.transmit;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.im.R;

/**
 * Shows a text message that is about to be forwarded ("Retr_Msg_content") in full; a tap closes it.
 */
public class RetransmitPreviewUI extends ECSuperActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView content = (TextView) findViewById(R.id.ytx_retr_content);
        // A missing extra yields null, which the TextView shows as empty.
        content.setText(getIntent().getStringExtra("Retr_Msg_content"));
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean hasActionBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ytx_retransmit_preview;
    }
}
