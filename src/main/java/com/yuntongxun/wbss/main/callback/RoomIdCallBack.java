/*
 * Callbacks for room lifecycle events: room ready with a mode, plus flag, page, lock, open, close
 * and reset changes.
 */
package com.yuntongxun.wbss.main.callback;

public interface RoomIdCallBack {
    public void onRoomIdReady(int roommode);
    public void onRoomFlagChanged(boolean isFlagEnable);

    public void onRoomPageChanged(int pageIndex);
    public void onRoomClosed();
    public void onRoomLockChanged(boolean isLock);
    public void onRoomOpened();
    public void onRoomReset();

}
