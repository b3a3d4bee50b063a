/*
 * Declares the static native entry points of the live chat room engine, whose bodies are in the
 * loaded native library. A caller registers its callback target once with setCallBackParams and
 * then issues requests. Each request answers at once with a status string that carries a serial
 * number, and the matching result later arrives through the registered method. Requests that
 * change room or member state take an ECLiveNotifyWrapper, which is passed to the engine with the
 * request.
 */
package com.yuntongxun.ecsdk.core.jni;

import com.yuntongxun.ecsdk.ECLiveChatRoomMemberInfoBuilder;
import com.yuntongxun.ecsdk.ECLiveControlOption;
import com.yuntongxun.ecsdk.ECLiveNotifyWrapper;

/**
 * Static JNI bindings of the live chat room engine. Requests return "retvalue:N, serialNum:N";
 * results come back through the Java method registered with setCallBackParams.
 */
public class NativeLiveChatRoom {

    /**
     * Registers the object and method (by name and JNI signature) that the engine calls back.
     */
    public static native void setCallBackParams(Object target, String methodName, String signature);

    public static native String sendMessage(int msgType, String msgContent, String msgReceiver, String msgDomain,
                                            boolean msgCounted, String ext);

    public static native String queryLiveChatRoomInfo(String roomId);

    public static native String enterLiveChatRoom(String roomId, ECLiveChatRoomMemberInfoBuilder builder,
                                                  ECLiveNotifyWrapper wrapper);

    public static native String exitLiveChatRoom(String roomId, ECLiveNotifyWrapper wrapper);

    /**
     * pageFrom and pageSize page through the member list of the room, starting from userId.
     */
    public static native String queryChatRoomMembers(String roomId, String userId, int pageFrom, int pageSize);

    public static native String updateMemberRole(String roomId, String userId, int role, ECLiveNotifyWrapper wrapper);

    public static native String updateMemberState(String roomId, String userId, ECLiveControlOption option,
                                                  ECLiveNotifyWrapper wrapper);

    public static native String kickMember(String roomId, String userId, ECLiveNotifyWrapper wrapper);

    public static native String updateSelfInfo(String roomId, String nickName, String ext);

    public static native String updateRoomInfo(String roomId, String name, String notice, String ext, int muteMode,
                                               ECLiveNotifyWrapper wrapper);
}
