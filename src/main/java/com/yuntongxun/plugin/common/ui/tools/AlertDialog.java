/*
 * builder must run first: it inflates the layout, looks up the four views and creates the dialog
 * that the setters and show use. Each setter fills a view and makes it visible, so parts that are
 * never set keep whatever visibility the layout gives them. The setters return this for chaining.
 */
package com.yuntongxun.plugin.common.ui.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yuntongxun.plugin.common.R;

/**
 * Small confirm dialog: title, message and up to two buttons; either button closes it after its
 * own listener has run.
 */
public class AlertDialog {

    private final Context context;
    private Dialog dialog;
    private TextView titleView;
    private TextView messageView;
    private Button negativeButton;
    private Button positiveButton;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.ytx_tools_alert_dialog, null);
        titleView = view.findViewById(R.id.tools_alert_title);
        messageView = view.findViewById(R.id.tools_alert_msg);
        negativeButton = view.findViewById(R.id.tools_alert_negative);
        positiveButton = view.findViewById(R.id.tools_alert_positive);
        dialog = new Dialog(context, R.style.ccpalertdialog);
        dialog.setContentView(view);
        return this;
    }

    public AlertDialog setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * setMsg is another name for setMessage.
     */
    public AlertDialog setMsg(String message) {
        return setMessage(message);
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        bind(positiveButton, text, listener);
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        bind(negativeButton, text, listener);
        return this;
    }

    /**
     * The same wrapper serves both buttons: it shows the button and replaces any earlier listener
     * on it.
     */
    private void bind(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes the button just close the dialog.
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
    }

    public boolean isShowing() {
        // False before builder has run, since no dialog exists yet.
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }
}
