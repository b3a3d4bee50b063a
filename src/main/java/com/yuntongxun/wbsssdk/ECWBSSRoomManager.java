/*
 * Groups the callbacks for ECWBSSManager's room requests. Each one reports an ECWBSSError, and
 * most also return the ECWBSSRoom the request concerned.
 */
package com.yuntongxun.wbsssdk;

import com.yuntongxun.wbsssdk.room.ECWBSSRoom;

import java.util.List;

/**
 * Listeners of the room requests of ECWBSSManager.
 */
public interface ECWBSSRoomManager {

    interface OnCreateRoomListener extends BaseListener {
        void onCreateRoom(ECWBSSError error, ECWBSSRoom room);
    }

    interface OnDeleteRoomListener extends BaseListener {
        void onDeleteRoom(ECWBSSError error, ECWBSSRoom room);
    }

    interface OnLeaveRoomListener extends BaseListener {
        void onLeaveRoom(ECWBSSError error, ECWBSSRoom room);
    }

    interface OnClearRoomListener extends BaseListener {
        void onClearRoom(ECWBSSError error, ECWBSSRoom room);
    }

    /**
     * json is the engine's room state: current document, current page and the documents.
     */
    interface OnJoinRoomListener extends BaseListener {
        /**
         * The JSON is the only room state delivered with a join; callers parse it to restore the
         * document and page.
         */
        void onJoinRoom(ECWBSSError error, ECWBSSRoom room, String json);
    }

    interface OnQueryRoomMemberListener extends BaseListener {
        /**
         * Members arrive as a List of ECWbssRoomMember along with the error.
         */
        void onQueryRoomMember(ECWBSSError error, List<ECWbssRoomMember> members);
    }

    interface OnChangeMemberListener extends BaseListener {
        /**
         * Reports only the result of changeMember.
         */
        void onChangeMember(ECWBSSError error);
    }

    interface OnSetWhiteBoardScaleListener extends BaseListener {
        /**
         * Unlike the others, the methods of these two listeners are not prefixed with "on".
         */
        void setWhiteBoardScale(ECWBSSError error);
    }

    interface OnSetDeleteModelListener extends BaseListener {
        void setDeleteModel(ECWBSSError error);
    }
}
