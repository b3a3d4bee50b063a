package com.yuntongxun.ecsdk.stub;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the native side of com.yuntongxun.ecsdk.core.jni.NativeLiveChatRoom (the live chat
 * room engine), as a Robolectric shadow. It keeps the rooms that the signed-in user is in; every
 * request is accepted ("retvalue:0,serialNum:N") and its result reaches the callback that
 * setCallBackParams registered (LiveChatRoomImpl.nativeCall) with the same serial: 91001 on
 * entering (the room and the member as JSON), 91002 on leaving, 91000 for a message sent, each
 * with status 200; a message to a room the user is not in, or leaving it, fails with 404.
 */
@Implements(className = "com.yuntongxun.ecsdk.core.jni.NativeLiveChatRoom", isInAndroidSdk = false)
public class ShadowNativeLiveChatRoom {

    static final String ROOM = "livechatroom";
    static final int NOT_FOUND = 404;
    private static final Set<String> rooms = new HashSet<>();

    @Resetter
    public static void reset() {
        rooms.clear();
    }

    @Implementation
    public static void setCallBackParams(Object target, String methodName, String signature) {
        NativeEngine.register(ROOM, target, methodName);
    }

    private static String answer(int event, String message, int status) {
        int serial = NativeEngine.nextSerial();
        NativeEngine.post(ROOM, event, message, status, serial);
        return NativeEngine.accepted(serial);
    }

    @Implementation
    public static String enterLiveChatRoom(String roomId,
            @ClassName("com.yuntongxun.ecsdk.ECLiveChatRoomMemberInfoBuilder") Object memberInfo,
            @ClassName("com.yuntongxun.ecsdk.ECLiveNotifyWrapper") Object notifyWrapper) {
        rooms.add(roomId);
        String user = ShadowNativeInterface.getConnectedUser();
        try {
            JSONObject json = new JSONObject().put("roomnickname", roomId).put("creator", user == null ? "" : user)
                    .put("onlinecount", rooms.size()).put("type", 1);
            return answer(91001, json.toString(), 200);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    public static String exitLiveChatRoom(String roomId,
            @ClassName("com.yuntongxun.ecsdk.ECLiveNotifyWrapper") Object notifyWrapper) {
        return answer(91002, "", rooms.remove(roomId) ? 200 : NOT_FOUND);
    }

    @Implementation
    public static String sendMessage(int msgType, String content, String receiver, String domain, boolean counted, String ext) {
        return answer(91000, "", rooms.contains(receiver) ? 200 : NOT_FOUND);
    }
}
