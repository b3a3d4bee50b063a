/*
 * Forwards JRoom's native calls to WbssEngine. The pen settings drop roomId, so one color, shape
 * and size serve every room. setDeleteModel and getEraser both turn the eraser on, getPen ignores
 * penType, and strict mode and board scaling do nothing.
 */
package com.yuntongxun.wbsssdk.stub;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow of the native methods of wbsssdk.core.jni.JRoom: stand-in for libwbss, see
 * WbssEngine. Arguments are taken by position, as RoomImpl passes them.
 */
@Implements(className = "com.yuntongxun.wbsssdk.core.jni.JRoom")
public class ShadowJRoom {

    @Implementation
    protected static void setRoomCallBackParams(Object context, String function, String method) {
        WbssEngine.setRoomCallBack(context, function);
    }

    @Implementation
    protected static String createRoom(int roomType, int memberNum, String roomName, int timeLimit) {
        return WbssEngine.createRoom(roomType, memberNum, roomName, timeLimit);
    }

    @Implementation
    protected static String joinRoom(int roomId, String memberId, int role) {
        return WbssEngine.joinRoom(roomId, memberId, role);
    }

    @Implementation
    protected static String leaveRoom(int roomId) {
        return WbssEngine.leaveRoom(roomId);
    }

    @Implementation
    protected static String deleteRoom(int roomId) {
        return WbssEngine.deleteRoom(roomId);
    }

    @Implementation
    protected static String clearRoom(int roomId) {
        return WbssEngine.clearRoom(roomId);
    }

    @Implementation
    protected static int setDeleteModel() {
        return WbssEngine.setEraser();
    }

    @Implementation
    protected static String getRoomMember(int roomId) {
        return WbssEngine.getRoomMember(roomId);
    }

    @Implementation
    protected static String changeMemberAuth(int roomId, String memberId, int authLev, int permission) {
        return WbssEngine.changeMemberAuth(roomId, memberId, authLev, permission);
    }

    /** Called as (alpha, red, green, blue, roomId). */
    @Implementation
    protected static int setLineColor(int alpha, int r, int g, int b, int roomId) {
        return WbssEngine.setLineColor(alpha, r, g, b);
    }

    @Implementation
    protected static int setLineShape(int shape, int roomId) {
        return WbssEngine.setLineShape(shape);
    }

    @Implementation
    protected static int setLineSize(int size, int roomId) {
        return WbssEngine.setLineSize(size);
    }

    @Implementation
    protected static int getPen(int roomId, int penType) {
        return WbssEngine.getPen();
    }

    @Implementation
    protected static int getEraser(int roomId) {
        return WbssEngine.setEraser();
    }

    @Implementation
    protected static void setRoomStrictMode(int mode) {
    }

    @Implementation
    protected static int setWhiteBoardIfScale(int lockCanvas) {
        return 0;
    }

    @Implementation
    protected static int setWhiteBoardScale(float scale) {
        return 0;
    }
}
