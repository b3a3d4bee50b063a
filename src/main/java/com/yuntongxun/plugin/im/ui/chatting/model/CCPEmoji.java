/*
 * Plain data holder for one emoji: an integer code plus a name string and a value string, each
 * read and written through its getter and setter with no checks.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

public class CCPEmoji {

	private int emojiCode;

	private String emojiName;

	private String emojiValue;

	public int getEmojiCode() {
		return emojiCode;
	}

	public void setEmojiCode(int mEmojiCode) {
		emojiCode = mEmojiCode;
	}

	public String getEmojiName() {
		return emojiName;
	}

	public void setEmojiName(String mEmojiName) {
		emojiName = mEmojiName;
	}

	public String getEmojiValue() {
		return emojiValue;
	}

	public void setEmojiValue(String mEmojiValue) {
		emojiValue = mEmojiValue;
	}
}
