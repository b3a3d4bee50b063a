/*
 * Lets the user forward the messages passed in under the intent extra msg_ret to one friend or one
 * group. onCreate reads the messages and then builds a two-tab pager holding a contact list and a
 * group list. Choosing a friend or a group leads to forwardToContact, which fills a confirmation
 * dialog through populateDialog with a summary of what will be sent. On confirmation it checks
 * that every file message still has a local copy, then hands the single recipient id to
 * ChattingImpl and closes. The messages list is shared by the dialog summary and the confirmation
 * check.
 */
package com.yuntongxun.youhui.ui.transfer;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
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
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.common.ui.base.RXDialogMgr;
import com.yuntongxun.plugin.contact.TabContactFragment;
import com.yuntongxun.plugin.contact.adapter.ContactListAdapter;
import com.yuntongxun.plugin.contact.dao.bean.Contact;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.ui.group.GroupListFragment;
import com.yuntongxun.plugin.im.ui.group.OnClickInGroupListFragment;
import com.yuntongxun.plugin.im.ui.group.model.DemoGroup;
import com.yuntongxun.plugin.im.ui.multi.MultiMessageInfoActivity;
import com.yuntongxun.plugin.im.ui.transmit.RetransmitPreviewUI;
import com.yuntongxun.youhui.R;
import com.yuntongxun.youhui.impl.ChattingImpl;
import com.yuntongxun.youhui.ui.adapter.ContactAllListPagerAdapter;
import com.yuntongxun.youhui.ui.view.RXConfirmDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgRetransmitActivity extends ECSuperActivity implements OnClickInGroupListFragment {
    private Toolbar toolbar;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private TabContactFragment contactFragment;
    private GroupListFragment groupFragment;
    /**
     * These are the messages to forward, read once in onCreate; the list is null if the extra is
     * absent.
     */
    List<RXMessage> messages;

    @Override
    public int getLayoutId() {
        return R.layout.activity_msgretransmit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messages = getIntent().getParcelableArrayListExtra("msg_ret");
        // The title is emptied; the toolbar's tab strip is made visible in initViews.
        setActionBarTitle("");
        initViews();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The tab strip is looked up only while the field is still null; setupTabs repeats the
        // same lookup and also guards against a missing toolbar.
        if (tabLayout == null) {
            tabLayout = (SlidingTabLayout) toolbar.findViewById(R.id.tab_layout);
        }
        tabLayout.setVisibility(View.VISIBLE);
        viewPager = (ViewPager) findViewById(R.id.transmit_viewpager);
        // With only two pages, this limit keeps both the contact and group pages created while
        // switching tabs.
        viewPager.setOffscreenPageLimit(2);
        setupTabs();
    }

    public void setupTabs() {
        if (tabLayout == null) {
            if (toolbar == null) {
                toolbar = (Toolbar) findViewById(R.id.toolbar);
            }
            if (toolbar != null) {
                tabLayout = (SlidingTabLayout) toolbar.findViewById(R.id.tab_layout);
            }
        }

        // The page order here must match tabTitles: index 0 is the friend list and index 1 the
        // group list.
        final List<android.support.v4.app.Fragment> list = new ArrayList<Fragment>();
        contactFragment = new TabContactFragment();
        Bundle bundle1 = new Bundle();
        // Both fragments get fragmentType 1; what the value selects is decided inside those
        // fragments.
        bundle1.putInt("fragmentType", 1);
        contactFragment.setArguments(bundle1);
        list.add(contactFragment);

        groupFragment = new GroupListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fragmentType", 1);
        groupFragment.setArguments(bundle);
        list.add(groupFragment);

        ContactAllListPagerAdapter adapter = new ContactAllListPagerAdapter(getSupportFragmentManager(), list);
        if (viewPager != null) {
            viewPager.setAdapter(adapter);
            if (tabLayout != null) {
                tabLayout.setViewPager(viewPager, tabTitles);
            }
            // The listener is registered right after the fragment is constructed, and only when
            // the pager was found.
            contactFragment.getAdapter().setOnSelectContactListener(new ContactListAdapter.OnSelectContactListener() {
                @Override
                public void onSelectContact(Contact contact, boolean select, int position) {
                    // Any selection forwards straight away to that friend; the select flag and the
                    // position are ignored.
                    forwardToContact(contact.getFriendId());
                }
            });
        }
    }

    /**
     * recipientsId is either a friend id or a group id; both go through the same dialog and
     * callback.
     */
    private void forwardToContact(String recipientsId) {
        RXConfirmDialog.Builder builder = new RXConfirmDialog.Builder(this);
        builder.setRecipients(recipientsId);
        // The summary must be filled before the dialog is shown below.
        populateDialog(builder);
        builder.setTitleResId(R.string.app_send)
                .setLeaveLabel(false)
                .showWithButtons(new RXConfirmDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(boolean positive, String inputContent, int which) {
                        // File messages without a local copy cannot be forwarded
                        for (RXMessage rxMessage : messages) {
                            if (rxMessage.getType() == ECMessage.Type.FILE) {
                                // A cancel press on a file message ends here. With no file
                                // messages it falls through to the positive check below, so
                                // cancelling never sends.
                                if (!positive) {
                                    return;
                                }
                                ECFileMessageBody fileMessageBody = (ECFileMessageBody) rxMessage.getBody();
                                // A file counts as missing when the body is null, the path is
                                // empty, or the length is 0, which File.length also returns for a
                                // path that does not exist.
                                if (fileMessageBody == null || (TextUtil.isEmpty(fileMessageBody.getLocalUrl()) || new File(fileMessageBody.getLocalUrl()).length() <= 0L)) {
                                    String localUrl = fileMessageBody != null ? fileMessageBody.getLocalUrl() : null;
                                    RXAlertDialog build = new RXAlertDialog.Builder(MsgRetransmitActivity.this).setTitle(R.string.app_tip).setMessage(R.string.chatting_message_multi_no_forward).setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).create();
                                    if (build != null) {
                                        RXDialogMgr.addDialog(MsgRetransmitActivity.this, build);
                                        build.show();
                                    }
                                    // The first missing file stops the whole forward: nothing is
                                    // sent and the screen stays open.
                                    return;
                                }
                            }
                        }

                        if (positive) {
                            // All checks have passed, so the one recipient id goes to ChattingImpl
                            // and the picker closes.
                            ChattingImpl.notifyIdsCallback(new String[]{recipientsId});
                            finish();
                        }
                    }
                }).dialog.show();

    }

    /**
     * Sets the dialog's summary from messages. A null or empty list adds nothing, several messages
     * give a count line, and a single message gets a preview chosen by its kind, often with a tap
     * action that opens a fuller view.
     */
    private void populateDialog(RXConfirmDialog.Builder builder) {

        if (messages == null || messages.size() == 0) {
            return;
        }

        final RXMessage rxMessage = messages.get(0);
        if (messages.size() > 1) {
            //合并消息
            builder.setMessage(getString(R.string.ytx_merger_forwarding, messages.size()));
        } else {

            if (rxMessage.getMessageType() == UserData.messagType.MultiMsg) {
                String message = getString(R.string.ytx_chat_record);
                String userData = rxMessage.getUserData();
                // The JSON follows the first comma: userData a,{"merge_title":"Q3"} gives content
                // {"merge_title":"Q3"}. With no comma, indexOf is -1 and the whole string is used.
                String content = userData.substring(userData.indexOf(",") + 1, userData.length());

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    message += jsonObject.getString("merge_title");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                builder.setSubViewClickListener(new RXAlertDialog.OnSubViewClickListener() {
                    @Override
                    public void onSubViewClick() {
                        // Tapping the preview opens the merged record itself.
                        Intent intent = new Intent(MsgRetransmitActivity.this,MultiMessageInfoActivity.class);
                        intent.putExtra("MULTI_MESSAGE",rxMessage);
                        startActivity(intent);
                    }
                });
                builder.setMessage(message);
            } else {

                // Each remaining single-message type fills the summary in its own branch; a type
                // with no branch here leaves the builder as it is.
                ECMessage.Type type = rxMessage.getType();
                String message = null;
                if (type == ECMessage.Type.TXT) {
                    message = rxMessage.getText();
                    // Personal cards show their text but get no tap-through to the text preview.
                    if (rxMessage.getMessageType() != UserData.messagType.PersonalCardMsg) {
                        final String finalMessage = message;
                        builder.setSubViewClickListener(new RXAlertDialog.OnSubViewClickListener() {
                            @Override
                            public void onSubViewClick() {
                                Intent intent = new Intent(MsgRetransmitActivity.this, RetransmitPreviewUI.class);
                                intent.putExtra("Retr_Msg_content", finalMessage);
                                startActivity(intent);
                            }
                        });
                    }

                    builder.setMessage(message);
                } else if (type == ECMessage.Type.IMAGE) {
                    ECImageMessageBody imageBody = (ECImageMessageBody) rxMessage.getBody();
                    // The image is decoded straight from the local path and given rounded corners
                    // of radius 16.
                    builder.setImage(BitmapUtil.getRoundedCornerBitmap(BitmapFactory.decodeFile(imageBody.getLocalUrl()), true, 16.0f), true, 1);
                } else if (type == ECMessage.Type.VIDEO) {
                    final ECVideoMessageBody videoBody = (ECVideoMessageBody) rxMessage.getBody();
                    String file = videoBody.getLocalUrl();
                    String imgPath = file;
                    // Choosing the thumbnail path: with a local video at /v/a.mp4 the frame is
                    // read from /v/a.mp4_thum. With no usable local file the thumbnail URL is
                    // tried, and if that is null the original path is kept.
                    if (TextUtil.isEmpty(imgPath) || !new File(imgPath).exists()) {
                        if (videoBody.getThumbnailUrl() != null) {
                            imgPath = videoBody.getThumbnailUrl();
                        }
                    } else {
                        imgPath += "_thum";
                    }
                    builder.setImage(BitmapUtil.getRoundedCornerBitmap(BitmapFactory.decodeFile(imgPath), true, 16.0f), true, 2);
                } else if (type == ECMessage.Type.LOCATION) {
                    final ECLocationMessageBody body = (ECLocationMessageBody) rxMessage.getBody();
                    message = getString(R.string.app_location) + body.getTitle();
                    builder.setMessage(message);
                    builder.setSubViewClickListener(new RXAlertDialog.OnSubViewClickListener() {
                        @Override
                        public void onSubViewClick() {
                            Intent intent = new Intent();
                            intent.putExtra("com.yuntongxun.rongxin.location_lat", body.getLatitude());
                            intent.putExtra("com.yuntongxun.rongxin.location_lng", body.getLongitude());
                            intent.putExtra("com.yuntongxun.rongxin.location_addr", body.getTitle());
                            // The message id is added only when the body has no local URL.
                            if (TextUtil.isEmpty(body.getLocalUrl())) {
                                intent.putExtra("com.yuntongxun.rongxin.location_msgId", rxMessage.getMsgId());
                            }
                            // The target is named by a class string, so this activity needs no
                            // compile-time reference to the location plugin.
                            intent.setClassName(MsgRetransmitActivity.this, "com.yuntongxun.plugin.location.ui.RongXinProxyUI");
                            startActivity(intent);
                        }
                    });
                } else if (type == ECMessage.Type.FILE) {
                    ECFileMessageBody body = (ECFileMessageBody) rxMessage.getBody();
                    // A null body still yields the file label, just without a name.
                    message = getString(R.string.app_file) + (body != null ? body.getFileName() : "");
                    builder.setMessage(message);
                } else if (type == ECMessage.Type.RICH_TEXT) {
                    final ECPreviewMessageBody body = (ECPreviewMessageBody) rxMessage.getBody();
                    message = getString(R.string.app_rich) + body.getTitle();
                    builder.setMessage(message);
                    builder.setSubViewClickListener(new RXAlertDialog.OnSubViewClickListener() {
                        @Override
                        public void onSubViewClick() {
                            Intent intent = new Intent();
                            // The web view is also started by class name, with the link passed as
                            // the raw URL extra.
                            intent.setClassName(MsgRetransmitActivity.this, "com.yuntongxun.plugin.common.view.webview.YHWebViewUI");
                            intent.putExtra("com.yuntongxun.rongxin_rawUrl", body.getUrl());
                            startActivity(intent);
                        }
                    });
                }

            }

        }

    }

    /**
     * The tab titles follow the page order setupTabs uses: friends first, then groups.
     */
    private final String[] tabTitles = new String[]{ "好友", "群组" };

    @Override
    public void onGroupClick(DemoGroup group) {
        // Group picks use the same dialog and callback as friends, keyed by the group id.
        forwardToContact(group.getGroupId());
    }

    @Override
    public void onPositionClick(int position) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // References are dropped after super.onDestroy, so the destroyed activity holds no views
        // or fragments.
        contactFragment = null;
        tabLayout = null;
        groupFragment = null;
        viewPager = null;
    }

}
