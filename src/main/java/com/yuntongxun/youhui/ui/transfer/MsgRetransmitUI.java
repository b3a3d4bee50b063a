/*
 * Lets the user pick contacts to forward chat messages to, then confirms the send in a dialog. The
 * messages arrive as a parcelable list in the intent. The base contact picker calls
 * handleSelectContact with the chosen contacts, and that method builds an RXConfirmDialog whose
 * body fillConfirmDialog fills from the messages. On confirm, file messages are checked for a
 * non-empty local file before the chosen ids go to ChattingImpl.notifyIdsCallback and the screen
 * closes. The back key and a navigation click both run the static pre-start listener, if one is
 * set, and then finish.
 */
package com.yuntongxun.youhui.ui.transfer;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECLocationMessageBody;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.utils.BitmapUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.common.ui.base.RXDialogMgr;
import com.yuntongxun.plugin.contact.BaseContactSelectActivity;
import com.yuntongxun.plugin.contact.dao.bean.Contact;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.ui.multi.MultiMessageInfoActivity;
import com.yuntongxun.plugin.im.ui.transmit.RetransmitPreviewUI;
import com.yuntongxun.youhui.R;
import com.yuntongxun.youhui.impl.ChattingImpl;
import com.yuntongxun.youhui.ui.view.RXConfirmDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天消息转发页面
 */
public class MsgRetransmitUI extends BaseContactSelectActivity implements MenuItem.OnMenuItemClickListener {

    /**
     * Messages to forward, read from the "msg_ret" extra in onCreate; both the confirm dialog body
     * and the send check read them.
     */
    List<RXMessage> messages;

    /**
     * Static, so it is shared by every instance. It is run before finishing on back or navigation
     * click and set to null in onDestroy.
     */
    private static OnPreStartListener preStartListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // These extras are written before super.onCreate so they are already in the intent when
        // the base picker's onCreate runs; the second one caps the selection at 9.
        getIntent().putExtra("multi_select_is_ret", true);
        getIntent().putExtra("extra_limit_count", 9);
        super.onCreate(savedInstanceState);
        // This activity is its own navigation click listener, so a navigation click lands in
        // onMenuItemClick.
        setNavigationOnClickListener(this);
        messages = getIntent().getParcelableArrayListExtra("msg_ret");
    }

    @Override
    public boolean showAlphabetScrollBar() {
        return false;
    }

    @SuppressWarnings("deprecation")
    private void fillConfirmDialog(RXConfirmDialog.Builder builder) {
        if (messages == null || messages.size() == 0) {
            return ;
        }
        final RXMessage first = messages.get(0);
        if (messages.size() > 1) {
            builder.setMessage(getString(R.string.ytx_merger_forwarding, messages.size()));
        } else {


            if (first.getMessageType() == UserData.messagType.MultiMsg) {

                String mergerText = getString(R.string.ytx_chat_record);
                String userData = first.getUserData();
                // Keeps the text after the first comma, which is parsed as JSON:
                // "x,{\"merge_title\":\"Trip\"}" yields the chat-record label followed by "Trip".
                // With no comma, indexOf gives -1, so the whole string is used. If parsing fails,
                // the label is shown alone.
                String sub = userData.substring(userData.indexOf(",") + 1, userData.length());
                try {
                    JSONObject json = new JSONObject(sub);
                    mergerText += json.getString("merge_title");
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }

                builder.setSubViewClickListener(new RXAlertDialog.OnSubViewClickListener() {
                    @Override
                    public void onSubViewClick() {
                        Intent intent = new Intent(MsgRetransmitUI.this, MultiMessageInfoActivity.class);
                        intent.putExtra("MULTI_MESSAGE", first);
                        startActivity(intent);
                    }
                });
                builder.setMessage(mergerText);
            } else {
                ECMessage.Type msgType = first.getType();
                if (msgType == ECMessage.Type.TXT) {
                    final String text = first.getText();
                    // Text messages get the preview tap handler unless they are personal card
                    // messages; the text is shown as the message either way.
                    if (first.getMessageType() != UserData.messagType.PersonalCardMsg) {
                        builder.setSubViewClickListener(new RXAlertDialog.OnSubViewClickListener() {
                            @Override
                            public void onSubViewClick() {
                                Intent intent = new Intent(MsgRetransmitUI.this, RetransmitPreviewUI.class);
                                intent.putExtra("Retr_Msg_content", text);
                                startActivity(intent);
                            }
                        });
                    }
                    builder.setMessage(text);
                } else if (msgType == ECMessage.Type.IMAGE) {
                    ECImageMessageBody body = (ECImageMessageBody) first.getBody();
                    // The local file is decoded and given rounded corners with radius 16 before it
                    // is shown; the last argument is 1 here and 2 for videos.
                    builder.setImage(BitmapUtil.getRoundedCornerBitmap(BitmapFactory.decodeFile(body.getLocalUrl()), true, 16.0F), true, 1);
                } else if (msgType == ECMessage.Type.VIDEO) {
                    ECVideoMessageBody body = (ECVideoMessageBody) first.getBody();
                    String videoUrl = body.getLocalUrl();
                    // Chooses the picture to show. When the local video path is empty or the file
                    // is missing, the thumbnail URL is used if it is non-null. Otherwise the local
                    // path gets "_thum" appended, so "/v/a.mp4" becomes "/v/a.mp4_thum".
                    if (TextUtil.isEmpty(videoUrl) || !new File(videoUrl).exists()) {
                        videoUrl = body.getThumbnailUrl() != null ? body.getThumbnailUrl() : videoUrl;
                    } else {
                        videoUrl += "_thum";
                    }

                    builder.setImage(BitmapUtil.getRoundedCornerBitmap(BitmapFactory.decodeFile(videoUrl), true, 16.0F), true, 2);
                } else if (msgType == ECMessage.Type.LOCATION) {
                    final ECLocationMessageBody body = (ECLocationMessageBody) first.getBody();
                    builder.setMessage(getString(R.string.app_location) + body.getTitle());
                    builder.setSubViewClickListener(new RXAlertDialog.OnSubViewClickListener() {
                        @Override
                        public void onSubViewClick() {
                            Intent intent = new Intent();
                            intent.putExtra("com.yuntongxun.rongxin.location_lat", body.getLatitude());
                            intent.putExtra("com.yuntongxun.rongxin.location_lng", body.getLongitude());
                            intent.putExtra("com.yuntongxun.rongxin.location_addr", body.getTitle());
                            // The message id is passed only when the location has no local URL.
                            if (TextUtil.isEmpty(body.getLocalUrl())) {
                                intent.putExtra("com.yuntongxun.rongxin.location_msgId", first.getMsgId());
                            }

                            intent.setClassName(MsgRetransmitUI.this, "com.yuntongxun.plugin.location.ui.RongXinProxyUI");
                            startActivity(intent);
                        }
                    });
                } else if (msgType == ECMessage.Type.FILE) {
                    ECFileMessageBody fileBody = (ECFileMessageBody) first.getBody();
                    // A null file body shows the file label with nothing after it.
                    builder.setMessage(getString(R.string.app_file) + (fileBody != null ? fileBody.getFileName() : ""));
                } else if (msgType == ECMessage.Type.RICH_TEXT) {
                    final ECPreviewMessageBody body = (ECPreviewMessageBody) first.getBody();
                    builder.setMessage(getString(R.string.app_rich) + body.getTitle());
                    builder.setSubViewClickListener(new RXAlertDialog.OnSubViewClickListener() {
                        @Override
                        public void onSubViewClick() {
                            // 处理预览图文点击
                            Intent intent = new Intent();
                            intent.setClassName(MsgRetransmitUI.this, "com.yuntongxun.plugin.common.view.webview.YHWebViewUI");
                            intent.putExtra("com.yuntongxun.rongxin_rawUrl",
                                    body.getUrl());
                            startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (preStartListener != null) {
                preStartListener.onPreStart();
            }
            finish();
        }
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (preStartListener != null) {
            preStartListener.onPreStart();
        }
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != preStartListener) {
            preStartListener = null;
        }
    }

    @Override
    public void handleSelectContact(List<Contact> contacts) {
        if (contacts == null) {
            return ;
        }

        final List<String> ids = new ArrayList<>();

        for (Contact contact : contacts) {
            ids.add(contact.getFriendId());
        }

        RXConfirmDialog.Builder builder = new RXConfirmDialog.Builder(this);
        builder.setRecipients(ids);
        fillConfirmDialog(builder);
        // The title resource becomes the positive button label in showWithButtons. The dialog is
        // created there and shown at the end of this chain.
        builder.setTitleResId(R.string.app_send).setLeaveLabel(false)
                .showWithButtons(new RXConfirmDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(boolean isConfirm, String input, int selectIndex) {
                        // The file check runs only on confirm; a cancel falls through and does
                        // nothing more. A single file message with no body, an empty local path or
                        // a zero-length file stops the whole send: an alert is shown and nothing
                        // is forwarded. File.length returns 0 for a missing file, so missing files
                        // fail the same test.
                        for (RXMessage msg : messages) {
                            if (msg.getType() == ECMessage.Type.FILE && isConfirm) {
                                ECFileMessageBody body = (ECFileMessageBody) msg.getBody();
                                // 文件发送, 本地文件不存在时, 提示不允许发送
                                if (body == null || TextUtil.isEmpty(body.getLocalUrl())
                                        || new File(body.getLocalUrl()).length() <= 0L) {
                                    String filePath = body != null ? body.getLocalUrl() : null;
                                    RXAlertDialog dialog = new RXAlertDialog.Builder(MsgRetransmitUI.this)
                                            .setTitle(R.string.app_tip)
                                            .setMessage(R.string.chatting_message_multi_no_forward)
                                            .setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener() {
                                                                             @Override
                                                                             public void onClick(DialogInterface dialog, int which) {
                                                                                 // do nothing
                                                                             }
                                                                         }).create();
                                    if (dialog != null) {
                                        RXDialogMgr.addDialog(MsgRetransmitUI.this, dialog);
                                        dialog.show();
                                    }

                                    return ;
                                }
                            }

                        }

                        if (isConfirm) {
                            // Reached only when every file message passed the check; the ids are
                            // passed as an array and the screen closes.
                            ChattingImpl.notifyIdsCallback(ids.toArray(new String[0]));
                            finish();
                        }
                    }
                }).dialog.show();
    }

    /**
     * Callback run just before this screen finishes on back or navigation click.
     */
    public interface OnPreStartListener {
        void onPreStart();
    }
}
