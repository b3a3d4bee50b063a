package com.yuntongxun.plugin.im.ui.chatting;

import android.os.Bundle;
import android.view.KeyEvent;

import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.ui.chatting.fragment.ChattingFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Host of the chat screen. The ChattingFragment reads the chat (recipients, contact_user,
 * is_file_transfer, ...) from this activity's intent, has its own action bar, and takes the items
 * of its "more" panel from here: picture, small video, file and picture with text; a group chat
 * adds the voice and video conference, a single chat burn after reading and the voice and video
 * conference with the friend; the file transfer chat has pictures and files only.
 */
public class ChattingActivity extends ECSuperActivity implements ChattingFragment.OnChattingAttachListener {

    private ChattingFragment chattingFragment;

    @Override
    public int getLayoutId() {
        return R.layout.ytx_chatting_host;
    }

    @Override
    public boolean hasActionBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            chattingFragment = new ChattingFragment();
            Bundle args = getIntent().getExtras();
            chattingFragment.setArguments(args != null ? args : new Bundle());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.ytx_chatting_container, chattingFragment).commit();
        } else {
            chattingFragment = (ChattingFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.ytx_chatting_container);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (chattingFragment != null && chattingFragment.isAdded()
                && chattingFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public List<AppPanelControl.Item> getPanelItems(boolean isFileTransfer) {
        boolean isGroup = BackwardSupportUtil.isGroupId(getIntent().getStringExtra("recipients"));
        List<AppPanelControl.Item> items = new ArrayList<>();
        items.add(item(AppPanelControl.CMD_IMAGE, R.drawable.ytx_app_panel_pic, R.string.app_panel_pic));
        if (!isFileTransfer) {
            items.add(item(AppPanelControl.CMD_SMALL_VIDEO, R.drawable.ytx_app_panel_video, R.string.app_panel_small_video));
        }
        items.add(item(AppPanelControl.CMD_FILE, R.drawable.ytx_app_panel_file, R.string.app_panel_file));
        if (!isFileTransfer) {
            items.add(item(AppPanelControl.CMD_RICH_PHOTO, R.drawable.ytx_app_panel_rich, R.string.app_panel_rich_photo));
            if (isGroup) {
                items.add(item(AppPanelControl.CMD_GROUP_VOICE_CONF, R.drawable.ytx_app_panel_conf, R.string.app_panel_voice_conf));
                items.add(item(AppPanelControl.CMD_GROUP_VIDEO_CONF, R.drawable.ytx_app_panel_conf, R.string.app_panel_video_conf));
            } else {
                items.add(item(AppPanelControl.CMD_SECRET, R.drawable.ytx_app_panel_secret, R.string.app_panel_secret));
                items.add(item(AppPanelControl.CMD_LIVE_CONF, R.drawable.ytx_app_panel_conf, R.string.app_panel_voice_conf));
                items.add(item(AppPanelControl.CMD_LIVE_CONF_HOST, R.drawable.ytx_app_panel_conf, R.string.app_panel_video_conf));
            }
        }
        return items;
    }

    private AppPanelControl.Item item(int cmdId, int icon, int title) {
        return new AppPanelControl.Item(cmdId, icon, getString(title), null);
    }

    @Override
    public boolean onPanelAction(int cmdId, int position, String action) {
        return false;
    }
}
