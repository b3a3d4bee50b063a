package com.yuntongxun.plugin.im.ui.transmit;

import android.content.Context;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.manager.OnReturnIdsCallback;
import com.yuntongxun.plugin.im.presentercore.view.IChattingView;
import com.yuntongxun.plugin.im.ui.chatting.helper.IMChattingHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Forwards messages: the app picks the chats (IMPluginManager.returnIds opens its picker), then
 * each message goes out again, as a new message of the local user, to every chat picked.
 */
public class ForwardHelper {

    private static ForwardHelper instance;

    public static ForwardHelper getInstance() {
        if (instance == null) {
            instance = new ForwardHelper();
        }
        return instance;
    }

    public void forwardMessage(Context context, RXMessage message) {
        forwardMessages(context, Collections.singletonList(message));
    }

    public void forwardMessages(Context context, List<RXMessage> messages) {
        final ArrayList<RXMessage> selection = new ArrayList<>(messages);
        IMPluginManager.getInstance().returnIds(context, selection, new OnReturnIdsCallback() {
            @Override
            public void onIdsReturned(String... userIds) {
                sendTo(selection, userIds);
            }
        });
    }

    /**
     * The messages selected in the chat sessionId; the chat's view refreshes once they went out.
     */
    public void forwardMessagesToChat(Context context, String sessionId, List<RXMessage> messages,
                                      final IChattingView view) {
        final ArrayList<RXMessage> selection = new ArrayList<>(messages);
        IMPluginManager.getInstance().returnIds(context, selection, new OnReturnIdsCallback() {
            @Override
            public void onIdsReturned(String... userIds) {
                sendTo(selection, userIds);
                if (view != null) {
                    view.exitSelectionMode();
                }
            }
        });
    }

    /** A file that is on this device. */
    public void forwardLocalFile(Context context, RXMessage message) {
        forwardMessage(context, message);
    }

    /** A file that was not downloaded: it goes out with its remote address. */
    public void forwardRemoteFile(Context context, RXMessage message) {
        forwardMessage(context, message);
    }

    public void forwardFileMessage(Context context, RXMessage message) {
        forwardMessage(context, message);
    }

    /**
     * Before a failed message is sent again: a merged message sent to the file transfer chat is
     * sent by the local user to the local user.
     */
    public void rebuildMergedMessage(RXMessage message, boolean isFileTransfer) {
        if (isFileTransfer && message.getMessageType() == UserData.messagType.MultiMsg) {
            message.setReceiver(AppMgr.getAccount());
        }
    }

    private void sendTo(List<RXMessage> messages, String... userIds) {
        if (userIds == null) {
            return;
        }
        for (String userId : userIds) {
            if (TextUtil.isEmpty(userId)) {
                continue;
            }
            for (RXMessage message : messages) {
                ECMessage forward = message.toECMessage();
                forward.setId(-1);
                forward.setMsgId(null);
                forward.setTo(userId);
                forward.setSessionId(userId);
                forward.setForm(AppMgr.getAccount());
                forward.setDirection(ECMessage.Direction.SEND);
                forward.setMsgStatus(ECMessage.MessageStatus.SENDING);
                forward.setMsgTime(System.currentTimeMillis());
                IMChattingHelper.getInstance().sendECMessage(forward);
            }
        }
        ConfToasty.info("已发送");
    }
}
