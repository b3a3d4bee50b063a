/*
 * Backs the chat-files list with a database cursor over one conversation's media messages. The
 * conversation id is found from the recipient id, the media cursor is queried, the count listener
 * is told whether it is empty, and the cursor goes to the CCPListAdapter base through setCursor.
 * Each row becomes an RXMessage read from the cursor. A row shows a thumbnail or type icon, name,
 * size, time and sender. A date-bucket header appears only where a row's bucket differs from the
 * previous row's.
 */
package com.yuntongxun.plugin.im.ui.file;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.common.common.utils.FileUtils;
import com.yuntongxun.plugin.common.common.utils.GlideHelper;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.common.RongXinTimeUtils;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXConversationTools;
import com.yuntongxun.plugin.im.manager.IMPluginHelper;
import com.yuntongxun.plugin.im.ui.CCPListAdapter;

import java.io.File;

/**
 * 聊天界面附属页面 消息中的文件 适配器
 */

public class ChattingFileAdapter extends CCPListAdapter<RXMessage> {
    private String mRecipients;
    private Context mCtx;

    public ChattingFileAdapter(Context context,String recipients) {
        super(context,new RXMessage());
        mRecipients = recipients;
        mCtx = context;
    }

    /**
     * Public entry used by the activity; it reruns the query for the recipient given at
     * construction.
     */
    public void notifyChange() {
       notifyChange(mRecipients,false);
    }

    @Override
    protected void notifyChange(String sender, boolean selfChange) {
        // The conversation id is looked up again on every query, and the override uses mRecipients
        // rather than its sender argument.
        long conversationId = DBRXConversationTools.getInstance().getConversationId(mRecipients);
        Cursor cursor = DBECMessageTools.getInstance().queryMediaCursor(conversationId);
        // The listener hears before the cursor is swapped in; a null cursor counts as empty, and
        // with no listener set only the cursor is replaced.
        if (listener != null) {
            if (cursor == null || cursor.getCount() == 0) {
                listener.onEmptyAdapter();
            } else {
                listener.onLoadItemComplete();
            }
        }
        setCursor(cursor);
    }

    @Override
    protected void initCursor() {
        notifyChange(mRecipients, false);
    }

    @Override
    protected RXMessage getItem(RXMessage object,Cursor cursor) {
        // Builds a fresh RXMessage from the cursor's current row on every call instead of filling
        // the passed object.
        RXMessage message = new RXMessage();
        message.readFromCursor(cursor);
        return message;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_chatting_file, null);
            holder = new ViewHolder();
            holder.file_img = (ImageView) convertView.findViewById(R.id.file_img);
            holder.name_tv = (TextView) convertView.findViewById(R.id.file_name_tv);
            holder.size_tv = (TextView) convertView.findViewById(R.id.file_size_tv);
            holder.time_tv = (TextView) convertView.findViewById(R.id.file_time_tv);
            holder.title_tv = (TextView) convertView.findViewById(R.id.file_title_port);
            holder.sender_tv = (TextView) convertView.findViewById(R.id.file_sender_name);
            convertView.setTag(holder);
        }

        RXMessage message = getItem(position);
        String name;
        long length;
        String localUrl;
        // IMAGE messages are read as ECImageMessageBody and may show a thumbnail; every other type
        // is read as ECFileMessageBody and shows an icon picked from the file name. In both cases
        // an empty file name falls back to the name taken from the remote URL.
        if (message.getType() == ECMessage.Type.IMAGE) {
            ECImageMessageBody body = (ECImageMessageBody) message.getBody();
            name = body.getFileName();
            if (TextUtil.isEmpty(name)) {
                name = FileAccessor.getFileName(body.getRemoteUrl());
            }
            length = body.getLength();
            localUrl = body.getLocalUrl();
            displayImage(holder, name, localUrl);
        } else {
            ECFileMessageBody body = (ECFileMessageBody) message.getBody();
            name = body.getFileName();
            if (TextUtil.isEmpty(name)) {
                name = FileAccessor.getFileName(body.getRemoteUrl());
            }
            length = body.getLength();
            localUrl = body.getLocalUrl();
            holder.file_img.setImageResource(FileUtils.getFileTypeRes(name));
        }
        CharSequence create = RongXinTimeUtils.formatTime(mCtx, message.getCreatedTime(), false);
        String title = getTitleByTime(message.getCreatedTime());
        // Headers group rows by date bucket. For rows dated today, today, yesterday: row 0 always
        // shows "今天", row 1 hides it because row 0 has the same title, and row 2 shows "昨天". Every
        // row after the first reads the previous row to compare.
        if (position == 0) {
            holder.title_tv.setVisibility(View.VISIBLE);
            holder.title_tv.setText(title);
        } else {
            RXMessage previousMessage = getItem(position - 1);
            String previousTitle = getTitleByTime(previousMessage.getCreatedTime());
            if (previousTitle.equals(title)) {
                holder.title_tv.setVisibility(View.GONE);
            } else {
                holder.title_tv.setVisibility(View.VISIBLE);
                holder.title_tv.setText(title);
            }
        }
        holder.name_tv.setText(name);

        // When the body reports no length but a local path exists, the size on disk is used;
        // File.length gives 0 for a missing file, so the displayed size stays 0.
        if (length <= 0 && !TextUtil.isEmpty(localUrl)) {
            length = new File(localUrl).length();
        }
        holder.size_tv.setText(FileUtils.formatFileLength(length));
        holder.time_tv.setText(create.toString());
        // The sender id is translated through IMPluginHelper before the "来自 " prefix is added.
        holder.sender_tv.setText("来自 " + IMPluginHelper.translate(RongXinApplicationContext.getContext(), message.getSender()));
        return convertView;
    }

    /**
     * A local path lets Glide load the image file itself; without one the row shows the type icon
     * for the name, as file rows do.
     */
    private void displayImage(ViewHolder holder, String name, String localUrl) {
        if (!TextUtil.isEmpty(localUrl)) {
            GlideHelper.displayImage(RongXinApplicationContext.getContext(), localUrl, holder.file_img);
        } else {
            holder.file_img.setImageResource(FileUtils.getFileTypeRes(name));
        }
    }

    static class ViewHolder {
        ImageView file_img;
        TextView name_tv;
        TextView size_tv;
        TextView time_tv;
        TextView title_tv;
        TextView sender_tv;
    }

    /**
     * Called on every requery with the outcome of the media query, so a screen can toggle its
     * empty state.
     */
    public interface OnAdapterItemCountListener {
        void onLoadItemComplete();

        void onEmptyAdapter();
    }

    private OnAdapterItemCountListener listener;

    public void setOnAdapterItemCountListener(OnAdapterItemCountListener listener) {
        this.listener = listener;
    }


    /**
     * Buckets are tested in order: today, yesterday, within a week, then earlier. A message from
     * yesterday therefore gets "昨天", even though it is also within the week.
     */
    private String getTitleByTime(long create) {
        return RongXinTimeUtils.isToday(create) ? "今天" :
                RongXinTimeUtils.isYesterday(create) ? "昨天"
                        : RongXinTimeUtils.isWithinWeek(create) ? "一周内": "更早";
    }
}
