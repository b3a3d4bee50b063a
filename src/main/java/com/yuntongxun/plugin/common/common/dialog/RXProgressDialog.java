/*
 * A dialog in the ccpalertdialog style with the progress layout; setMessage shows or hides its
 * text, and a touch outside it does not dismiss it.
 */
package com.yuntongxun.plugin.common.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.yuntongxun.plugin.common.R;

/**
 * Waiting dialog: a spinner and a message, shown while a request runs.
 */
public class RXProgressDialog extends Dialog {

    private final TextView messageView;

    public RXProgressDialog(Context context) {
        super(context, R.style.ccpalertdialog);
        setContentView(R.layout.ytx_progress_dialog);
        messageView = findViewById(R.id.ytx_progress_msg);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        // A null or empty message hides the view, leaving only the spinner.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
