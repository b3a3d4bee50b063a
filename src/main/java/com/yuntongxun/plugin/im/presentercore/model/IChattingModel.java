package com.yuntongxun.plugin.im.presentercore.model;

import com.yuntongxun.ecsdk.ECMessage;

/**
 * Operations the chatting presenter uses to build and send text and generic messages.
 */
public interface IChattingModel {

	/**
	 * 发送文字信息
	 *
	 * @param content    文字内容
	 * @param receiver   接收方
	 * @param isBurn     阅后即焚
	 * @param isAddSync  多端同步
	 * @param mentioned  提醒的群成员
	 */
	void sendTextMessage(CharSequence content, String receiver, boolean isBurn, boolean isAddSync, String[] mentioned);

	/**
	 * 发送文字信息
	 *
	 * @param content    文字内容
	 * @param conferenceId   房间号
	 * @param receiver   接收方
	 * @param isBurn     阅后即焚
	 * @param isAddSync  多端同步
	 * @param mentioned  提醒的群成员
	 */
	void sendTextMessageFrom(CharSequence content, String conferenceId, String receiver, boolean isBurn, boolean isAddSync, String[] mentioned);

	/**
	 * 发送或重发消息
	 *
	 * @param nativeMsg  待发送的消息
	 * @param receiver   接收人
	 * @param isBurn     阅后即焚
	 * @param isAddSync  多端同步
	 * @param isResend   重发标识
	 */
	void handleReceivedMessage(ECMessage nativeMsg, String receiver, boolean isBurn, boolean isAddSync, boolean isResend);
}
