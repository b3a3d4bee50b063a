/*
 * Feeds the chat list from a database cursor. notifyChange, the MessageObservable callback, counts
 * the conversation's messages and opens a cursor over the newest loadCount; called off the main
 * thread, it re-runs itself there. Paging grows loadCount through setLoadCount followed by
 * refresh, and locateMessage loops on that to bring an older message in. getView picks a row per
 * message with rowOf, sets the time stamp, unread mark, check box and focus highlight, and queues
 * received texts to be marked read. release must be called to unregister the observer and close
 * the cursor.
 */
package com.yuntongxun.plugin.im.ui.chatting;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.plugin.biaoqingmm.CCPTextView;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.common.utils.MediaPlayTools;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.greendao3.storage.MessageObservable;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.common.base.ViewPreviewHelper;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXConversationTools;
import com.yuntongxun.plugin.im.ui.CCPListAdapter;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.fragment.ChattingFragment;
import com.yuntongxun.plugin.im.ui.chatting.helper.IMChattingHelper;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.model.BaseChattingRow;
import com.yuntongxun.plugin.im.ui.chatting.model.ChattingRowType;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The messages of the open chat, newest last: a cursor over the last loadCount messages of the
 * conversation, queried again whenever the message table of this conversation changes. Each
 * message is drawn by the row of its type and direction (ChattingsRowUtils). It also keeps the
 * selection of the multi-select mode.
 */
public class ChattingListAdapter extends CCPListAdapter<RXMessage> {

    /**
     * Smallest window: notifyChange raises loadCount to at least this, and locateMessage pages by
     * it.
     */
    private static final int PAGE_SIZE = 18;

    private final ChattingFragment fragment;
    private final MessagePageAble page;
    private final String recipient;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 0 or less means not known yet; notifyChange looks it up on every query until the
     * conversation exists.
     */
    private long conversationId;
    /**
     * Changed only by setLoadCount and the minimum check in notifyChange.
     */
    private int loadCount = PAGE_SIZE;
    private int totalCount;
    /** The count of messages that are not loaded yet, above the first one shown. */
    public int fromCount;
    /**
     * -1 puts the unread mark on no row.
     */
    private int unreadMarkPosition = -1;
    private int topOffset;
    private boolean showMemberName;
    private boolean selectionMode;
    /**
     * -1 highlights no row; selectItem treats row ids of 0 or less as not stored.
     */
    private long focusRowId = -1;
    /**
     * Row ids of the selected messages in the order they were picked; a second add of the same id
     * is ignored by the set.
     */
    public final Set<Long> selectedIds = new LinkedHashSet<>();
    /** Set by the multi-select helper: a tap on a row's check box (tag: its row id). */
    public View.OnClickListener selectClickListener;
    private final ChattingListClickListener clickListener;
    private final ChattingListLongClickListener longClickListener;
    private final ViewPreviewHelper previewHelper;

    public ChattingListAdapter(ChattingFragment fragment, String recipient, long conversationId, MessagePageAble page) {
        super(fragment.getActivity(), new RXMessage());
        this.fragment = fragment;
        this.page = page;
        this.recipient = recipient;
        this.conversationId = conversationId;
        this.clickListener = new ChattingListClickListener(fragment, recipient);
        this.longClickListener = new ChattingListLongClickListener(fragment, fragment);
        this.previewHelper = new ViewPreviewHelper(fragment);
        // Registered at construction; only release unregisters it.
        MessageObservable.getInstance().registerObserver(this);
    }

    @Override
    protected RXMessage getItem(RXMessage attach, Cursor cursor) {
        // Each call builds a fresh RXMessage filled from the cursor's current row.
        RXMessage message = new RXMessage();
        message.readFromCursor(cursor);
        return message;
    }

    @Override
    protected void initCursor() {
        notifyChange(recipient, false);
    }

    /**
     * Queries the last loadCount messages again; a chat opened before its first message learns
     * its conversation here (the file-transfer chat's is "10087", as RXMessageDao files it).
     */
    @Override
    protected void notifyChange(String sender, boolean selfChange) {
        // Off the main thread the query is not run here. The main handler closes the old cursor
        // and calls initCursor, which comes back into this method on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    closeCursor();
                    initCursor();
                }
            });
            return;
        }
        if (conversationId <= 0) {
            conversationId = DBRXConversationTools.getInstance().getConversationId(fragment.isFileTransferMode() ? "10087" : recipient);
        }
        totalCount = DBECMessageTools.getInstance().getMessageCount(conversationId);
        // Only a negative setLoadCount can bring loadCount below one page; this puts it back to
        // 18.
        if (loadCount < PAGE_SIZE) {
            loadCount = PAGE_SIZE;
        }
        // Example: 50 messages and loadCount 18 give fromCount 32, and the cursor holds the newest
        // 18. With 10 messages fromCount is 0.
        fromCount = Math.max(totalCount - loadCount, 0);
        setCursor(DBECMessageTools.getInstance().getRecentMessagesCursor(conversationId, loadCount));
    }

    /** Re-reads the messages. */
    public void refresh() {
        onChanged(recipient, false);
    }

    /** The next query loads count more (older) messages. */
    public void setLoadCount(int count) {
        // Adds rather than sets: two calls of 18 from the start give 54 on the next query.
        loadCount += count;
    }

    public boolean isLoadedAll() {
        // Compares the rows in the cursor with the count taken at the last query.
        return getCount() >= totalCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTopOffset(int offset) {
        this.topOffset = offset;
    }

    public void setUnreadMarkPosition(int position) {
        this.unreadMarkPosition = position;
        notifyDataSetChanged();
    }

    public void setShowMemberName(boolean show) {
        if (showMemberName != show) {
            showMemberName = show;
            notifyDataSetChanged();
        }
    }

    /**
     * The position of the message with this row id, loading older messages until it is in;
     * -1 when it is not in the chat. focus marks it until clearFocusSelection.
     */
    public int locateMessage(long rowId, boolean focus) {
        // Each pass searches the loaded rows, then adds a page and refreshes. It ends once the
        // message is found or everything is loaded, so an old message in a long chat can take many
        // passes.
        while (true) {
            int count = getCount();
            for (int i = 0; i < count; i++) {
                RXMessage message = getItem(i);
                if (message != null && message.getRowId() == rowId) {
                    if (focus) {
                        focusRowId = rowId;
                    }
                    return i;
                }
            }
            if (isLoadedAll()) {
                return -1;
            }
            setLoadCount(PAGE_SIZE);
            refresh();
        }
    }

    public void clearFocusSelection() {
        focusRowId = -1;
    }

    public View.OnClickListener getOnClickListener() {
        return clickListener;
    }

    public View.OnLongClickListener getOnLongClickListener() {
        return longClickListener;
    }

    public CCPTextView.DoubleClickPreviewListener getPreviewListener() {
        return previewHelper;
    }

    public void enableSelectionMode() {
        selectionMode = true;
        notifyDataSetChanged();
    }

    public void disableSelectionMode() {
        selectionMode = false;
        selectedIds.clear();
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedIds.clear();
        notifyDataSetChanged();
    }

    /** Toggles the message in the selection; false for a message that is not stored. */
    public boolean selectItem(long rowId) {
        // Row ids of 0 or less mark a message with no stored row.
        if (rowId <= 0) {
            return false;
        }
        // remove returns false when the id is absent, so one call toggles: an absent id is added,
        // a present one removed.
        if (!selectedIds.remove(rowId)) {
            selectedIds.add(rowId);
        }
        notifyDataSetChanged();
        return true;
    }

    public int getSelectedItemCount() {
        return selectedIds.size();
    }

    public void onResume() {
        refresh();
    }

    public void pauseVoice() {
        stopVoicePlay();
    }

    public void stopVoicePlay() {
        MediaPlayTools player = MediaPlayTools.getInstance();
        if (player.isPlaying()) {
            player.stop();
        }
        // Clearing the playing position makes voice rows redraw without the playing state; the
        // list is notified only if a position was set.
        if (player.mVoicePosition != -1) {
            player.mVoicePosition = -1;
            notifyDataSetChanged();
        }
    }

    public void release() {
        stopVoicePlay();
        // The observer goes before the cursor closes, so no later notification reopens a cursor
        // for this released adapter.
        MessageObservable.getInstance().unregisterObserver(this);
        closeCursor();
        selectedIds.clear();
    }

    @Override
    public int getViewTypeCount() {
        // One view type per ChattingRowType constant, so a recycled convertView always comes from
        // a row of the same type.
        return ChattingRowType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        RXMessage message = getItem(position);
        // Null items use type 0.
        return message == null ? 0 : rowOf(message).getRowType();
    }

    /**
     * The row of a message: its type, refined by the message type of its user data, or a
     * group notice drawn as a system row.
     */
    private static BaseChattingRow rowOf(RXMessage message) {
        boolean isSend = message.getDirection() == ECMessage.Direction.SEND;
        int type = ChattingsRowUtils.getRowType(message.getType(), message);
        UserData.messagType messageType = message.getMessageType();
        // A message type in the user data refines the plain type mapping. Otherwise texts get the
        // text-specific row type, and row type 14 is drawn with the received layout even when
        // sent.
        if (messageType != null && messageType != UserData.messagType.None) {
            type = ChattingsRowUtils.adjustRowType(type, message.getType(), messageType);
        } else if (message.getType() == ECMessage.Type.TXT) {
            type = ChattingsRowUtils.getRowTypeForText(message.getType(), message.getUserData(), message);
            if (type == 14) {
                isSend = false;
            }
        }
        return ChattingsRowUtils.getRow(type, isSend);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RXMessage message = getItem(position);
        // A received text is read as the chat shows it (once: the stored row says whether it was
        // read already); a burn message is read by its tap.
        if (message.getDirection() == ECMessage.Direction.RECEIVE && message.getType() == ECMessage.Type.TXT
                && message.getStatus() != ECMessage.MessageStatus.READ && !message.isBurnMessage()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The message is read again from the database by its msg id inside the posted
                    // runnable, so the stored copy is marked, not the cursor's.
                    IMChattingHelper.markRead(DBECMessageTools.getInstance().getMessageByMsgId(message.getMsgId()));
                }
            });
        }
        BaseChattingRow row = rowOf(message);
        View view = row.createItemView(LayoutInflater.from(mContext), convertView);
        BaseHolder holder = (BaseHolder) view.getTag();
        if (holder.getTimeView() != null) {
            // The time shows on the first row and wherever the gap to the previous message is at
            // least 3 minutes: 10:00 then 10:02 hides it, 10:03 shows it.
            boolean showTime = position == 0;
            if (!showTime) {
                RXMessage last = getItem(position - 1);
                showTime = last == null || message.getServerTime() - last.getServerTime() >= 3 * 60 * 1000;
            }
            holder.getTimeView().setVisibility(showTime ? View.VISIBLE : View.GONE);
            if (showTime) {
                holder.getTimeView().setText(DateUtil.getNormalTime(message.getServerTime()));
            }
        }
        if (holder.historyTipView != null) {
            // Only the row at unreadMarkPosition shows the history tip; every other row hides it,
            // since views are reused.
            holder.historyTipView.setVisibility(position == unreadMarkPosition ? View.VISIBLE : View.GONE);
        }
        row.bindChattingData(page, holder, message, position, showMemberName);
        if (holder.getCheckBox() != null) {
            // The check state is taken from selectedIds on every bind because views are reused;
            // the tag carries the row id for selectClickListener.
            holder.getCheckBox().setChecked(selectedIds.contains(message.getRowId()));
            holder.getCheckBox().setTag(message.getRowId());
            holder.getCheckBox().setOnClickListener(selectClickListener);
        }
        // Highlights the row focused by locateMessage(..., true) until clearFocusSelection; other
        // rows are reset because views are reused.
        view.setActivated(message.getRowId() == focusRowId);
        return view;
    }
}
