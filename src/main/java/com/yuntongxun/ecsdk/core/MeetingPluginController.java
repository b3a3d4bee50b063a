/*
 * Sets up the meeting plugin on a static instance in the same way as CallSdkManager. init takes an
 * existing call controller, such as one from CallSdkManager.getCallController, and creates a
 * MeetingController tied to it and to a new MeetingService. It then publishes that service through
 * SdkContext. release frees the meeting controller and drops the instance so init can rebuild it.
 * init returns false when media is unsupported or native code fails to link.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;
import android.util.Log;

import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.call.MeetingController;
import com.yuntongxun.ecsdk.core.call.VoipCallController;
import com.yuntongxun.ecsdk.core.connect.SdkContext;
import com.yuntongxun.ecsdk.core.service.MeetingService;
import com.yuntongxun.ecsdk.core.setup.MediaConfig;

public class MeetingPluginController {

    private static final String TAG = Logger2.getTag(MeetingPluginController.class);

    static MeetingPluginController instance = new MeetingPluginController();

    protected Context context;

    private MeetingController meetingController;


    public static void release() {
        if (instance != null) {
            if (instance.meetingController != null) {
                instance.meetingController.release();
                instance.meetingController = null;
            }
            instance = null;
        }
    }

    /**
     * ctrl is passed through unchecked to MeetingController.setCallController.
     */
    public static boolean init(VoipCallController ctrl) {
        if (instance == null) {
            instance = new MeetingPluginController();
        }
        // The context is read from SdkContext on every init, so it follows whatever SdkContext
        // holds at that moment.
        instance.context = SdkContext.getContext();
        Logger2.debug("jdoe", "plugin  init 2");
        return instance.initMeetingSdk(ctrl);
    }


    private boolean initMeetingSdk(VoipCallController ctrl) {
        boolean result = false;
        Logger2.debug("jdoe", "plugin  init 3");
        Logger2.debug("jdoe", "initmeetingsdk begin");
        try {
            // When media is unsupported, nothing is created or registered and the result stays
            // false.
            if (MediaConfig.isMediaSupported()) {
                Logger2.debug("jdoe", "plugin  init 4");
                MeetingService meetingService = new MeetingService();
                meetingController = MeetingController.create(context);

                // The controller is linked to the call controller and the service before the
                // service is published, so SdkContext only ever receives a fully wired service.
                meetingController.setCallController(ctrl);
                meetingService.setMeetingController(meetingController);
                Log.e("rsmith", "MeetingPluginController [initMeetingSDK] " + meetingService);
                Logger2.debug("jdoe", "initMeetingSDK begin " + "");
                Logger2.debug("jdoe", "initMeetingSDK begin set meeting =" + meetingService);
                SdkContext.setMeetingService(meetingService);
                result = true;
            }
        } catch (UnsatisfiedLinkError e) {
            // A link error keeps the result false, but meetingController may already be set, and
            // release would still release it.
            Logger2.logException(TAG, e, "get Exception on initMeetingSDK");
        }
        return result;
    }
}
