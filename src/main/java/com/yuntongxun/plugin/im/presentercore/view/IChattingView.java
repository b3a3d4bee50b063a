/*
 * Calls a chat screen answers: leaving selection mode, showing a user state, and reporting whether
 * it is a group chat.
 */
package com.yuntongxun.plugin.im.presentercore.view;

public interface IChattingView  {

    void exitSelectionMode();

    void setUserState(String state);

    boolean isGroupChat();
}
