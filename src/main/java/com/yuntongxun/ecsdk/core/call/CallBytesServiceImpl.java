/*
 * Bridges byte callbacks from the native call layer to a VoIPServiceCallback. create stores the
 * callback and registers the instance with ICallBytesNative so that native code calls
 * onBytesCallBack. That method routes by message id: audio and video data go to onAudioData and
 * onVideoData. Ids 17 and 18 pass the bytes through onProcessCallBytes and hand the result back to
 * native code.
 */
package com.yuntongxun.ecsdk.core.call;

import android.content.Context;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.ContextHolder;
import com.yuntongxun.ecsdk.core.InnerCallBytes;
import com.yuntongxun.ecsdk.core.jni.ICallBytesNative;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.service.VoIPServiceCallback;

public class CallBytesServiceImpl extends ContextHolder {

    private static final String TAG = Logger2.getLogTag(CallBytesServiceImpl.class);

    private VoIPServiceCallback remoteCallback;

    private CallBytesServiceImpl(Context context) {
        super(context);
    }

    public static CallBytesServiceImpl create(Context context, VoIPServiceCallback callback) {
        CallBytesServiceImpl iCallBytesService = new CallBytesServiceImpl(context);
        iCallBytesService.remoteCallback = callback;
        // The JNI descriptor names an int, a String, a byte array and an int, returning Object,
        // which matches onBytesCallBack. Changing that method's name or parameters without
        // updating both strings breaks the native lookup.
        ICallBytesNative.setBytesCallBackParams(iCallBytesService, "onBytesCallBack", "(ILjava/lang/String;[BI)Ljava/lang/Object;");
        return iCallBytesService;
    }

    /**
     * Only ids 17 and 18 yield a value for native code; the audio and video branches, and any
     * other id, return null.
     */
    public Object onBytesCallBack(int msgId, String callId, byte[] data, int type) {

        switch (msgId) {
            case 92100: // audio data
                dispatchBytesRaw(callId, data);
                break;
            case 92101: // video data
                dispatchBytes(callId, data);
                break;
            case 17:
            case 18:
                // Id 18 maps to isEncode true and id 17 to false.
                return processBytes(msgId != 17, data, type);
        }

        return null;
    }


    private Object processBytes(boolean isEncode, byte[] data, int type) {
        if (remoteCallback != null) {
            InnerCallBytes callBytes = new InnerCallBytes(data, type);
            try {
                remoteCallback.onProcessCallBytes(isEncode, callBytes);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // The callback may write replacement bytes into secondBytes. That field is returned in
            // place of the input even when the remote call threw, so the input comes back
            // unchanged only when remoteCallback is null.
            data = callBytes.secondBytes;
        }

        return data;
    }

    private Object dispatchBytesRaw(String callId, byte[] data) {
        if (remoteCallback != null) {
            try {
                remoteCallback.onAudioData(callId, data);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private Object dispatchBytes(String callId, byte[] data) {
        if (remoteCallback != null) {
            try {
                remoteCallback.onVideoData(callId, data);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
