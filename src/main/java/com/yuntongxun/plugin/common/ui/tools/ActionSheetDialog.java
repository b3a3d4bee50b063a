/*
 * builder must be called first: it inflates the sheet, wires the cancel row and creates the dialog
 * that every other method uses. The window is pinned to the bottom at full width. Items are added
 * in call order, each numbered by a running counter. The title, the cancelable settings and the
 * items are all set before show.
 */
package com.yuntongxun.plugin.common.ui.tools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuntongxun.plugin.common.R;

/**
 * Sheet of choices that slides up from the bottom: an optional title, one row per item and a
 * cancel row. A click on an item closes the sheet and hands its number (from 1) to the item's
 * listener.
 */
public class ActionSheetDialog {

    /**
     * Each value carries a colour string that Color.parseColor turns into the item's text colour.
     */
    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E"), Black("#21253F");

        private final String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private TextView titleView;
    private LinearLayout contentLayout;
    /**
     * Counts the items actually added; addVisibleSheetItem with visible false does not advance it.
     */
    private int itemCount;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.ytx_action_sheet, null);
        titleView = view.findViewById(R.id.action_sheet_title);
        contentLayout = view.findViewById(R.id.action_sheet_items);
        view.findViewById(R.id.action_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel row closes the sheet without calling any item listener.
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            // Bottom gravity with zero offsets and full width makes the sheet span the bottom edge
            // of the screen.
            window.setGravity(Gravity.START | Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // Numbers start at 1 and count only items actually added: add A, skip B through
        // addVisibleSheetItem, add C, and C gets 2.
        final int which = ++itemCount;
        TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.ytx_action_sheet_item, contentLayout, false);
        item.setText(text);
        // A null colour falls back to Blue.
        item.setTextColor(Color.parseColor((color == null ? SheetItemColor.Blue : color).getName()));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the sheet closes; a null listener just closes it.
                if (listener != null) {
                    listener.onClick(which);
                }
                dialog.dismiss();
            }
        });
        contentLayout.addView(item);
        return this;
    }

    /** Adds the item only when visible is true. */
    public ActionSheetDialog addVisibleSheetItem(String text, SheetItemColor color, boolean visible, OnSheetItemClickListener listener) {
        return visible ? addSheetItem(text, color, listener) : this;
    }

    public void show() {
        dialog.show();
    }
}
