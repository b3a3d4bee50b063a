/*
 * Shows a file message as a row with file name, formatted size, type icon and a status label.
 * findViews looks up all these views and adds the progress bar only for outgoing rows. bindMessage
 * takes the name and size either from parsed user data or from the file body, then sets the status
 * text from the message's direction and send status. The file layout carries the ViewHolderTag and
 * the shared click and long-press listeners from MessagePageAble.
 */
package com.yuntongxun.plugin.im.ui.chatting.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.plugin.common.common.utils.FileUtils;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.dao.bean.YHUserData;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.helper.IMChattingHelper;
import com.yuntongxun.plugin.im.ui.chatting.model.ViewHolderTag;

/**
 * 聊天列表文件类型的 cell 的 ViewHolder
 */
public class FileRowViewHolder extends BaseHolder {
    private TextView fileStateText;
    private ImageView fileIcon;
    public TextView fileNameText;
    private TextView fileSizeText;
    public View fileLayout;

    public FileRowViewHolder(int _type) {
        super(_type);
    }

    public BaseHolder findViews(View rootView, boolean isLeft) {
        super.bindViews(rootView);
        timeView = (TextView) rootView.findViewById(R.id.chatting_time_tv);
        userNameView = (TextView) rootView.findViewById(R.id.chatting_user_tv);
        checkBox = (CheckBox) rootView.findViewById(R.id.chatting_checkbox);
        maskView = rootView.findViewById(R.id.chatting_maskview);

        // The state icon is looked up for both sides here. Left rows set type 3; right rows add
        // the upload progress bar and set type 4.
        stateView = (ImageView) rootView.findViewById(R.id.chatting_state_iv);
        fileNameText = (TextView) rootView.findViewById(R.id.chatting_content_itv);
        fileIcon = (ImageView) rootView.findViewById(R.id.chatting_content_iv);
        fileLayout = rootView.findViewById(R.id.chatting_file_layout);
        fileSizeText = (TextView) rootView.findViewById(R.id.file_length_tv);
        fileStateText = (TextView) rootView.findViewById(R.id.file_send_state);
        if (isLeft) {
            type = 3;
        } else {
            progressBar = (ProgressBar) rootView.findViewById(R.id.uploading_pb);
            type = 4;
        }
        return this;
    }

    public void bindMessage(MessagePageAble list, RXMessage msg, int position) {
        if (msg == null) {
            return;
        }
        String viewDataValue = msg.getUserData();
        YHUserData userData = IMChattingHelper.getInstance().parseUserData(viewDataValue);

        String fileName = null;
        long contentLength = 0;
        // status 2: file information carried in the user data
        if (userData != null && userData.getStatus() == 2) {
            // In this case the signature holds the file name and the nick name holds the size as
            // text. Long.parseLong throws NumberFormatException if that text is not a decimal
            // number, and the exception leaves bindMessage.
            fileName = userData.getSignature();
            String contentLenValue = userData.getNickName();
            contentLength = Long.parseLong(contentLenValue);
        } else {
            ECFileMessageBody fileBody = (ECFileMessageBody) msg.getBody();
            fileName = fileBody.getFileName();
            contentLength = fileBody.getLength();
        }
        fileNameText.setText(fileName);
        // A zero or negative length hides the size view instead of showing a size.
        if (contentLength <= 0) {
            fileSizeText.setVisibility(View.GONE);
        } else {
            fileSizeText.setVisibility(View.VISIBLE);
            fileSizeText.setText(FileUtils.formatFileLength(contentLength));
        }
        fileIcon.setImageResource(FileUtils.getFileTypeRes(fileName));
        View.OnClickListener clickListener = list.getItemClickListener();
        // Tag code 1 plus the position lets the shared listeners identify this file row.
        ViewHolderTag fileTag = ViewHolderTag.create(msg, 1, position);
        fileLayout.setTag(fileTag);
        fileLayout.setOnClickListener(clickListener);
        fileLayout.setOnLongClickListener(list.getItemLongClickListener());

        // A received file shows its download state from whether the body has a local path: an
        // empty path shows 未下载, otherwise 已下载. This branch reads the body even when name and size
        // came from user data.
        if (msg.getDirection() == ECMessage.Direction.RECEIVE) {
            ECFileMessageBody fileMsgBody = (ECFileMessageBody)msg.getBody();
            String localUrl = fileMsgBody.getLocalUrl();
            if (TextUtil.isEmpty(localUrl)) {
                fileStateText.setText("未下载");
            } else {
                fileStateText.setText("已下载");
            }
        } else {
            // Sent files show their own labels for FAILED and SENDING; every other status,
            // including null, shows 已发送.
            ECMessage.MessageStatus status = msg.getStatus();
            if (status == ECMessage.MessageStatus.FAILED) {
                fileStateText.setText("发送失败");
            } else if (status == ECMessage.MessageStatus.SENDING) {
                fileStateText.setText("发送中");
            } else {
                fileStateText.setText("已发送");
            }
        }
    }
}
