/*
 * Runs a keyword search over the text messages of one session and lists each hit with the sender's
 * avatar, display name, message text and time. setKeyword starts the query through initCursor and
 * notifyChange. notifyChange swaps in a fresh cursor from the database, reports the hit count to
 * the registered listener and refreshes the list.
 */
package com.yuntongxun.plugin.im.ui.chatting;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.common.RongXinTimeUtils;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.manager.IMPluginHelper;
import com.yuntongxun.plugin.im.ui.CCPListAdapter;

public class ChattingSearchAdapter extends CCPListAdapter<RXMessage> {

    /**
     * The current search text; setting it to an empty value leaves the cursor as it was.
     */
    String keyword;
    /**
     * The session whose messages are searched, fixed at construction.
     */
    long sessionId;

    @Override
    protected RXMessage getItem(RXMessage cmdMessage, Cursor cursor) {
        return messageFromCursor(cmdMessage, cursor);
    }

    public ChattingSearchAdapter(Context context, long sessionId) {
        super(context, new RXMessage());
        this.sessionId = sessionId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // Only a non-empty keyword reloads the results; an empty one is just stored, so the last
        // results stay in the cursor.
        if (!BackwardSupportUtil.isNullOrEmpty(this.keyword)) {
            closeCursor();
            initCursor();
        }
    }

    @Override
    protected void notifyChange(String sender, boolean selfChange) {
        // The listener hears the count only for a non-empty keyword, so a query with 3 matches
        // reports 3. A reload with an empty keyword still swaps the cursor but reports nothing.
        setCursor(DBECMessageTools.getInstance().searchTextMessages(keyword, sessionId));
        if (resultListener != null && !BackwardSupportUtil.isNullOrEmpty(keyword)) {
            resultListener.onResultCount(getCount());
        }
        super.notifyDataSetChanged();
    }

    @Override
    protected void initCursor() {
        closeCursor();
        notifyChange("", false);
    }

    protected RXMessage messageFromCursor(RXMessage cmdMessage, Cursor cursor) {
        RXMessage message = new RXMessage();
        message.readFromCursor(cursor);
        return message;
    }

    public static class ViewHolder {
        public ImageView avatar;
        public TextView name;
        public TextView tips;
        public TextView time;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view without a ViewHolder tag is inflated anew, which keeps the cast in the
        // else branch valid.
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(mContext, R.layout.ytx_chatting_search_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.ytx_avatar);
            viewHolder.name = (TextView) convertView.findViewById(R.id.ytx_name);
            viewHolder.tips = (TextView) convertView.findViewById(R.id.ytx_tips);
            viewHolder.time = (TextView) convertView.findViewById(R.id.ytx_time);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RXMessage message = getItem(position);
        IMPluginHelper.loadImage(mContext, viewHolder.avatar, message.getSender());
        viewHolder.name.setText(IMPluginHelper.translate(RongXinApplicationContext.getContext(), message.getSender()));
        // The body cast relies on every row returned by searchTextMessages having a text body.
        viewHolder.tips.setText(((ECTextMessageBody)message.getBody()).getMessage());
        viewHolder.time.setText(RongXinTimeUtils.formatTime(mContext, message.getServerTime(), false));

        return convertView;
    }

    public interface OnSearchResultListener {
        void onResultCount(int count);
    }

    private OnSearchResultListener resultListener;

    public void setResultListener(OnSearchResultListener resultListener) {
        this.resultListener = resultListener;
    }
}
