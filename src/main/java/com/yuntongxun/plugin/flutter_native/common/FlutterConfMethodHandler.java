/*
 * Receives Flutter method-channel calls by name, decodes their JSON arguments into a ConfRoomBean,
 * and drives conference creation, hardware pairing and connect-code lookup. Results go back to
 * Flutter through result.success as JSON carrying a resultCode. A singleton keeps the FlutterView
 * and channel that initChannel sets. initChannel registers a separate instance, built with the
 * view's Activity, as the call handler, so onMethodCall runs on that instance while
 * postMsgToFlutter and getMethodChannel use the singleton's fields. The current conference id is
 * recorded in FlutterNativeManager and reset to "" when a step fails. initChannel must run before
 * postMsgToFlutter, which otherwise logs and returns.
 */
package com.yuntongxun.plugin.flutter_native.common;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.NetWorkUtils;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.plugin.conference.bean.ConfRoom;
import com.yuntongxun.plugin.conference.bean.NetMeetingMember;
import com.yuntongxun.plugin.conference.bean.YHCConfInfo;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.manager.YHCConferenceMgr;
import com.yuntongxun.plugin.conference.manager.inter.OnActionResultCallBack;
import com.yuntongxun.plugin.conference.manager.inter.OnCreateConfResultListener;
import com.yuntongxun.plugin.conference.manager.inter.OnSearchRoomListListener;
import com.yuntongxun.plugin.control_hardware.manager.ControlHardwareMgr;
import com.yuntongxun.plugin.control_hardware.manager.TransportMsgHelper;
import com.yuntongxun.plugin.control_hardware.manager.model.QRResultModel;
import com.yuntongxun.plugin.control_hardware.net.ControlDeviceUtils;
import com.yuntongxun.plugin.control_hardware.net.model.ControlDeviceResponse;
import com.yuntongxun.plugin.flutter_native.bean.ConfRoomBean;
import com.yuntongxun.plugin.flutter_native.manager.FlutterNativeManager;
import com.yuntongxun.plugin.okhttp.common.RestMTAReportUtils;
import com.yuntongxun.plugin_flutter_native.R;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.FlutterView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Two kinds of instance exist: the singleton from getInstance, whose activity stays null, and the
 * channel handler created in initChannel, whose flutterView and methodChannel stay null.
 */
public class FlutterConfMethodHandler implements MethodChannel.MethodCallHandler {

    private static FlutterConfMethodHandler instance;
    private MethodChannel methodChannel;



    /**
     * Set only through the Activity constructor. It is used for conference creation and the
     * network check, so only the instance registered by initChannel has it.
     */
    private Activity activity;
    private FlutterView flutterView;



    /**
     * Lazily creates the singleton with the private no-argument constructor, checking null again
     * inside the class lock so two threads cannot both create one.
     */
    public static FlutterConfMethodHandler getInstance() {
        if (instance == null) {
            synchronized (FlutterConfMethodHandler.class) {
                if (instance == null) {
                    instance = new FlutterConfMethodHandler();
                }
            }
        }
        return instance;
    }

    private FlutterConfMethodHandler() {

    }

    /**
     * 构造方法
     *
     * @param activity
     */
    private FlutterConfMethodHandler(Activity activity) {
        // Used only by initChannel, which needs an Activity for the SDK calls made from
        // onMethodCall.
        this.activity = activity;
    }

    /**
     * Every branch answers asynchronously from its callback or not at all. Failures in the join
     * and confirm flows, dismissFlutter, and changeMemberFlutter never call result.
     */
    @Override
    public void onMethodCall(MethodCall method, final MethodChannel.Result result) {
        // A null call returns at once and leaves the Flutter caller with no reply.
        if (method == null) {
            return;
        }
        LogUtil.e(FlutterConfMethodHandler.class.getSimpleName(), "method is " + method.method + " arguments is " + (method.arguments == null ? "" : method.arguments.toString()));
        final Gson gson = new Gson();
        // The argument object is stringified and parsed as a bean. For changeMemberFlutter, or
        // when there are no arguments, an empty string is parsed, which gives Gson a null bean.
        // Text that is not valid JSON makes fromJson throw before the switch.
        final ConfRoomBean roomBean = gson.fromJson("changeMemberFlutter".equals(method.method) || method.arguments == null ? "" : method.arguments.toString(), ConfRoomBean.class);
        // Method names that match no case fall through silently with no reply.
        switch (method.method) {
            // Both join variants record the conference id first and then send the meeting info to
            // the hardware user, or to the device user when no hardware user id is set.
            case "yhc_join_conf_flutter":
            case "clickHdControlConfirmJoinConfBtn":
                if (roomBean != null) {
                    FlutterNativeManager.getInstance().setCurrentConfId(roomBean.getConfID());
                    TransportMsgHelper.getInstance().sendMeetingInfo(TextUtil.isEmpty(roomBean.getHardwareUserId()) ? roomBean.getDeviceUserId() :roomBean.getHardwareUserId(), roomBean.getConfID(), new OnActionResultCallBack() {
                        @Override
                        public void onResult(int status) {
                            // On failure the recorded id is cleared, a toast is shown and the
                            // Flutter page is closed by broadcast, but result is never answered.
                            if (status != SdkErrorCode.REQUEST_SUCCESS) {
                                FlutterNativeManager.getInstance().setCurrentConfId("");
                                ConfToasty.info("请求失败，请稍后重试");
                                closeFlutterPage();
                            } else {
                                roomBean.setResultCode(status);
                                result.success(gson.toJson(roomBean));
                            }
                        }
                    });
                }
                break;
            // Pairs with the hardware user. A null confID is stored as "" so the manager never
            // holds null.
            case "clickHdControlConfirmBtn":
                if (roomBean != null) {
                    FlutterNativeManager.getInstance().setCurrentConfId(roomBean.getConfID() == null ? "" : roomBean.getConfID());
                    TransportMsgHelper.getInstance().sendRegister(roomBean.getHardwareUserId(), true, new OnActionResultCallBack() {
                        @Override
                        public void onResult(int status) {
                            if (status != SdkErrorCode.REQUEST_SUCCESS) {
                                LogUtil.e(FlutterConfMethodHandler.class.getSimpleName(), "CONF_CONFIRM_FLUTTER onActionResult is " + status);
                                FlutterNativeManager.getInstance().setCurrentConfId("");
                                ConfToasty.info("请求失败，请稍后重试");
                                closeFlutterPage();
                            } else {
                                roomBean.setResultCode(status);
                                // Success replies through ControlHardwareMgr's serializer rather
                                // than the local Gson instance.
                                result.success(ControlHardwareMgr.getInstance().toJson(roomBean));
                            }
                        }
                    });
                }
                break;
            // Closes the Flutter page by broadcast and sends no result reply.
            case "dismissFlutter":
                closeFlutterPage();
                break;
            case "yhc_create_conf_flutter":
                // Only the name and room id are copied from the bean. enterDirectly false is
                // passed to the conference manager.
                final YHCConfInfo yhcConfInfo = new YHCConfInfo();
                yhcConfInfo.setConfName(roomBean.getConfName());
                yhcConfInfo.setConfRoomId(roomBean.getConfRoomId());
                yhcConfInfo.setEnterDirectly(false);
                YHCConferenceMgr.getInstance().createConference(activity, yhcConfInfo, new OnCreateConfResultListener() {
                    @Override
                    public void onCreateResult(int status, ECConferenceInfo ecConferenceInfo) {
                        // The id is recorded before the status is checked, then cleared again in
                        // the failure branch, so after a failure it is always "".
                        FlutterNativeManager.getInstance().setCurrentConfId(ecConferenceInfo == null ? "" : ecConferenceInfo.getConferenceId());
                        roomBean.setResultCode(status);
                        if (status == SdkErrorCode.REQUEST_SUCCESS) {
                            roomBean.setConfID(ecConferenceInfo.getConferenceId());
                        } else {
                            FlutterNativeManager.getInstance().setCurrentConfId("");
                        }
                        // Flutter gets its reply before the meeting info goes to the device. A
                        // later failure of that send cannot change the reply, so the page is
                        // closed instead.
                        result.success(gson.toJson(roomBean));
                        if (status == SdkErrorCode.REQUEST_SUCCESS) {
                            TransportMsgHelper.getInstance().sendMeetingInfo(roomBean.getDeviceUserId(), ecConferenceInfo.getConferenceId(), new OnActionResultCallBack() {
                                @Override
                                public void onResult(int status) {
                                    if (status != SdkErrorCode.REQUEST_SUCCESS) {
                                        FlutterNativeManager.getInstance().setCurrentConfId("");
                                        ConfToasty.info("创建失败,请稍后重试");
                                        closeFlutterPage();
                                    }
                                }
                            });
                        }
                    }
                });
                break;
            // Arguments are parsed into members and forwarded to the helper's listener only when
            // both the list and the listener are non-null; Flutter gets no reply.
            case "changeMemberFlutter":
                if (method.arguments != null) {
                     List<NetMeetingMember> memberList =  TransportMsgHelper.getInstance().parseNetMeetingMembers(method.arguments.toString());
                     if (memberList != null) {
                         if (TransportMsgHelper.getInstance().receiverListener != null)
                             TransportMsgHelper.getInstance().receiverListener.onReceiveMembers(memberList);
                     }
                }
                break;
            case "yhc_enter_code_flutter":
            case "yhc_enter_code_join_conf_flutter":
                // A null bean only triggers an error toast, with no reply to Flutter.
                if (roomBean == null) {
                    ConfToasty.error(RongXinApplicationContext.getContext().getString(R.string.yhc_connect_encode_error_tips));
                    return;
                }
                // With no network, 400 is returned at once without calling the server.
                if (!NetWorkUtils.IsNetWorkEnable(activity)) {
                    roomBean.setResultCode(400);
                    result.success(ControlHardwareMgr.getInstance().toJson(roomBean));
                    return;
                }
                ControlDeviceUtils.queryConnectCode(roomBean.getConnectCode(), new Callback<ControlDeviceResponse>() {
                    @Override
                    public void onResponse(Call<ControlDeviceResponse> call, Response<ControlDeviceResponse> response) {
                        RestMTAReportUtils.getInstance().reportResponse(response);
                        // A missing response or body is reported as 400.
                        if (response == null || response.body() == null) {
                            roomBean.setResultCode(400);
                            ConfToasty.error(RongXinApplicationContext.getContext().getString(R.string.yhc_request_net_server_error_tips));
                            result.success(ControlHardwareMgr.getInstance().toJson(roomBean));
                            return;
                        }
                        final ControlDeviceResponse deviceResponse = response.body();
                        // Success requires status "000000" and non-null data. Any other status is
                        // parsed into resultCode, so it must be numeric text.
                        if (!"000000".equals(deviceResponse.getStatusCode()) || deviceResponse.getData() == null) {
                            if ("812036".equals(deviceResponse.getStatusCode())) {
                                ConfToasty.error("连接码不存在");
                            } else {
                                ConfToasty.error(deviceResponse.getStatusCode() + " " + deviceResponse.getStatusMsg());
                            }
                            roomBean.setResultCode(Integer.valueOf(deviceResponse.getStatusCode()));
                            result.success(ControlHardwareMgr.getInstance().toJson(roomBean));
                            return;
                        } else {
                            QRResultModel qrResultModel = null;
                            try {
                                // A data string that does not parse leaves qrResultModel null. The
                                // check below then reports it as 400 instead of throwing.
                                qrResultModel = gson.fromJson(deviceResponse.getData(), QRResultModel.class);
                            } catch (JsonSyntaxException syntaxException) {

                            }
                            if (qrResultModel  == null || TextUtil.isEmpty(qrResultModel.getConfRoomId())) {
                                roomBean.setResultCode(400);
                                ConfToasty.error(RongXinApplicationContext.getContext().getString(R.string.yhc_request_net_response_error_tips));
                                result.success(ControlHardwareMgr.getInstance().toJson(roomBean));
                                return;
                            }
                            roomBean.setConfID(qrResultModel.getConfId());
                            roomBean.setConfRoomId(qrResultModel.getConfRoomId());
                            roomBean.setHardwareUserId(qrResultModel.getHardwareUserId());
                            // 没有进行中的会议时，查询房间信息
                            if (TextUtil.isEmpty(roomBean.getConfID()) && !"yhc_enter_code_join_conf_flutter".equals(method.method)) {
                                List<String> searchCond = new ArrayList<>();
                                searchCond.add(qrResultModel.getConfRoomId());
                                ConferenceService.searchConfRoomByIds(searchCond, 0, new OnSearchRoomListListener() {
                                    @Override
                                    public void onRoomListResult(boolean isSuccess, List<ConfRoom> list, String errorMessage) {
                                        if (!isSuccess || list == null || list.size() <= 0) {
                                            ConfToasty.error(RongXinApplicationContext.getContext().getString(R.string.yhc_get_confroom_error_tips));
                                            roomBean.setResultCode(400);
                                            result.success(ControlHardwareMgr.getInstance().toJson(roomBean));
                                        } else {
                                            // Only the first room in the list is used. Its name,
                                            // capacity and device user id overwrite the bean's
                                            // values.
                                            ConfRoom confRoom = list.get(0);
                                            roomBean.setResultCode(200);
                                            roomBean.setConfName(AppMgr.getUserName() + "的会议");
                                            roomBean.setCapacity(confRoom.getCapacity());
                                            roomBean.setConfRoomName(confRoom.getConfRoomName());
                                            roomBean.setDeviceUserId(confRoom.getDeviceUserId());
                                            LogUtil.e(FlutterConfMethodHandler.class.getSimpleName(), roomBean.toString());
                                            result.success(ControlHardwareMgr.getInstance().toJson(roomBean));
                                        }
                                    }
                                });
                            } else {
                                roomBean.setResultCode(200);
                                result.success(ControlHardwareMgr.getInstance().toJson(roomBean));
                            }
                        }
                    }

                    // A transport failure, such as a timeout, is reported as 500. The reply goes
                    // to Flutter before the error is logged for reporting.
                    @Override
                    public void onFailure(Call<ControlDeviceResponse> call, Throwable t) {
                        roomBean.setResultCode(500);
                        //回调返回到flutter
                        result.success(ControlHardwareMgr.getInstance().toJson(roomBean));
                        MTAReportUtils.getInstance().reportError(t);
                    }
                });
                break;
        }
    }

    /**
     * Lazily creates the channel on the singleton's flutterView. The channel name must match the
     * Dart side or calls will not arrive.
     */
    public MethodChannel getMethodChannel() {
        if (methodChannel == null) {
            methodChannel = new MethodChannel(flutterView, "com.yuntongxun.platform.flutter_module");
        }
        return methodChannel;
    }

    /**
     * 初始化channel
     *
     * @param view
     */
    public void initChannel(FlutterView view) {
        // Keeps the view and channel on the instance this is called on, normally the singleton,
        // for later use by postMsgToFlutter.
        flutterView = view;
        methodChannel = new MethodChannel(flutterView, "com.yuntongxun.platform.flutter_module");
        // The view's context is cast to Activity, so a view hosted by another kind of context
        // throws ClassCastException here.
        FlutterConfMethodHandler conferenceNativePlugin = new FlutterConfMethodHandler((Activity) view.getContext());
        methodChannel.setMethodCallHandler(conferenceNativePlugin);
    }


    /**
     * An empty method name or no initialized view is logged and dropped.
     */
    public void postMsgToFlutter(final String method, final ConfRoomBean roomBean) {
        if (TextUtil.isEmpty(method) || flutterView == null) {
            LogUtil.e(FlutterConfMethodHandler.class.getSimpleName(), "postMsgToFlutter is error ");
            return;
        }
        // Posting to the view runs invokeMethod on the view's UI thread, which platform-channel
        // calls require.
        flutterView.post(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                String meetingInfoStr = gson.toJson(roomBean);
                //回调返回到flutter
                methodChannel.invokeMethod(method, gson.toJson(roomBean));
            }
        });
    }


    /**
     * Sends an application broadcast with this action. The page is closed by whichever receiver
     * handles that action, so this method returns before the page is closed.
     */
    public void closeFlutterPage() {
        Intent intent = new Intent();
        intent.setAction("com.yuntongxun.action.close_flutter_root_page");
        RongXinApplicationContext.sendBroadcast(intent);
    }
}
