/*
 * Answers each of the presenter's reads by querying the WbssManagerUtil singleton on every call.
 * No value is cached, so each result reflects the room's state at the moment of the call.
 */
package com.yuntongxun.wbss.bottom.model;

import com.yuntongxun.wbss.utils.WbssManagerUtil;

public class BottomBarModelImpl implements BottomBarModel{

    @Override
    public int getRoomId() {
        return WbssManagerUtil.getInstance().room.getRoomId();
    }

    @Override
    public String getDocumentName() {
        return WbssManagerUtil.getInstance().getUserId();
    }

    @Override
    public int getCurrentDocId() {
        return WbssManagerUtil.getInstance().room.getCurrentDocId();
    }

    @Override
    public int getTotalPageCount() {
        return WbssManagerUtil.getInstance().room.getCurrentDocTotalPage();
    }
}
