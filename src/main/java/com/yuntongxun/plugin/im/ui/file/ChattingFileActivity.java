/*
 * Lists the files and images of one conversation, whose recipient id arrives in the RECIPIENTS
 * intent extra. Without that id an error toast is shown and no list is built. Otherwise a
 * ChattingFileAdapter runs the media query, and its count listener toggles the empty label. The
 * query is run again on every resume. A tap opens the item through FileHelper. A long press opens
 * a menu to forward or delete it.
 */
package com.yuntongxun.plugin.im.ui.file;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.plugin.common.common.helper.RXContentMenuHelper;
import com.yuntongxun.plugin.common.common.menu.ActionMenu;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.ui.transmit.ForwardHelper;

import java.io.File;

/**
 * 聊天界面附属页面 消息中的文件
 */
public class ChattingFileActivity extends ECSuperActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {


    /**
     * Intent extra key. Its value must be a non-empty recipient id, or the screen shows only an
     * error toast.
     */
    public static final String RECIPIENTS = "ChattingFileActivity.mRecipients";
    private ChattingFileAdapter adapter;
    private String mRecipients;
    private ListView mFileLv;
    private TextView empty;
    private RXContentMenuHelper mMenuHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecipients = getIntent().getStringExtra(RECIPIENTS);
        // On an empty id initView is skipped and adapter stays null, which is why onResume and
        // both click handlers check it before use.
        if (TextUtil.isEmpty(mRecipients)) {
            ConfToasty.error("查询失败");
        } else {
            setActionBarTitle("聊天文件");
            initView();
        }

    }

    private void initView() {
        mFileLv = (ListView) findViewById(R.id.chat_file_list);
        mFileLv.setOnItemClickListener(this);
        empty = (TextView) findViewById(R.id.list_file_empty);
        adapter = new ChattingFileAdapter(this, mRecipients);
        // The empty label follows each query's result: shown when the cursor is null or has no
        // rows, hidden otherwise.
        adapter.setOnAdapterItemCountListener(new ChattingFileAdapter.OnAdapterItemCountListener() {
            @Override
            public void onEmptyAdapter() {
                empty.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadItemComplete() {
                empty.setVisibility(View.GONE);
            }
        });
        mFileLv.setAdapter(adapter);
        mFileLv.setOnItemLongClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reruns the media query every time the screen comes back, so the list and empty label
        // match the current database.
        if (adapter != null) adapter.notifyChange();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_file;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (adapter != null) {
            RXMessage item = adapter.getItem(position);
            FileHelper.getInstance().handleClickFileMessage(this, item);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (adapter != null) {
            RXMessage item = adapter.getItem(position);
            showOperateMenu(item);
        }
        // Returning true consumes the long press, so Android does not also deliver a normal click
        // for it.
        return true;
    }

    private void showOperateMenu(final RXMessage msg) {
        // The helper is built once, but both listeners are replaced on every call so the menu acts
        // on the message that was just pressed.
        if (mMenuHelper == null) {
            mMenuHelper = new RXContentMenuHelper(getActivity());
        }
        mMenuHelper.setOnCreateActionMenuListener(new ActionMenu.OnCreateActionMenuListener() {
            @Override
            public void OnCreateActionMenu(ActionMenu menu) {
                // Item ids 2 and 1 are the cases matched in the switch below: 2 forwards, 1
                // deletes.
                menu.add(2, "转发");
                menu.add(1, "删除");
            }
        });
        mMenuHelper.setOnActionMenuItemSelectedListener(new ActionMenu.OnActionMenuItemSelectedListener() {
            @Override
            public void OnActionMenuSelected(MenuItem item, int position) {
                switch (item.getItemId()) {
                    case 2:
                        if (msg != null) {
                            // Messages still sending or that failed to send cannot be forwarded;
                            // break leaves the switch after the toast.
                            if (msg.getStatus() == ECMessage.MessageStatus.SENDING
                                    || msg.getStatus() == ECMessage.MessageStatus.FAILED) {
                                ConfToasty.error("未发送的文件不能转发");
                                break;
                            }
                            // Only bodies that are ECFileMessageBody are forwarded; any other body
                            // passes through with nothing done.
                            if (msg.getBody() instanceof ECFileMessageBody) {
                                // 没有下载的也可以浏览
                                String localUrl = ((ECFileMessageBody) msg.getBody()).getLocalUrl();
                                // With no local path, or a path whose file is gone, the
                                // file-specific forward is used; a file present on disk goes
                                // through the general forwardMessage.
                                if (TextUtil.isEmpty(localUrl) || !new File(localUrl).exists()) {
                                    ForwardHelper.getInstance().forwardFileMessage(ChattingFileActivity.this, msg);
                                    return;
                                }
                                ForwardHelper.getInstance().forwardMessage(ChattingFileActivity.this, msg);
                            }
                        }
                        break;
                    case 1:
                        // Deletes the row from the database, then requeries so the cursor and
                        // empty label match, and redraws the list.
                        DBECMessageTools.getInstance().deleteMessage(msg);
                        adapter.notifyChange();
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        mMenuHelper.showDialog();
    }
}
