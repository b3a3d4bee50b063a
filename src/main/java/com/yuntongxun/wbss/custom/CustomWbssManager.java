/*
 * A lazily created singleton that holds whiteboard room state (room info, password, mode, and
 * whether the board is open or was entered) and forwards join and open requests to
 * WbssManagerUtil. enterRoom either only records the room details and switches to mode 1 when the
 * whiteboard is already open, or opens the room straight away. resetState returns both this object
 * and shared WbssManagerUtil fields to their starting values, swaps in a fresh WbssRoom, and
 * deletes the SDK data directory in the background when documents were recorded.
 */
package com.yuntongxun.wbss.custom;

import com.yuntongxun.plugin.common.RXConfig;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.FileUtils;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.wbss.beans.ConfWbInfo;
import com.yuntongxun.wbss.beans.WbssRoom;
import com.yuntongxun.wbss.utils.WbssManagerUtil;
import com.yuntongxun.wbsssdk.ECWbss;
import com.yuntongxun.wbsssdk.room.ECWBSSRoom;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CustomWbssManager {
    private static CustomWbssManager instance;
    /**
     * Static, so the mode lives outside the instance; enterRoom sets it to 1 and resetState
     * returns it to 0.
     */
    private static int roomMode = 0;
    private ConfWbInfo roomInfo = new ConfWbInfo();
    public boolean cameraEnabled;
    public boolean micEnabled;
    private IWbss wbssCallback;
    /**
     * Used by joinCurrentRoom until setPassword replaces it.
     */
    private String password = "123456"; //默认密码
    private boolean whiteboardOpened = false; //白板状态
    private boolean roomEntered = false; //是否已经进入过白板
    private String logTag = LogUtil.getLogUtilsTag(CustomWbssManager.class);

    public ConfWbInfo getRoomInfo() {
        // Reads through the static instance, so getInstance must have run first or this throws a
        // NullPointerException.
        return instance.roomInfo;
    }

    public void setRoomInfo(ConfWbInfo roomInfo) {
        // Copies field by field into the existing object, so references already obtained from
        // getRoomInfo see the new values.
        instance.roomInfo.setRoomId(roomInfo.getRoomId());
        instance.roomInfo.setUserName(roomInfo.getUserName());
        instance.roomInfo.setBoardType(roomInfo.getBoardType());
        instance.roomInfo.setPassWord(roomInfo.getPassWord());
        instance.roomInfo.setRoomType(roomInfo.getRoomType());
        instance.roomInfo.setUserId(roomInfo.getUserId());
        instance.roomInfo.setDeviceType(roomInfo.getDeviceType());
    }

    public static CustomWbssManager getInstance() {
        if (null == instance) {
            instance = new CustomWbssManager();
        }
        return instance;
    }

    public void setWbssCallback(IWbss cb) {
        getInstance().wbssCallback = cb;
    }

    public int getRoomMode() {
        return roomMode;
    }

    public void setRoomMode(int mode) {
        roomMode = mode;
    }

    public int getRoomId() {
        return instance.roomInfo.getRoomId();
    }

    public void setRoomId(int roomId) {
        instance.roomInfo.setRoomId(roomId);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    //是否已经进入过白板
    public void setRoomEntered(boolean roomEntered) {
        this.roomEntered = roomEntered;
    }

    //创建房间
    public void createDefaultRoom() {
        // No room id is set here, only the fixed password.
        ECWBSSRoom roomInfo = new ECWBSSRoom();
        roomInfo.setPassword("123456");
        WbssManagerUtil.getInstance().joinRoom(roomInfo);
    }

    //通过房间号/密码打开白板
    public void joinCurrentRoom() {
        ECWBSSRoom roomInfo = new ECWBSSRoom();
        // Uses the room id and password stored earlier, for example by enterRoom.
        roomInfo.setRoomId(getInstance().getRoomId());
        roomInfo.setPassword(getInstance().getPassword());
        WbssManagerUtil.getInstance().joinRoom(roomInfo);
    }

    //通过房间号/密码打开白板
    public void joinRoomWithPassword(final String password) {
        ECWBSSRoom roomInfo = new ECWBSSRoom();
        roomInfo.setRoomId(getInstance().getRoomId());
        roomInfo.setPassword(password);
        WbssManagerUtil.getInstance().openRoom(roomInfo, false);
    }

    public void enterRoom(int roomId, String password) {
        // When the board is already open, only the room details are stored and mode 1 is recorded;
        // no join request is sent.
        if (whiteboardOpened) {
            ConfToasty.info("主持人已开启了白板房间");
            setRoomId(roomId);
            setPassword(password);
            setRoomMode(1);
        } else {
            setRoomId(roomId);
            setPassword(password);
            joinRoomWithPassword(password);
        }
    }

    //白板服务器地址
    public static String getRestServerConfig() {
        // Wraps the configured whiteboard address in a one-element JSON array under restServers.
        return "{\"restServers\": [\"" + RXConfig.getWbssIp() + "\"]}";
    }

    //重置状态与变量
    public void resetState() {
        WbssManagerUtil.getInstance().refreshView();
        setRoomId(-1);
        if (null != roomInfo) {
            roomInfo = null;
            roomInfo = new ConfWbInfo();
        }
        instance.cameraEnabled = false;
        instance.micEnabled = false;
        WbssManagerUtil.getInstance().initialized = false;
        WbssManagerUtil.getInstance().isHost = false;

        WbssManagerUtil.getInstance().sharedDocumentId = 0;
        WbssManagerUtil.getInstance().pageHeight = 0;
        // Files are deleted only when documents were recorded. The list is cleared and the room
        // replaced immediately, without waiting for the deletion.
        if (WbssManagerUtil.room.getDocumentList().size() > 0)
            deleteAllFilesAsync();
        WbssManagerUtil.room.getDocumentList().clear();
        WbssManagerUtil.room = null;
        WbssManagerUtil.room = new WbssRoom();

        roomMode = 0;
        whiteboardOpened = false;
        roomEntered = false;
    }

    private void deleteAllFilesAsync() {
        // Deletes everything under the SDK data path on the io scheduler, then logs the boolean
        // result on the main thread.
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                deleteAllFiles((Subscriber<? super Boolean>) o);
            }

            public void deleteAllFiles(Subscriber<? super Boolean> subscriber) {
                boolean success = FileUtils.delAllFile(ECWbss.getDataPath());
                subscriber.onNext(success);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        logResult((Boolean) o);
                    }

                    public void logResult(Boolean o) {
                        LogUtil.e(logTag, "wbss delAllFile " + o);
                    }
                });
    }

}
