/*
 * Feeds a ListView with chat-history rows, holding RXMessage objects in one list where index 0 is
 * the top of the screen. Messages arrive through setMessages, which replaces everything, or
 * insertMessages, which prepends an older page, and both go through addMessageAt. getView picks a
 * row type and direction through ChattingsRowUtils, lets the chosen BaseChattingRow inflate or
 * reuse the view, and decides whether to show a timestamp. It then binds the message through the
 * Context, which must implement MessagePageAble. release empties and nulls the shared collections,
 * and after that getCount reports zero.
 */
package com.yuntongxun.plugin.im.ui.history;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.MediaPlayTools;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.ChattingsRowUtils;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.model.BaseChattingRow;
import com.yuntongxun.plugin.im.ui.chatting.model.ChattingRowType;
import com.yuntongxun.plugin.im.ui.chatting.model.IChattingRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HistoryMessageListAdapter extends BaseAdapter {

    private static final String TAG = LogUtil.getLogUtilsTag(HistoryMessageListAdapter.class);

    private Context context;

    /**
     * Ids of messages that were the top row before an older page was prepended; getView always
     * shows a timestamp above them, so the join between pages stays dated.
     */
    private ArrayList<String> shownMsgIds;
    private HashMap<Integer, IChattingRow> rowCache;
    private List<RXMessage> messages;
    private ColorStateList[] textColors;

    protected View.OnClickListener itemClickListener;
    protected View.OnLongClickListener itemLongClickListener;
    /**
     * Position of the row whose voice clip is playing, or -1 when none; it is public so row code
     * can read and set it, and stopPlayback resets it.
     */
    public int playingPosition = -1;
    private boolean isPlaying = false;

    private int smallPadding;
    private int littlePadding;

    public HistoryMessageListAdapter(Context context) {
        this.context = context;
        this.rowCache = new HashMap<>();
        this.shownMsgIds = new ArrayList<>();
        messages = new ArrayList<>();

        // Paddings are read once in pixels and applied to the time label in both branches of
        // getView.
        final Resources resources = this.context.getResources();
        this.smallPadding = resources.getDimensionPixelSize(R.dimen.SmallestPadding);
        this.littlePadding = this.context.getResources().getDimensionPixelSize(R.dimen.LittlePadding);

        // getView indexes this array directly: index 0 colours the time label and index 1 the
        // sender name.
        this.textColors = new ColorStateList[]{
            ContextCompat.getColorStateList(this.context, R.color.white),
            ContextCompat.getColorStateList(this.context, R.color.chatroom_user_displayname_color)
        };
    }

    /**
     * Replaces the whole list, and a null argument leaves it empty. Entries are appended one at a
     * time so their order is kept, and addMessageAt skips null elements.
     */
    public void setMessages(List<RXMessage> data) {
        messages.clear();
        if (data != null) {
            for (RXMessage message : data) {
                appendMessage(message);
            }
        }
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    public RXMessage getMessage(int position) {
        // Returns null only when the list is empty; an out-of-range position on a non-empty list
        // still goes to List.get and throws.
        return getCount() == 0 ? null : messages.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the message's row id, or 0 when the list is empty.
        return getCount() == 0 ? 0 : messages.get(position).getRowId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RXMessage message = getMessage(position);
        if (message == null)
            return null;

        // 是否显示时间
        boolean displayTime = false;
        // 每隔3分钟显示一条
        displayTime = (position == 0);
        // Row 0 always gets a timestamp. Other rows get one when they were a page boundary, or
        // when at least 180000 ms have passed since the row above. For example, 10:00:00 followed
        // by 10:03:00 is exactly 180000 and shows the time, while 10:02:59 does not.
        if (position != 0) {
            RXMessage lastMsg = getMessage(position - 1);
            if (shownMsgIds.contains(message.getMsgId())) {
                displayTime = true;
            } else if (message.getServerTime() - lastMsg.getServerTime() >= 1000 * 60 * 3) {
                displayTime = true;
            }
        }
        int type = ChattingsRowUtils.getRowType(message.getType(), message);
        boolean isSend = message.getDirection() == ECMessage.Direction.SEND;

        // A user-data message type other than None overrides the base row type. Otherwise plain
        // text may be remapped from its user data, and the remapped type 14 is drawn as received
        // even when it was sent.
        UserData.messagType messageType = message.getMessageType();
        if (messageType != null && messageType != UserData.messagType.None) {
            type = ChattingsRowUtils.adjustRowType(type, message.getType(), messageType);

        }else if (message.getType() == ECMessage.Type.TXT) {
            type = ChattingsRowUtils.getRowTypeForText(message.getType(), message.getUserData(), message);
            if (type == 14) {
                isSend = false;
            }
        }
        BaseChattingRow chattingRow = ChattingsRowUtils.getRow(type, isSend);

        // createItemView may reuse convertView, so both branches below set every time-label
        // property to clear state left by a recycled row.
        View rowView = chattingRow.createItemView(LayoutInflater.from(context), convertView);
        BaseHolder holder = (BaseHolder) rowView.getTag();

        if (displayTime) {
            holder.getTimeView().setVisibility(View.VISIBLE);
            holder.getTimeView().setBackgroundResource(R.drawable.chat_tips_bg);
            holder.getTimeView().setText(DateUtil.getNormalTime(message.getServerTime()));
            holder.getTimeView().setTextColor(textColors[0]);
            holder.getTimeView().setPadding(littlePadding, smallPadding, littlePadding, smallPadding);

        } else {
            holder.getTimeView().setVisibility(View.GONE);
            holder.getTimeView().setShadowLayer(0.0f, 0.0f, 0.0f, 0);
            holder.getTimeView().setBackgroundResource(0);
            holder.getTimeView().setTextColor(textColors[0]);
            holder.getTimeView().setPadding(littlePadding, smallPadding, littlePadding, smallPadding);

        }
        // The cast requires the adapter's Context to implement MessagePageAble; otherwise it
        // throws ClassCastException.
        chattingRow.bindChattingData((MessagePageAble)context, holder, message, position, false);

        // This runs after binding, so the name colour and cleared shadow override whatever the row
        // set.
        if (holder.getUserNameView() != null && holder.getUserNameView().getVisibility() == View.VISIBLE) {
            holder.getUserNameView().setTextColor(textColors[1]);
            holder.getUserNameView().setShadowLayer(0.0f, 0.0f, 0.0f, 0);
        }
        // Received voice rows hide their state view.
        if (!isSend) {
            if (message.getType() == ECMessage.Type.VOICE) {
                holder.getStateView().setVisibility(View.GONE);
            }
        }

        return rowView;
    }

    @Override
    public int getViewTypeCount() {
        // Gives one view type per ChattingRowType constant, the range that getItemViewType returns
        // through getRowType.
        return ChattingRowType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses only the base row type and the direction, without the user-data or text remapping
        // done in getView. Any exception, including a null message on an empty list, falls back to
        // type 8.
        RXMessage message = getMessage(position);
        int type = 0;
        try {
            int rowType = ChattingsRowUtils.getRowType(message.getType(), message);
            type = ChattingsRowUtils.getRow(rowType, message.getDirection() == ECMessage.Direction.SEND)
                    .getRowType();
        } catch (Exception exception) {
            ThrowableExtension.printStackTrace(exception);
            type = 8;
        }
        return type;
    }

    /**
     * Prepends an older page. The current top message is first recorded in shownMsgIds so it keeps
     * its timestamp. Walking backwards and inserting each message at index 0 keeps the page's own
     * order: with [C] present and data [A, B], B goes in first to give [B, C], then A to give [A,
     * B, C]. Each insert calls notifyDataSetChanged.
     */
    public void insertMessages(List<RXMessage> data) {
        if (data == null) {
            return;
        }
        if (getCount() > 0) {
            // 表示 adapter 已经有数据了
            RXMessage adapterMsg = getMessage(0);
            if (adapterMsg != null) {
                shownMsgIds.add(adapterMsg.getMsgId());
            }
        }
        for (int i = data.size() - 1; i >= 0; i--) {
            RXMessage message = data.get(i);
            LogUtil.d(TAG, "[insertDataArrays] " + message.toString());
            insertMessage(message, 0);
        }
    }

    private void insertMessage(RXMessage message, int index) {
        if (message != null) {
            // A negative index is clamped to 0, which means a head insert.
            addMessageAt(message, index < 0 ? 0 : index);
            notifyDataSetChanged();
        }
    }

    public void updateMessage(RXMessage message) {
        // Matching uses equals, and the first equal element is replaced by the passed instance; a
        // message that is not in the list is ignored.
        if (messages != null && messages.contains(message)) {
            int position = messages.indexOf(message);
            messages.set(position, message);
            notifyDataSetChanged();
        }

    }

    private void appendMessage(RXMessage message) {
        addMessageAt(message, messages.size());
    }

    /**
     * 插入消息到adapter中
     *
     * @param message 消息体
     * @param index   index == 0 头部插入，否则尾部插入
     */
    private void addMessageAt(RXMessage message, int index) {
        if (message != null) {
            // Recreates the list if release has nulled it.
            if (messages == null) {
                messages = new ArrayList<>();
            }
            // Only 0 inserts at the head; any other index, including one in the middle, appends at
            // the tail.
            int position = index == 0 ? index : messages.size();
            messages.add(position, message);
        }
    }

    public List<RXMessage> getMessages() {
        return this.messages;
    }

    public void stopPlayback() {
        this.playingPosition = -1;
        // Stops the shared MediaPlayTools instance, whichever row started it.
        MediaPlayTools.getInstance().stop();
    }

    /**
     * Empties and nulls the lists and the cache and drops the listeners. Afterwards getCount
     * returns 0 and getMessage returns null, while a later addMessageAt would create a fresh list.
     */
    public void release() {
        if (messages != null) {
            messages.clear();
            messages = null;
        }
        if (shownMsgIds != null) {
            shownMsgIds.clear();
            shownMsgIds = null;
        }
        if (rowCache != null) {
            rowCache.clear();
            rowCache = null;
        }
        itemClickListener = null;
        itemLongClickListener = null;
    }
}
