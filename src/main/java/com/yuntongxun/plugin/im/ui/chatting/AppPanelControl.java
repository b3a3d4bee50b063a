/*
 * Shows a four-column grid of the items given to setItems. A tap maps the item's command id to one
 * method of the footer's OnChattingPanelClickListener. Unknown ids go to onPanelAction, and
 * onEmptyItemClick follows when that returns false. show, hide and setChatFooterPanelHeight let
 * the footer toggle the panel and size it, and clearPanel drops the listener so later taps do
 * nothing.
 */
package com.yuntongxun.plugin.im.ui.chatting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.ui.chatting.view.CCPChattingFooter2;
import com.yuntongxun.plugin.im.ui.chatting.view.ChatFooterPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * The "more" panel under the chat footer. Its items come from the chat's host; the built-in
 * commands (picture, small video, file, picture with text, burn after reading, group and single
 * chat voice and video conference) go to the footer's panel listener, any other to its
 * onPanelAction.
 */
public class AppPanelControl extends ChatFooterPanel implements AdapterView.OnItemClickListener {

    /**
     * Values matched against Item.cmdId in onItemClick; any other value takes the default branch.
     */
    public static final int CMD_IMAGE = 1;
    public static final int CMD_SMALL_VIDEO = 2;
    public static final int CMD_FILE = 3;
    public static final int CMD_RICH_PHOTO = 4;
    public static final int CMD_SECRET = 5;
    public static final int CMD_GROUP_VOICE_CONF = 6;
    public static final int CMD_GROUP_VIDEO_CONF = 7;
    public static final int CMD_LIVE_CONF = 8;
    public static final int CMD_LIVE_CONF_HOST = 9;

    /** One entry of the panel: its command, picture, title and the action handed to the app. */
    public static class Item {
        /**
         * action is only read for ids outside the built-in commands, where it is passed unchanged
         * to onPanelAction.
         */
        public final int cmdId;
        public final int icon;
        public final String title;
        public final String action;

        public Item(int cmdId, int icon, String title, String action) {
            this.cmdId = cmdId;
            this.icon = icon;
            this.title = title;
            this.action = action;
        }
    }

    /**
     * Holds its own copy of the entries, so changes to the caller's list show only after setItems
     * is called again.
     */
    private final List<Item> items = new ArrayList<>();
    private final ItemAdapter adapter = new ItemAdapter();
    private CCPChattingFooter2.OnChattingPanelClickListener panelClickListener;

    public AppPanelControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        GridView grid = new GridView(context);
        grid.setNumColumns(4);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        // The grid fills the panel, so the panel's own height, set by setChatFooterPanelHeight,
        // decides the grid's size.
        addView(grid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * A null list empties the panel; the adapter is notified in both cases.
     */
    public void setItems(List<Item> panelItems) {
        items.clear();
        if (panelItems != null) {
            items.addAll(panelItems);
        }
        adapter.notifyDataSetChanged();
    }

    public void setOnChattingPanelClickListener(CCPChattingFooter2.OnChattingPanelClickListener listener) {
        this.panelClickListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps before a listener is set, or after clearPanel, are ignored.
        if (panelClickListener == null) {
            return;
        }
        // The adapter has no headers and indexes items directly, so the grid position is the list
        // index.
        Item item = items.get(position);
        switch (item.cmdId) {
            case CMD_IMAGE:
                panelClickListener.onSelectImage();
                break;
            case CMD_SMALL_VIDEO:
                panelClickListener.onSmallVideo();
                break;
            case CMD_FILE:
                panelClickListener.onSelectFile();
                break;
            case CMD_RICH_PHOTO:
                panelClickListener.onRichPhoto();
                break;
            case CMD_SECRET:
                panelClickListener.onSecretMode();
                break;
            case CMD_GROUP_VOICE_CONF:
                panelClickListener.onGroupVoiceConf();
                break;
            case CMD_GROUP_VIDEO_CONF:
                panelClickListener.onGroupVideoConf();
                break;
            case CMD_LIVE_CONF:
                panelClickListener.onLiveConf();
                break;
            case CMD_LIVE_CONF_HOST:
                panelClickListener.onLiveConfHost();
                break;
            default:
                // Example: cmdId 10 is not built in; if onPanelAction returns false,
                // onEmptyItemClick runs instead.
                if (!panelClickListener.onPanelAction(item.cmdId, position, item.action)) {
                    panelClickListener.onEmptyItemClick();
                }
        }
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void onPanelShown() {
        CCPChattingFooter2.onPanelShown(this, CCPChattingFooter2.PANEL_APP);
    }

    @Override
    public void clearPanel() {
        panelClickListener = null;
    }

    @Override
    public void setChatFooterPanelHeight(int softHeight) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Heights of 0 or less keep the current height, e.g. the 0 that
        // KeyboardUtil.getKeyboardHeight gives before any keyboard was seen.
        if (params != null && softHeight > 0) {
            params.height = softHeight;
            setLayoutParams(params);
        }
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Item getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row is inflated only when none is recycled; a reused row just gets its icon
                // and title rebound.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ytx_app_panel_item, parent, false);
            }
            Item item = getItem(position);
            ((ImageView) convertView.findViewById(R.id.app_panel_item_iv)).setImageResource(item.icon);
            ((TextView) convertView.findViewById(R.id.app_panel_item_tv)).setText(item.title);
            return convertView;
        }
    }
}
