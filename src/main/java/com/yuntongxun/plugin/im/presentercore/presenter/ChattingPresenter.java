/*
 * Turns chat-screen actions into outgoing messages and related UI flows for a view attached
 * through BasePresenter. Text and generic sends are handed to an IChattingModel. Image, video and
 * file sends first build an ECMessage body from a local file, then pass through sendMessage to
 * that same model. Location messages go straight to IMChattingHelper. Favoriting and forwarding
 * selected messages filter out types that cannot be handled and fall back to dialogs, while chosen
 * files are checked for existence and total size before sending, with a confirmation prompt on
 * non-Wi-Fi networks.
 */
package com.yuntongxun.plugin.im.presentercore.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECUserState;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECLocationMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.SDKVersionUtils;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.helper.FileTransferHelper;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.NetWorkUtils;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.ui.base.RXDialogMgr;
import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.manager.OnSendFileMessageListener;
import com.yuntongxun.plugin.im.presentercore.model.ChattingModel;
import com.yuntongxun.plugin.im.presentercore.model.IChattingModel;
import com.yuntongxun.plugin.im.presentercore.view.IChattingView;
import com.yuntongxun.plugin.im.ui.chatting.fragment.ChattingFragment;
import com.yuntongxun.plugin.im.ui.chatting.helper.IMChattingHelper;
import com.yuntongxun.plugin.im.ui.transmit.ForwardHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no per-conversation state; each send receives the recipient and the group or reply flags
 * as arguments.
 */
public class ChattingPresenter extends BasePresenter<IChattingView> {

    private String userId = null;
    /**
     * Model that every path except location sending ends in, either directly or through
     * sendMessage; it is created once per presenter in the constructor.
     */
    private IChattingModel chattingModel;

    public ChattingPresenter() {
        chattingModel = new ChattingModel();
    }

    /**
     * 刷新状态
     *
     * @param sessionId
     */
    public void refreshUserState(final String sessionId, boolean isGroupChat, boolean isFriendSpace) {
        // Presence is only queried for one-to-one chats, and only once the SDK is initialized,
        // since the callback below would otherwise never deliver anything useful.
        if (!isGroupChat && !isFriendSpace && ECDevice.isInitialized()) {
            ECDevice.getUsersState(new String[]{sessionId}, new ECDevice.OnGetUsersStateListener() {
                @Override
                public void onGetUsersState(ECError error, ECUserState... userStates) {
                    // The error is reported for every callback, success included; the UI is
                    // touched only when the request succeeded.
                    MTAReportUtils.getInstance().reportError(error);
                    LogUtil.i(".ChattingPresenter", "initUserState " + error.errorCode);
                    if (error.errorCode == SdkErrorCode.REQUEST_SUCCESS) {
                        // Default shown when no returned state matches sessionId or the matching
                        // user is offline; an online match replaces it with a device-plus-network
                        // description.
                        String status = "对方不在线";
                        for (ECUserState state : userStates) {
                            if (state.getUserId().equals(sessionId)) {
                                if (state.isOnline()) {
                                    status = DemoUtils.getDeviceWithType(state.getDeviceType()) + DemoUtils.getNetWorkWithType(state.getNetworkType());
                                }
                            }
                        }

                        // The callback is asynchronous, so the view may already be detached by the
                        // time it runs.
                        if (mView != null) {
                            mView.setUserState(status);
                        }

                    }
                }
            });
        }
    }

    /**
     * 发送文本
     *
     * @param text
     * @param toUserId
     * @param prEnable 是否开启代表功能
     * @param isGroup  是否是群聊
     * @param at       @谁
     */
    public void sendTextMessage(CharSequence text, String toUserId, boolean prEnable, boolean isGroup, String[] at) {
        chattingModel.sendTextMessage(text, toUserId, prEnable, isGroup, at);
    }

    public void sendTextMessageWithExtra(CharSequence text, String toSendUserId, String toUserId, boolean prEnable, boolean isGroup, String[] at) {
        chattingModel.sendTextMessageFrom(text, toSendUserId, toUserId, prEnable, isGroup, at);
    }

    /**
     * 发送消息
     *
     * @param imMessage
     * @param toUserId
     * @param isReply
     * @param isGroup
     * @param isFastDFS
     */
    public void sendMessage(ECMessage imMessage, String toUserId, boolean isReply, boolean isGroup, boolean isFastDFS) {
        // Every file-based send in this class funnels into the model's handleReceivedMessage here,
        // carrying the reply, group and FastDFS flags unchanged; the callers in this class always
        // pass false for FastDFS.
        chattingModel.handleReceivedMessage(imMessage, toUserId, isReply, isGroup, isFastDFS);
    }

    /**
     * 发送图片消息
     *
     * @param userId
     * @param filePath
     * @param text
     * @param isReply
     * @param isGroup
     * @param isHighQuality
     */
    public void sendImageMessage(String userId, String filePath, String text, boolean isReply, boolean isGroup, boolean isHighQuality) {

        File file = new File(filePath);

        // A missing file makes the whole call a silent no-op: no message is created and nothing is
        // shown to the user.
        if (file.exists()) {
            ECMessage imMsg = ECMessage.createECMessage(ECMessage.Type.IMAGE);
            imMsg.setTo(userId);
            imMsg.setSessionId(userId);
            // 创建图片消息
            ECImageMessageBody body = new ECImageMessageBody();
            body.setFileName(DemoUtils.getFilename(filePath));
            body.setFileExt(DemoUtils.getExtensionName(filePath));
            body.setLocalUrl(filePath);
            body.setIsHPicture(isHighQuality);
            //如果是高清需要额外计算高清图的附件大小
            if (isHighQuality) {
                body.setOriginFileLength(file.length());
                body.setLength(file.length());
            }
            imMsg.setBody(body);
            UserData userData = UserData.getInstance();
            // UserData is a shared singleton, so it is cleared first; otherwise entries appended
            // by an earlier message would leak into this one.
            userData.clear();

            if (!TextUtil.isEmpty(text)) {
                userData.appendUserData("Rich_text", text);
            }

            BitmapFactory.Options options = DemoUtils.getBitmapOptions(filePath);
            String imageInfo = "outWidth://" + options.outWidth
                    + ",outHeight://" + options.outHeight
                    + ",THUMBNAIL://";

            userData.appendUserData("imginfo", imageInfo);
            imMsg.setUserData(userData.create());
            sendMessage(imMsg, userId, isReply, isGroup, false);
        }
    }

    /**
     * 发送小视频消息
     *
     * @param userId      发送人id
     * @param data        携带视频路径的Intent
     * @param isGroupChat
     */
    public void sendVideoFromIntent(String userId, Intent data, boolean isGroupChat) {
        String videoPath = null;
        // The path comes only from the "file_url" extra; an intent without it, or with an empty
        // value, ends at the early return below.
        if (data.hasExtra("file_url")) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                videoPath = extras.getString("file_url");
            }
        }

        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        File file = new File(videoPath);
        if (file.exists()) {
            // The size is taken from the file on disk and handed to sendVideoMessage as the body
            // length.
            final long fileLength = file.length();
            sendVideoMessage(userId, fileLength, videoPath, isGroupChat);
        }
    }

    /**
     * 发送小视频消息
     *
     * @param userId      发送人id
     * @param length      文件大小
     * @param videoPath   消息路径
     * @param isGroupChat
     */
    public void sendVideoMessage(String userId, long length, String videoPath, boolean isGroupChat) {

        if (!TextUtils.isEmpty(videoPath)) {

            ECMessage imMsg = ECMessage.createECMessage(ECMessage.Type.VIDEO);
            imMsg.setTo(userId);
            imMsg.setSessionId(userId);

            ECVideoMessageBody videoBody = new ECVideoMessageBody();

            // Dimensions are read only on API level 14 or newer; on older devices the body goes
            // out without width or height.
            if (SDKVersionUtils.isGreaterOrEqual(14)) {
                try {

                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    media.setDataSource(videoPath);
                    String width = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String height = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    // -1 is the fallback passed for a missing or non-numeric metadata value, so an
                    // unreadable dimension becomes -1 instead of throwing.
                    int pixelWidth = BackwardSupportUtil.parseInt(width, -1);
                    int pixelHeight = BackwardSupportUtil.parseInt(height, -1);

                    videoBody.setWidth(pixelWidth);
                    videoBody.setHeight(pixelHeight);

                    LogUtil.d(".ChattingPresenter", "getPixels" + "[ width : " + width + " ,height : " + height + "]");
                } catch (Exception e) {
                    LogUtil.e(".ChattingPresenter", " getPixels" + e.getLocalizedMessage());
                }
            }

            videoBody.setFileName(DemoUtils.getFilename(videoPath));
            videoBody.setFileExt(DemoUtils.getExtensionName(videoPath));
            videoBody.setLocalUrl(videoPath);
            videoBody.setLength(length);
            imMsg.setBody(videoBody);
            try {
                // Video is never sent as a reply, and any exception from the send is printed
                // instead of being passed up to the caller.
                sendMessage(imMsg, userId, false, isGroupChat, false);

            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * 发送位置消息
     *
     * @param userId
     * @param title
     * @param lantitude
     * @param longtitude
     * @param localUrl
     */
    public void sendLocationMessage(String userId, String title, float lantitude, float longtitude, String localUrl) {
        // A location without a title is dropped without any feedback to the user.
        if (!TextUtils.isEmpty(title)) {
            final ECMessage imMsg = ECMessage.createECMessage(ECMessage.Type.LOCATION);
            // 设置消息接收者
            imMsg.setTo(userId);
            final ECLocationMessageBody body = new ECLocationMessageBody(lantitude, longtitude);
            // 文件的本地地址
            body.setLocalUrl(localUrl);
            body.setTitle(title);
            imMsg.setBody(body);
            try {
                // Unlike the other sends, this one goes straight to IMChattingHelper instead of
                // through sendMessage and the model, and it sets no session id.
                IMChattingHelper.getInstance().sendECMessage(imMsg);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public void sendFileMessage(String to, long length, String file, boolean isGroupChat, String userData) {
        // IMChattingHelper builds the file message from the recipient, size, path and group flag;
        // the result is then sent as a non-reply through the model.
        final ECMessage imMsg = IMChattingHelper.getInstance().createFileECMessage(to, length, file, isGroupChat);
        try {
            sendMessage(imMsg, to, false, isGroupChat, false);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void favoriteMessages(final Activity activity, List<RXMessage> messages) {
        int size = messages.size();
        final List<ECMessage> favorites = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            RXMessage msg = messages.get(i);

            UserData.messagType userDataType = msg.getMessageType();
            // Burn-after-reading, cards, red-packet, call, meeting, whiteboard and merged messages
            // cannot be favorited and are left out of the list.
            if (UserData.messagType.BurnMsg_OPEN == userDataType
                    || UserData.messagType.BurnMsg == userDataType
                    || UserData.messagType.PublicCardMsg == userDataType || UserData.messagType.PersonalCardMsg == userDataType
                    || UserData.messagType.ReadPacketInfoMsg == userDataType || UserData.messagType.ReadPacketStateMsg == userDataType
                    || UserData.messagType.VOICE_CALL == userDataType
                    || UserData.messagType.VIDEO_CALL == userDataType
                    || UserData.messagType.WBSS_SHOWMSG == userDataType
                    || UserData.messagType.MultiMsg == userDataType
                    || UserData.messagType.VIDEO_MEETING == userDataType
                    || UserData.messagType.VOICE_MEETING == userDataType
                    || UserData.messagType.VIDEOTOVOICE == userDataType) {
            } else {
                favorites.add(msg.toECMessage());
            }
        }

        // Collection proceeds without asking only when every selected message qualified. Example:
        // 3 selected with 1 burn message leaves 2 favorites, so the dialog is shown instead.
        if (favorites.size() == messages.size()) {
            IMPluginManager.getInstance().collectMessages(activity, favorites);
            if (null != mView) {
                mView.exitSelectionMode();
            }
        } else {
            RXAlertDialog dialog = new RXAlertDialog.Builder(activity)
                    .setTitle(R.string.app_tip)
                    .setMessage(R.string.chatting_message_cant_be_favorite)
                    .setPositiveButton(R.string.app_favorite, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Accepting the dialog collects only the qualifying subset, and skips
                            // collecting entirely if none qualified. Both buttons leave selection
                            // mode.
                            if (favorites.size() > 0) {
                                IMPluginManager.getInstance().collectMessages(activity, favorites);
                            }
                            if (null != mView) {
                                mView.exitSelectionMode();
                            }
                        }
                    }).setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (null != mView) {
                                mView.exitSelectionMode();
                            }
                        }
                    }).create();
            if (dialog != null) {
                RXDialogMgr.addDialog(activity, dialog);
                dialog.show();
            }
        }
    }

    public void forwardMessages(final Context context, String sessionId, List<RXMessage> messages) {
        // Merged forwarding is capped at 30 messages. Selecting 31 shows a toast and returns
        // before any filtering takes place.
        if (messages.size() > 30) {
            ConfToasty.info("合并消息转发不能超过30条");
            return;
        }

        // Forwarding happens only if no selected message was filtered out. Otherwise the dialog
        // below just informs the user; its OK handler does nothing, so selection mode stays
        // active.
        if (filterForwardableMessages(messages).size() == messages.size()) {
            ForwardHelper.getInstance().forwardMessagesToChat(context, sessionId, messages, mView);
        } else {
            RXAlertDialog dialog = new RXAlertDialog.Builder(context)
                    .setTitle(R.string.app_tip)
                    .setMessage(R.string.chatting_message_multi_forward)
                    .setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create();
            if (dialog != null) {
                RXDialogMgr.addDialog(context, dialog);
                dialog.show();
            }
        }
    }

    /**
     * Builds a new list and leaves the input untouched. Voice messages are skipped by their SDK
     * type, the others by their user-data message type or when the user data marks a work file
     * share.
     */
    private List<RXMessage> filterForwardableMessages(List<RXMessage> messages) {
        List<RXMessage> forwardMsgList = new ArrayList<>();
        for (RXMessage msg : messages) {
            if (msg.getType() == ECMessage.Type.VOICE) {
                continue;
            }
            UserData.messagType messageType = msg.getMessageType();
            if (messageType == UserData.messagType.BurnMsg
                    || messageType == UserData.messagType.BurnMsg_OPEN
                    || messageType == UserData.messagType.VOICE_CALL
                    || messageType == UserData.messagType.VIDEO_CALL
                    || messageType == UserData.messagType.WBSS_SHOWMSG
                    || messageType == UserData.messagType.ReadPacketInfoMsg
                    || messageType == UserData.messagType.ReadPacketStateMsg
                    || messageType == UserData.messagType.MultiMsg
                    || messageType == UserData.messagType.APPROVE
                    || FileTransferHelper.getInstance().isWorkFileShare(msg.getUserData())) {
                continue;
            }
            forwardMsgList.add(msg);
        }
        return forwardMsgList;
    }

    public void handleChosenFiles(ChattingFragment fragment, Intent data) {
        // A missing fragment, missing intent or empty recipient ends the call before any extra is
        // read.
        if (fragment == null || data == null || TextUtils.isEmpty(fragment.getRecipient())) {
            return;
        }
        String fileType = data.getStringExtra("file_type");
        List<String> choosedFiles = data.getStringArrayListExtra("choosed_file_path_list");
        // The "cloud" file type is sent through IMChattingHelper using a string read from the same
        // key as the path list, and it skips the existence and size checks below.
        if (!TextUtil.isEmpty(fileType) && fileType.equals("cloud")) {
            String filePath = data.getStringExtra("choosed_file_path_list");
            IMChattingHelper imHelper = IMChattingHelper.getInstance();
            imHelper.sendFileMessages(fragment.getRecipient(), filePath, true);
            return;
        }
        if (choosedFiles == null || choosedFiles.size() == 0) {
            return;
        }

        //1.是否文件存在
        List<File> files = new ArrayList<>();
        long fileSize = 0L;
        for (int i = 0; i < choosedFiles.size(); i++) {
            String mFilePath = choosedFiles.get(i);
            File mFile = new File(mFilePath);
            if (!mFile.exists()) {
                // Missing files are removed from choosedFiles in place. With [missing, b], index 0
                // is removed, i drops to -1, and the next pass checks b at index 0.
                choosedFiles.remove(mFilePath);
                // the next entry has moved to index i
                i--;
            } else {
                files.add(mFile);
                fileSize += mFile.length();
            }
        }

        //2.文件是否超过了20M限制
        long forbidSendSize = 20 * 1024 * 1024L;
        // The limit applies to the combined size of all existing files, not to each file: 20 MiB
        // is 20,971,520 bytes. A 12 MiB and a 10 MiB file together are rejected, and nothing is
        // sent.
        if (fileSize > forbidSendSize) {
            ConfToasty.info("文件大小超过限制，最大不能超过20M");
            return;
        }

        //3.判断是否WIFI环境下，文件是否超过5M
        long externalNetSendSize = 5 * 1024 * 1024L;
        // Above 5 MiB total (5,242,880 bytes) without Wi-Fi, the user must confirm first. For
        // example, 8 MiB on mobile data prompts, while 8 MiB on Wi-Fi sends at once.
        if (fileSize > externalNetSendSize && !NetWorkUtils.isWifiAvailable(fragment.getContext())) {
            confirmSendLargeFiles(fragment, files);
        } else {
            sendFiles(fragment, files);
        }
    }

    private void sendFiles(final ChattingFragment fragment, final List<File> files) {
        // Sending depends on a registered preview listener. If none is set, nothing is sent; if
        // one is set, the messages go out only after it calls onSendFileComplete.
        if (IMPluginManager.getInstance().getSendFileMessagePreviewListener() != null) {
            IMPluginManager.getInstance().getSendFileMessagePreviewListener().onSendFilePreview(fragment.getContext(), files, fragment.getRecipient(), fragment.isFileTransferMode(), new OnSendFileMessageListener() {
                @Override
                public void onSendFileComplete() {
                    // Each file becomes its own message, sent in list order once the preview step
                    // reports completion.
                    for (File file : files) {
                        sendFileAttachMessage(fragment, file);
                    }
                }
            });
        }
    }

    private void confirmSendLargeFiles(final ChattingFragment fragment, final List<File> files) {
        new RXAlertDialog.Builder(fragment.getContext())
                .setMessage(R.string.phone_net_send_file_over_size_tip)
                .setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling only closes the dialog; the checked file list is dropped and
                        // nothing is sent.
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        sendFiles(fragment, files);
                    }
                })
                .create().show();
    }

    private void sendFileAttachMessage(final ChattingFragment fragment, File sourceFile) {
        File newFile = FileAccessor.getFileEncodePathName();
        // The directory from FileAccessor is created if absent. A null directory or null source
        // file stops the send.
        if (newFile != null && !newFile.exists()) {
            newFile.mkdirs();
        }
        if (newFile == null || sourceFile == null) {
            return;
        }
        LogUtil.d(".ChattingPresenter",
                "[handlerSendFileAttachMessage] sourceFile " + sourceFile.getAbsolutePath() + " , newFile " + newFile.getAbsolutePath());
        //直接发送文件地址,本地地址
        sendFileMessage(fragment.getRecipient(), sourceFile.length(), sourceFile.getAbsolutePath(), fragment.isFileTransferMode(), userId);
    }
}
