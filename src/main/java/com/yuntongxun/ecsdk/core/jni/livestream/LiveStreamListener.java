/*
 * Receives live-stream events from native code and forwards network status changes to the
 * registered LiveStreamCallBack. create builds an instance and registers it with INativeLiveStream
 * by method name and JNI signature, so native code then calls onLiveStreamCallBack. setCallback
 * must be called for events to reach anyone, since with a null callback they are only logged.
 */
package com.yuntongxun.ecsdk.core.jni.livestream;

import android.content.Context;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.ContextHolder;
import com.yuntongxun.ecsdk.core.jni.INativeLiveStream;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.service.LiveStreamCallBack;
import com.yuntongxun.ecsdk.core.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveStreamListener extends ContextHolder {
    private static final String TAG = Logger2.getLogTag(LiveStreamListener.class);
    /**
     * 回调通知句柄对象
     */
    private LiveStreamCallBack callback;
    private LiveStreamListener(Context context) {
        super(context);
    }

    public final void setCallback(LiveStreamCallBack listener) {
        this.callback = listener;
    }


    public static LiveStreamListener create(Context context) {
        LiveStreamListener instance = new LiveStreamListener(context);
        // The signature string matches onLiveStreamCallBack(int, String, int, int) returning
        // Object, so renaming that method or changing its parameters breaks the native lookup.
        INativeLiveStream.setLiveStreamCallBackObj(instance, "onLiveStreamCallBack",
                "(ILjava/lang/String;II)Ljava/lang/Object;");
        return instance;
    }

    /**
     * Returns 0 when the key is absent or the JSON does not parse, so callers cannot tell a
     * missing id from an id of 0.
     */
    private static long parseLiveId(String jsonStr) {
        long liveId = 0;
        JSONObject json = null;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("liveId")) {
                liveId = json.getLong("liveId");
            }
        } catch (JSONException e) {
            Logger2.printErrStackTrace(TAG, e, "getException on getLivdId");
        }

        return liveId;
    }

    public Object onLiveStreamCallBack(int event, String json, int state, int serialNumber) {
        String msg = StringUtils.toLogString(json);
        Logger2.info(TAG, "[onLiveStreamCallBack]  event: " + event + ", id: " + ", message: "
                + msg + ", state: " + state + " ,serialNumber: " + serialNumber);

        // Only event 2000 is handled, and its state is passed through unchanged as the new status.
        // Every other event is only logged.
        switch (event) {
            case 2000: {
                if (callback == null) {
                    Logger2.error(TAG, "notify ui error , callback null ");
                } else {
                    try {
                        callback.onStatusChanged(parseLiveId(json), state);
                    } catch (RemoteException e) {
                        Logger2.printErrStackTrace(TAG, e, "get RemoteException on onLiveStreamNetworkStatus");
                    }
                }
            }
        }
        // The native caller always gets null back.
        return null;
    }


}
