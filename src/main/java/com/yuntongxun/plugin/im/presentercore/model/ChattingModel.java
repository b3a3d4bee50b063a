/*
 * Turns outgoing chat content into RXMessage objects and hands them to IMChattingHelper. The two
 * text methods build a TXT message, attach mentions and sync or conference user data, and call
 * enableBurnMode when burn is asked. handleReceivedMessage wraps an existing ECMessage, adjusts
 * image, video and sync data, and sends or resends it; when an encoding implementation is present
 * it first checks on an io thread whether the message is visible and, if not, stores it through
 * DBECMessageTools as failed instead of sending.
 */
package com.yuntongxun.plugin.im.presentercore.model;

import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.plugin.common.common.helper.FileTransferHelper;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.ui.chatting.helper.IMChattingHelper;
import com.yuntongxun.plugin.im.ui.chatting.model.ImEncodeAble;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChattingModel implements IChattingModel {

	@Override
	public void sendTextMessage(CharSequence content, String receiver, boolean isBurn, boolean isAddSync, String[] mentioned) {
		// A null content returns without sending; an empty string is still sent.
		if(content == null) {
			return;
		}
		RXMessage msg = new RXMessage();
		msg.setType(ECMessage.Type.TXT);
		msg.setReceiver(receiver);
		msg.setMessageId(receiver);
		ECTextMessageBody body = new ECTextMessageBody(content.toString());
		body.setAtMembers(mentioned);
		msg.setBody(body);
		if(isAddSync) {
			// 多端同步逻辑
			msg.setUserData(FileTransferHelper.getInstance().buildSyncHeader());
		}
		// Any exception from burn setup or sending is printed and swallowed, so callers get no
		// failure signal.
		try {
			// Burn mode sets a fixed extra text and then calls enableBurnMode with the receiver.
			if(isBurn) {
				msg.setExtra("\u4f60\u6536\u5230\u4e86\u4e00\u6761\u6084\u6084\u8bdd");
				IMChattingHelper.enableBurnMode(msg, receiver);
			}
			IMChattingHelper.getInstance().sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void sendTextMessageFrom(CharSequence content, String conferenceId, String receiver, boolean isBurn, boolean isAddSync, String[] mentioned) {
		if(content == null) {
			return;
		}
		RXMessage msg = new RXMessage();
		msg.setType(ECMessage.Type.TXT);
		msg.setReceiver(receiver);
		msg.setMessageId(receiver);
		ECTextMessageBody body = new ECTextMessageBody(content.toString());
		body.setAtMembers(mentioned);
		msg.setBody(body);
		// The conference user data names this device (syncDeviceName) itself, so the sync header
		// takes its place only when there is no conference id to carry.
		msg.setUserData(IMChattingHelper.getInstance().buildConferenceUserData(conferenceId));
		if(isAddSync && TextUtils.isEmpty(conferenceId)) {
			// 多端同步逻辑
			msg.setUserData(FileTransferHelper.getInstance().buildSyncHeader());
		}
		try {
			if(isBurn) {
				msg.setExtra("\u4f60\u6536\u5230\u4e86\u4e00\u6761\u6084\u6084\u8bdd");
				IMChattingHelper.enableBurnMode(msg, receiver);
			}
			IMChattingHelper.getInstance().sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleReceivedMessage(final ECMessage message, final String receiver, boolean isBurn, boolean isAddSync, final boolean isResend) {
		// All later changes go to the RXMessage built here, while image info is read from the
		// original ECMessage's user data.
		final RXMessage msg = RXMessage.fromECMessage(message);
		if(isBurn) {
			msg.setExtra("\u4f60\u6536\u5230\u4e86\u4e00\u6761\u6084\u6084\u8bdd");
			IMChattingHelper.enableBurnMode(msg, receiver);
		}
		if (msg.getType() == ECMessage.Type.IMAGE) {
			msg.setImgInfo(message.getUserData());
		}
		if (msg.getType() == ECMessage.Type.VIDEO) {
			msg.updateVideoSize();
		}
		// File messages keep their own user data; any other type has it replaced by the sync
		// header.
		if(isAddSync && msg.getType() != ECMessage.Type.FILE) {
			// 多端同步逻辑
			msg.setUserData(FileTransferHelper.getInstance().buildSyncHeader());
		}
		final ImEncodeAble encodeAble = IMChattingHelper.getInstance().getEncodeAble();
		// Without an encoding implementation the message goes straight to send or resend.
		if (encodeAble == null) {
			if(isResend) {
				IMChattingHelper.getInstance().resendMessage(msg);
			} else {
				IMChattingHelper.getInstance().sendMessage(msg);
			}
		} else {
			// 先由加密实现在后台线程检查消息，再回到主线程发送或标记失败
			Single<RXMessage> single = Single.just(msg);
			// isMessageVisible runs on the io scheduler and its result is handled on the Android
			// main thread.
			single.map(new Func1<RXMessage, Boolean>() {
				@Override
				public Boolean call(RXMessage msg) {
					return encodeAble.isMessageVisible(msg);
				}
			}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
				@Override
				public void call(Boolean result) {
					if (result) {
						if(isResend) {
							IMChattingHelper.getInstance().resendMessage(msg);
						} else {
							IMChattingHelper.getInstance().sendMessage(msg);
						}
					} else {
						// A hidden message is never sent; it gets the receiver as id, the current
						// time and, if missing, a msgId from the current milliseconds, then is
						// stored with FAILED status.
						msg.setMessageId(receiver);
						msg.setServerTime(System.currentTimeMillis());
						if(TextUtils.isEmpty(msg.getMsgId())) {
							msg.setMsgId(System.currentTimeMillis() + "");
						}
						msg.setStatus(ECMessage.MessageStatus.FAILED);
						DBECMessageTools.getInstance().insertMessage(msg);
					}
				}
			});
		}
	}
}
