/*
 * Searches the text messages of one conversation and lists the matches, then opens the chat at the
 * message the user picks. onCreate reads the contact or group id from the intent, resolves a
 * display name and builds ChattingInfoAdapter, whose constructor maps that id to a stored
 * conversation id. Each change in the toolbar search box calls applySearch, which queries the
 * message store and swaps the adapter's cursor. The adapter then reports the hit count through
 * OnSearchResultListener to showResultState, which switches between the list and the empty-result
 * text. Tapping a row starts ChattingActivity with that message's row id.
 */
package com.yuntongxun.plugin.im.ui.chatting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.common.ui.tools.SearchViewHelper;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.common.base.RongXinPortraitureUtils;
import com.yuntongxun.plugin.im.dao.bean.RXConversation;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXConversationTools;
import com.yuntongxun.plugin.im.manager.IMPluginHelper;
import com.yuntongxun.plugin.im.ui.CCPListAdapter;

public class SelectChatInfoActivity extends ECSuperActivity {

    /**
     * Last text seen by the search box; showResultState puts it into the no-result message.
     */
    private String searchKeyword;
    private TextView emptyResultView;
    ListView resultListView;
    String recipients ;
    String contactName;
    private SearchViewHelper searchViewHelper;
    private ChattingInfoAdapter chattingInfoAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSearchView();
        findViewById(R.id.ytx_search_ll).setBackgroundResource(R.drawable.login_background);
        resultListView = (ListView)findViewById(R.id.ytx_search_chat_content_lv);
        resultListView.setVisibility(View.VISIBLE);
        emptyResultView = (TextView) findViewById(R.id.ytx_empty_search_result_tv);
        Intent intent = getIntent();
        recipients = intent.getStringExtra("recipients");
        // Without a recipient there is nothing to search, so the screen shows a toast and closes,
        // and no adapter is created.
        if (BackwardSupportUtil.isNullOrEmpty(recipients)) {
            ConfToasty.info( "联系人不存在");
            finish();
        } else {
            // A group id takes its name from the local group table, and contactName stays null
            // when the group is not stored; any other id is translated to a display name.
            if (BackwardSupportUtil.isGroupId(recipients)) {
                ECGroup ecGroup = DBECGroupTools.getInstance().getGroup(recipients);
               if(ecGroup !=null){
                   contactName  = ecGroup.getName();
               }
            } else {
                contactName = IMPluginHelper.translate(this, recipients);
            }
            chattingInfoAdapter = new ChattingInfoAdapter(this, recipients, contactName);
            resultListView.setAdapter(chattingInfoAdapter);
            // The adapter reports match counts only for non-empty keywords, and each report
            // decides which of the two views is visible.
            chattingInfoAdapter.setOnSearchResultListener(new ChattingInfoAdapter.OnSearchResultListener() {
                @Override
                public void onSearchResult(int count) {
                    showResultState(count);
                }
            });
            resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    if(chattingInfoAdapter != null ){
                        // Items are read from the adapter's cursor, so this is a new RXMessage
                        // built from that row.
                        RXMessage rxMessage = (RXMessage)chattingInfoAdapter.getItem(position);
                        if(rxMessage !=null && !BackwardSupportUtil.isNullOrEmpty(recipients)){
                            Intent intent = new Intent(SelectChatInfoActivity.this, ChattingActivity.class);
                            // The row id lets ChattingActivity find the message, and the flag
                            // marks this launch as coming from a content search.
                            intent.putExtra("msg_local_id", rxMessage.getRowId());
                            intent.putExtra("show_search_chat_content_result", true);
                            intent.putExtra("recipients", recipients);
                            intent.putExtra("contact_user", contactName);
                            startActivity(intent);
                        }
                    }
                }
            });
        }
    }



    /**
     * The search box opens expanded at once, and collapsing it hides the keyboard and closes the
     * activity.
     */
    private void initSearchView() {
        searchViewHelper = new SearchViewHelper(false);
        searchViewHelper.setAutoExpand(true);
        searchViewHelper.onSearchViewListener = new SearchViewHelper.OnSearchViewListener() {
            @Override
            public void startCollapseView() {
                hideSoftKeyboard();
                finish();
            }

            @Override
            public void startExpandSearchView() {

            }

            // Reads chattingInfoAdapter when it is called, so it depends on onCreate having
            // assigned the adapter after this listener was set up. An empty query skips the
            // database query in applySearch and passes -1, which hides both the list and the empty
            // text.
            @Override
            public void onSearchTextChange(String query) {
                searchKeyword = query;
                if (BackwardSupportUtil.isNullOrEmpty(query)) {
                    chattingInfoAdapter.applySearch("");
                    showResultState(-1);
                } else {
                    chattingInfoAdapter.applySearch(query);
                }
            }

            // Clearing the box is handled as a change to empty text.
            @Override
            public void onSearchClear() {
                onSearchTextChange("");
            }

            // Results already follow each text change, so submitting the query does nothing more
            // and reports false.
            @Override
            public boolean startSearch(String query) {
                return false;
            }
        };
        // the search box sits in this screen's toolbar, and opens at once
        addSearchMenu(searchViewHelper);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ytx_chatting_search_vs;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (searchViewHelper != null) {
            searchViewHelper.onPause();
        }
    }

    /**
     * The search helper builds and prepares the menu before the default handling runs.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        if (searchViewHelper != null) {
            searchViewHelper.onCreateOptionsMenu(this, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        if (searchViewHelper != null) {
            searchViewHelper.onPrepareOptionsMenu((Activity) this, menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }
    /**
     * Three states: a positive count shows the list, zero shows the no-result text, and a negative
     * count (passed for an empty query) hides both.
     */
    public void showResultState(int count) {
        if (count > 0) {
            resultListView.setVisibility(View.VISIBLE);
            emptyResultView.setVisibility(View.GONE);
        } else if (count == 0) {
            if (!BackwardSupportUtil.isNullOrEmpty(searchKeyword)) {
                String hit_starts = getString(R.string.ytx_no_result_start);
                String hit_ends = getString(R.string.ytx_no_result_end);
                // The keyword is colored between the two resource strings: if the start text has 4
                // characters and the keyword is "abc", the span covers indices 4 to 7.
                SpannableString ss = new SpannableString(hit_starts + searchKeyword + hit_ends);
                ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.ytx_color));
                ss.setSpan(span, hit_starts.length(), (hit_starts + searchKeyword).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                emptyResultView.setText(ss);
                emptyResultView.setVisibility(View.VISIBLE);
            }
            // With an empty keyword the empty view is still shown, with whatever text it already
            // holds.
            resultListView.setVisibility(View.GONE);
            emptyResultView.setVisibility(View.VISIBLE);
        } else {
            resultListView.setVisibility(View.GONE);
            emptyResultView.setVisibility(View.GONE);
        }
    }

    /**
     * Cursor-backed adapter over the text messages of one conversation that match searchKeyword;
     * rows come from DBECMessageTools and are turned into RXMessage objects on demand.
     */
    private static class ChattingInfoAdapter extends CCPListAdapter {
        String searchKeyword;
        String recipient;
        String contactName;
        /**
         * -1 when no conversation is stored for the recipient; it is passed unchanged to the
         * message search.
         */
        long conversationId;

        ChattingInfoAdapter(Context context,String recipient,String contactName) {
            super(context, new RXMessage());
            this.recipient = recipient;
            this.contactName = contactName;
            RXConversation conversation = DBRXConversationTools.getInstance().queryByContactId(recipient);
            conversationId = conversation == null ? -1 : conversation.getConversationId();
        }

        /**
         * Stores the keyword and runs a new query only when the keyword is non-empty; an empty
         * keyword leaves the previous cursor in place.
         */
        public void applySearch(String query) {
            this.searchKeyword = query;
            if (!BackwardSupportUtil.isNullOrEmpty(this.searchKeyword)) {
                closeCursor();
                initCursor();
            }
        }

        @Override
        protected void notifyChange(String sender, boolean selfChange) {
            // Order matters: the new cursor must be set before getCount reports hits to the
            // listener, and the data-set notification then redraws the list.
            setCursor(DBECMessageTools.getInstance().searchTextMessages(searchKeyword, conversationId));
            if(resultListener != null && !BackwardSupportUtil.isNullOrEmpty(searchKeyword)){
                resultListener.onSearchResult(getCount());
            }
            super.notifyDataSetChanged();
        }

        @Override
        protected void initCursor() {
            // The old cursor is closed before notifyChange installs the new one.
            closeCursor();
            notifyChange("", false);
        }

        @Override
        protected Object getItem(Object attach, Cursor cursor) {
            // The attach object given to the base class is not used; each row becomes a new
            // RXMessage.
            return readMessage((RXMessage) attach,cursor);
        }

        protected RXMessage readMessage(RXMessage attach, Cursor cursor) {
            RXMessage rxMessage = new RXMessage();
            rxMessage.readFromCursor(cursor);
            return rxMessage;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if(convertView == null || convertView.getTag() == null){
                convertView = View.inflate(mContext, R.layout.activity_select_chat_listview, null);
                holder = new ViewHolder();
                holder.avatarView = (ImageView)convertView.findViewById(R.id.avatar_iv);
                holder.nameView = (TextView)convertView.findViewById(R.id.name_tv);
                holder.messageView = (TextView)convertView.findViewById(R.id.chat_msg);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            RXMessage rxMessage = (RXMessage)getItem(position);
            // The cast to a text body relies on the search returning text messages only.
            holder.messageView.setText(((ECTextMessageBody)rxMessage.getBody()).getMessage());
            // Group conversations show the group portrait on every row; other conversations show
            // the avatar of each message's sender.
            if (BackwardSupportUtil.isGroupId(recipient)) {
                RongXinPortraitureUtils.loadGroupPortraiture(mContext, holder.avatarView, recipient);
            } else {
                IMPluginHelper.loadImage(mContext, holder.avatarView, rxMessage.getSender());
            }
            // Every row shows the conversation's name, not the sender's.
            holder.nameView.setText(contactName);
            return convertView;
        }
        static class ViewHolder{
            ImageView avatarView;
            TextView nameView;
            TextView messageView;

        }


        /**
         * Set by the activity; notifyChange skips it while it is null.
         */
        OnSearchResultListener resultListener;
        public void setOnSearchResultListener(OnSearchResultListener listener) {
            this.resultListener = listener;
        }

        public interface OnSearchResultListener {
            public void onSearchResult(int count);
        }
    }


}
