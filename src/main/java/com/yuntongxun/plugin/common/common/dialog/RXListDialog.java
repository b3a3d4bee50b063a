/*
 * Shows a titled list inside an AlertDialog using an inflated custom layout in place of the
 * platform's own list and title. Setters only store the adapter, click listener and title; show()
 * copies them onto the views each time before displaying, and onCreate installs the inflated
 * layout as content.
 */
package com.yuntongxun.plugin.common.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yuntongxun.plugin.common.R;

public class RXListDialog extends AlertDialog {
    private View contentView;
    private ListView listView;
    private TextView titleView;
    private View titleDivider;
    private BaseAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;
    private CharSequence title;

    public RXListDialog(Context context) {
        super(context, R.style.ccpalertdialog);
        // Views are inflated and looked up once here, so show() can configure them even before
        // onCreate has run.
        contentView = View.inflate(context, R.layout.ytx_list_dialog, null);
        titleDivider = contentView.findViewById(R.id.title_divider);
        titleView = (TextView) contentView.findViewById(R.id.title);
        listView = (ListView) contentView.findViewById(R.id.list);
        setCanceledOnTouchOutside(true);
    }

    /**
     * @param adapter the adapter to set
     */
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
    }

    /**
     * @param itemClickListener the itemClickListener to set
     */
    public void setOnItemClickListener(
            AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * @param title the title to set
     */
    @Override
    public void setTitle(CharSequence title) {
        // Either branch leaves the field equal to the argument; super.setTitle is not called, so
        // the text appears only in the layout's own title view once show() runs.
        if (title != null) {
            this.title = title;
        } else {
            this.title = null;
        }
    }

    @Override
    public void show() {
        // Null and empty titles both hide the title view and its divider; for example setTitle("")
        // followed by show() leaves only the list.
        if (TextUtils.isEmpty(title)) {
            titleDivider.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        } else {
            titleDivider.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        // A null listener or adapter leaves whatever the ListView already had from an earlier
        // show().
        if (itemClickListener != null) {
            listView.setOnItemClickListener(itemClickListener);
        }

        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        super.show();
    }
}
