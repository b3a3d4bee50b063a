/*
 * Shows a local file described by the intent's extras: its path, name and size, and optionally the
 * message it came with. The open button passes the path to FileHelper for viewing. When a message
 * was passed, a send-to-friend action is added, and its helper is built on the first tap.
 */
package com.yuntongxun.plugin.im.ui.file;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.yuntongxun.plugin.common.common.utils.SizeConverter;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;

/**
 * A file on this device: its name and size, a button that opens it in another app, and, for a
 * file of a message, a menu to send it to a friend.
 */
public class LocalFilePreviewActivity extends ECSuperActivity {

    /**
     * Read once in onCreate and used by the open button's click.
     */
    private String localPath;
    private FilePreviewMenuHelper menuHelper;

    @Override
    public int getLayoutId() {
        return R.layout.ytx_local_file_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localPath = getIntent().getStringExtra("LocalFilePreviewActivity.local_file_path");
        String name = getIntent().getStringExtra("LocalFilePreviewActivity.local_file_name");
        // A missing size extra reads as 0, and that value is formatted as the shown size.
        long size = getIntent().getLongExtra("LocalFilePreviewActivity.local_file_size", 0);
        final RXMessage message = getIntent().getParcelableExtra("LocalFilePreviewActivity.file_msg");
        setActionBarTitle(name);
        ((TextView) findViewById(R.id.file_name_tv)).setText(name);
        ((TextView) findViewById(R.id.file_size_tv)).setText(SizeConverter.getFormatSize(size));
        findViewById(R.id.file_open_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileHelper.getInstance().doViewFilePreviewIntent(LocalFilePreviewActivity.this, localPath);
            }
        });
        // Without a message extra there is nothing to send, so the action is left out.
        if (message != null) {
            setActionMenuItem(0, getString(R.string.menu_send_to_friend),
                    new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // The helper is created once, on the first tap, with the message.
                            // Later taps reuse it, so each tap only calls tryShow.
                            if (menuHelper == null) {
                                menuHelper = new FilePreviewMenuHelper(LocalFilePreviewActivity.this,
                                        FilePreviewMenuHelper.LOCAL_FILE);
                                menuHelper.setFileMessage(message);
                            }
                            menuHelper.tryShow();
                            return true;
                        }
                    });
        }
    }
}
