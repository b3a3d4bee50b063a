package com.yuntongxun.plugin.im.ui.chatting.model;

import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;

/**
 * Hooks for message handling, visibility, editing and text, plus group notices. It also receives
 * group delete and quit callbacks.
 */
public interface ImEncodeAble extends ECGroupManager.OnDeleteGroupListener, ECGroupManager.OnQuitGroupListener {

    public boolean isMessageHandled(RXMessage message);

    public boolean isMessageVisible(RXMessage message);

    public boolean isMessageEditable(RXMessage message);

    public String getMessageText(RXMessage message);

    /**
     * Replaces the text that getMessageText reports for the message.
     */
    public void updateMessageText(RXMessage message, String text);

    public void onGroupNotice(ECGroupNoticeMessage msg);

    /**
     * Removes the encoded copy of a media message that failed to send; true when one was removed.
     */
    public boolean deleteEncodeFile(RXMessage message);
}
