/*
 * Shows a conversation's server-side history page by page and lets the user search whatever has
 * been loaded. onCreate reads the talker and group flag from the Intent, builds the list and the
 * pull-down view, then asks IMHistoryPresenter for the first page. Each later pull at the top
 * repeats that request, using lastMsgId as the cursor. The presenter answers through showMessages,
 * which drops the row already on top, reverses the page, updates the cursor and prepends the page
 * to the adapter. Search works on a snapshot of the loaded messages taken when the search view
 * opens, and mHandler swaps the adapter between the search results and that snapshot.
 */
package com.yuntongxun.plugin.im.ui.history;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RXConfig;
import com.yuntongxun.plugin.common.common.base.RXPullDownView;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.ui.SuperPresenterActivity;
import com.yuntongxun.plugin.common.ui.tools.SearchViewHelper;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.presentercore.presenter.IMHistoryPresenter;
import com.yuntongxun.plugin.im.presentercore.view.IHistoryView;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.ChattingListClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageHistoryActivity extends SuperPresenterActivity implements IMHistoryPresenter.OnDownloadMessageListener, IHistoryView, MessagePageAble {

    private static final String TAG = LogUtil.getLogUtilsTag(MessageHistoryActivity.class);

    private ListView listView;
    private HistoryMessageListAdapter adapter;
    private RXPullDownView pullDownView;
    private ChattingListClickListener clickListener;
    private String talker;
    private boolean isGroup = false;

    /**
     * Paging cursor, null for the first request. For groups it holds the formatted server time of
     * the oldest loaded message; for one-to-one chats it holds that message's id.
     */
    private String lastMsgId = null;
    private View headerView;
    /**
     * 搜索结果
     */
    private List<RXMessage> searchResults = new ArrayList<>();
    /**
     * 所有消息
     */
    private List<RXMessage> allMessages = new ArrayList<>();
    /**
     * Message 0 shows searchResults and message 1 restores allMessages; any other value is
     * ignored. setMessages copies entries into the adapter's own list, so these lists stay
     * separate from it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    adapter.setMessages(searchResults);
                    break;
                }
                case 1:{
                    adapter.setMessages(allMessages);
                    break;
                }
            }
        }
    };

    @Override
    public BasePresenter getPresenter() {
        return getHistoryPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values come from the launching Intent; a missing group extra means a one-to-one
        // chat.
        talker = getIntent().getStringExtra("extra_talker");
        isGroup = getIntent().getBooleanExtra("extra_is_group", false);


        initViews();

        loadHistory();
    }

    private void initViews() {
        setActionBarTitle(R.string.str_history_message);
        SearchViewHelper searchViewHelper = new SearchViewHelper();
        searchViewHelper.onSearchViewListener = new SearchViewHelper.OnSearchViewListener() {
            @Override
            public void startCollapseView() {
                LogUtil.d(TAG, "[startCollapseView]");
                // Restores the snapshot and passes false back to setIsTopShowAll, undoing the true
                // set when search opened.
                mHandler.sendEmptyMessage(1);
                pullDownView.setIsTopShowAll(false);
            }

            @Override
            public void startExpandSearchView() {
                LogUtil.d(TAG, "[startExpandSearchView]");
                // Clearing first stops a second opening of search from doubling the snapshot.
                allMessages.clear();
                allMessages.addAll(adapter.getMessages());
                pullDownView.setIsTopShowAll(true);
            }

            @Override
            public void onSearchTextChange(String text) {
                LogUtil.d(TAG, "[onSearchTextChange] keyword " + text);
            }

            @Override
            public void onSearchClear() {
                LogUtil.d(TAG, "[onSearchClear]");
            }

            @Override
            public boolean startSearch(String keyword) {
                // A blank keyword does nothing. Only text messages that are not personal cards,
                // matched on body text, and file messages, matched on file name, can be hits,
                // using a case-sensitive substring test. The method returns false in every case.
                if (!TextUtil.isEmpty(keyword)) {
                    LogUtil.d(TAG, "[startSearch] keyword " + keyword);
                    searchResults.clear();
                    for (RXMessage msg : allMessages) {
                        if (msg.getType() == ECMessage.Type.TXT && !msg.isPersonalCardMsg()) {
                            ECTextMessageBody body = (ECTextMessageBody) msg.getBody();
                            if (body.getMessage().contains(keyword)) {
                                searchResults.add(msg);
                            }
                        } else if (msg.getType() == ECMessage.Type.FILE) {
                            ECFileMessageBody body = (ECFileMessageBody) msg.getBody();
                            if (body.getFileName().contains(keyword)) {
                                searchResults.add(msg);
                            }
                        }
                    }
                    LogUtil.d(TAG, "[startSearch] keyword " + keyword + " searchList " + searchResults.size());
                    mHandler.sendEmptyMessage(0);
                }
                return false;
            }
        };
        addSearchMenu(searchViewHelper);

        clickListener = new ChattingListClickListener<MessageHistoryActivity>(this, null);
        clickListener.setUseFilePreview(true);
        listView = (ListView) findViewById(R.id.chatting_history_lv);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        listView.setItemsCanFocus(false);
        listView.setKeepScreenOn(true);
        listView.setStackFromBottom(false);
        listView.setFocusable(false);
        listView.setFocusableInTouchMode(false);
        // The header takes list position 0, which is why showMessages adds 1 when it restores the
        // scroll position.
        headerView = getLayoutInflater().inflate(R.layout.ytx_chatting_list_header, null);
        listView.addHeaderView(headerView);
        pullDownView = (RXPullDownView) findViewById(R.id.chatting_pull_down_view);
        pullDownView.setTopViewVisibility(true);
        pullDownView.setIsTopShowAll(false);
        pullDownView.setIsBottomShowAll(true);

        pullDownView.setOnStartTopRefreshListener(topRefreshListener);
        pullDownView.setOnViewScrollTopListener(scrollTopListener);
        adapter = new HistoryMessageListAdapter(this);
        listView.setAdapter(adapter);

    }

    /**
     * Does nothing until a presenter exists; getPresenter creates one lazily. The request carries
     * the configured host, app id and token, the group flag, the talker, the fixed arguments 2 and
     * false, and the cursor lastMsgId.
     */
    private void loadHistory() {
        if (mPresenter != null) {
            ((IMHistoryPresenter) mPresenter).requestHistory(RXConfig.REST_HOST, RXConfig.APP_ID, RXConfig.APP_TOKEN, isGroup, talker, 2, false, lastMsgId);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ytx_activity_message_history;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any voice clip stops when the screen leaves the foreground.
        if (adapter != null) {
            adapter.stopPlayback();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the adapter and nulling the listeners drops references the list and pull-down
        // view would otherwise keep.
        if (adapter != null) {
            adapter.release();
            adapter = null;
            listView.setAdapter(null);
        }
        scrollTopListener = null;
        topRefreshListener = null;
        pullDownView = null;
        System.gc();
    }

    private RXPullDownView.OnStartTopRefreshListener topRefreshListener = new RXPullDownView.OnStartTopRefreshListener() {
        @Override
        public boolean onStartTopRefresh() {
            loadHistory();
            return false;
        }
    };

    private RXPullDownView.OnViewScrollTopListener scrollTopListener = new RXPullDownView.OnViewScrollTopListener() {
        @Override
        public boolean isViewScrollTop() {
            // Reports the list as at its top only when the child at index getFirstVisiblePosition
            // exists and its top edge is at 0; any other case, including no such child, returns
            // false.
            View topView = listView.getChildAt(listView
                    .getFirstVisiblePosition());
            if (topView != null) {
                if (topView.getTop() == 0) {
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * 获取IMPresenter
     */
    public IMHistoryPresenter getHistoryPresenter() {

        // Only the first call creates the presenter and registers this activity as its download
        // listener; later calls return the same instance.
        if (mPresenter == null) {
            mPresenter = new IMHistoryPresenter();
            ((IMHistoryPresenter) mPresenter).setDownloadMessageListener(this);
        }
        return (IMHistoryPresenter) mPresenter;
    }

    /**
     * Formats the oldest server time into the group paging cursor.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public void showMessages(List<RXMessage> list) {
        // A null or empty page only closes the refresh indicator and leaves the cursor unchanged.
        if (list != null && list.size() > 0) {
            List<RXMessage> messageHistroyList = new ArrayList<>();

            // Drops any loaded message whose id matches the current top row, so the boundary
            // message is not shown twice. The loop compares and adds the same element, list.get(i).
            if (adapter.getCount() > 0) {
                RXMessage adapterMsg = adapter.getMessage(0);
                for (int i = 0; i < list.size(); i++) {
                    RXMessage restList = list.get(i);
                    LogUtil.d(TAG, "[onLoadComplete] adapterMsg " + adapterMsg.getMsgId() + " restList " + restList.getMsgId());
                    if (!adapterMsg.getMsgId().equals(restList.getMsgId())) {
                        messageHistroyList.add(list.get(i));
                    }
                }
            } else {
                // This is the same reference as the presenter's list, so the reverse below
                // reorders that list in place.
                messageHistroyList = list;
            }
            // After the reverse, element 0 of the page becomes the source of the next cursor.
            Collections.reverse(messageHistroyList);

            LogUtil.d(TAG, "[onLoadComplete] messageHistroyList " + list.size());
            if (messageHistroyList.size() > 0) {
                if (isGroup) {
                    lastMsgId = DateUtil.getDateFormat(messageHistroyList.get(0).getServerTime(), dateFormat);

                } else {
                    lastMsgId = messageHistroyList.get(0).getMsgId();
                }
            } else {
                lastMsgId = null;
            }
            LogUtil.d(TAG, "[onLoadComplete] msgID flag is " + lastMsgId);
            adapter.insertMessages(messageHistroyList);
            // insertMessages keeps the page's order at the head. Selecting list.size() + 1 skips
            // the header at position 0 so the row that was on top stays in view; for a 20-message
            // page that is position 21, offset by the header and top view heights.
            listView.setSelectionFromTop(list.size() + 1, headerView.getHeight() + pullDownView.getTopViewHeight());
            pullDownView.finishTopRefresh(false);
        } else {
            LogUtil.d(TAG, "[onLoadComplete] messageHistroyList is null...");
            pullDownView.finishTopRefresh(false);
        }
    }

    @Override
    public void onLoadStart() {
        LogUtil.d(TAG, "[onLoadFinish]");
        // Marks the top as fully shown, hides the top view and closes any running refresh.
        pullDownView.setIsTopShowAll(true);
        pullDownView.setTopViewVisibility(false);
        pullDownView.finishTopRefresh(false);

    }

    @Override
    public void onFileOpen(String errorCode, String errorMsg) {
        LogUtil.d(TAG, "[onFailure] errorCode " + errorCode + " errorMsg " + errorMsg);
        // Error code "-1" gets a fixed network-failure toast; any other code shows the message it
        // came with.
        if ("-1".equals(errorCode)) {
            ConfToasty.info("网络连接失败，请检查网络");
        } else {
            ConfToasty.info(errorMsg);
        }
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    @Override
    public boolean isSelectionMode() {
        // Selection mode simply follows the group flag.
        return isGroup;
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View.OnClickListener getItemClickListener() {
        return clickListener;
    }

    @Override
    public View.OnLongClickListener getItemLongClickListener() {
        // A null listener leaves history rows with no long-press action.
        return null;
    }

    @Override
    public void onMessageReady(RXMessage message) {
        // Calls are ignored after onDestroy has nulled the adapter, and for a null message.
        if (adapter == null || message == null) {
            return;
        }
        adapter.updateMessage(message);
        adapter.notifyDataSetChanged();
    }
}
