/*
 * Turns a scanned QR string into a launch of the hardware-connection screen. onScanned parses the
 * text through ControlHardwareMgr and rejects a device URL whose host is neither the test host nor
 * the configured server host, or a subdomain of either. It then either looks up the conference
 * room on the server and merges the room details with the scan data, or, for type 3 codes, passes
 * the scanned ids straight through. onJump opens the same screen for manual hardware entry,
 * prefilled from the QR content when that parses. The screen receives an EnterPageType of 0, 1 or
 * 2, plus the room data as JSON under ConfRoomDetail.
 */
package com.yuntongxun.youhui.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.YHSettingUtils;
import com.yuntongxun.plugin.conference.bean.ConfRoom;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.control_hardware.manager.ControlHardwareMgr;
import com.yuntongxun.plugin.control_hardware.manager.model.QRResultModel;
import com.yuntongxun.plugin.flutter_native.bean.ConfRoomBean;
import com.yuntongxun.plugin.flutter_native.view.activity.YHCConnectionHardwareActivity;
import com.yuntongxun.plugin.zxing.manager.JumpType;
import com.yuntongxun.plugin.zxing.manager.OnScanQRCodeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Handles scan results and jump requests from the QR scanner. Every path through the two callbacks
 * finishes the scanning activity, except a null activity in onScanned.
 */
public class QRCodeImp implements OnScanQRCodeListener {
    /**
     * Set lazily by getInstance; the null check is repeated inside the lock so two threads that
     * both pass the first check still create only one instance.
     */
    private static QRCodeImp instance;
    private String logTag = LogUtil.getLogUtilsTag(QRCodeImp.class);

    private QRCodeImp() {
    }

    public static QRCodeImp getInstance() {
        if (instance == null) {
            synchronized (QRCodeImp.class) {
                if (instance == null) {
                    instance = new QRCodeImp();
                }
            }
        }
        return instance;
    }


    @Override
    public void onScanned(Activity activity, String result) {
        if (null == activity) {
            return;
        }
        if (!TextUtils.isEmpty(result)) {
            // A null model means the parser did not accept the text; the scanner then closes after
            // a log line, with no toast shown.
            QRResultModel qrResultModel = ControlHardwareMgr.getInstance().
                    parseQRCode(result);
            if (qrResultModel == null) {
                LogUtil.e(logTag, "onScanned qrResultModel is null");
                activity.finish();
                return;
            }
            // Only device URLs on the test host or the configured server are accepted
            if (!TextUtil.isEmpty(qrResultModel.getDeviceUrl())) {
                String deviceHost = hostOf(qrResultModel.getDeviceUrl());
                // The allowed value also goes through hostOf, so the configured IP may be a bare
                // host or a full URL; "a.test.example" passes, but "badtest.example" fails because
                // the suffix match needs the leading dot.
                if (isHostAllowed(deviceHost, "test.example") || isHostAllowed(deviceHost, YHSettingUtils.getNetIP())) {

                } else {
                    ConfToasty.error("不支持此二维码");
                    activity.finish();
                    return;
                }
            }
            // Three outcomes: a non-type-3 code with both room id and hardware user id goes to a
            // server lookup, a type 3 code opens the screen directly, and anything else shows a
            // scan-error toast.
            if (qrResultModel.getQrCodeType() != 3 && !TextUtils.isEmpty(qrResultModel.getConfRoomId())
                    && !TextUtils.isEmpty(qrResultModel.getHardwareUserId())) {
                List<String> confRoomIdList = new ArrayList<>();
                confRoomIdList.add(qrResultModel.getConfRoomId());
                // The scanner is finished inside the callback, so it stays open until the lookup
                // answers; only the first room returned is used.
                ConferenceService.searchConfRoomByIds(confRoomIdList, 0, (isSuccess, list, errorMessage) -> {

                    if (isSuccess && null != list && list.size() > 0) {
                        ConfRoom detail = list.get(0);
                        ConfRoomBean confRoomDetail = new ConfRoomBean();
                        confRoomDetail.setHardwareUserId(qrResultModel.getHardwareUserId());
                        confRoomDetail.setConfName(qrResultModel.getConfName());
                        confRoomDetail.setConfRoomName(detail.getConfRoomName());
                        confRoomDetail.setCapacity(detail.getCapacity());
                        confRoomDetail.setDeviceUserId(detail.getDeviceUserId());
                        confRoomDetail.setConfID(qrResultModel.getConfId());
                        confRoomDetail.setConfRoomId(qrResultModel.getConfRoomId());
                        Intent intent = new Intent(activity,
                                YHCConnectionHardwareActivity.class);
                        // A conference name in the scan means an existing conference: its local
                        // conf id replaces the conf id and the page type is 2. Otherwise the page
                        // type is 1 and an empty name defaults to the user's name plus "的会议".
                        if (!TextUtil.isEmpty(qrResultModel.getConfName())) {
                            confRoomDetail.setConfID(qrResultModel.getLocalConfId());
                            intent.putExtra("EnterPageType", 2);
                        } else {
                            if (TextUtil.isEmpty(confRoomDetail.getConfName())) {
                                confRoomDetail.setConfName(AppMgr.getUserName() + "的会议");
                            }
                            intent.putExtra("EnterPageType", 1);
                        }
                        intent.putExtra("ConfRoomDetail",
                                ControlHardwareMgr.getInstance().toJson(confRoomDetail));
                        activity.startActivity(intent);
                        activity.finish();
                    } else {
                        ConfToasty.error("查询会议室失败");
                        activity.finish();
                    }
                });
            } else {
                // No room lookup here; only conf id, room id and hardware user id are passed on,
                // and the last two may be empty.
                if (qrResultModel.getQrCodeType() == 3) {
                    Intent intent = new Intent(activity,
                            YHCConnectionHardwareActivity.class);
                    intent.putExtra("EnterPageType", 2);
                    ConfRoomBean confRoomDetail = new ConfRoomBean();
                    confRoomDetail.setConfID(qrResultModel.getConfId());
                    confRoomDetail.setConfRoomId(qrResultModel.getConfRoomId());
                    confRoomDetail.setHardwareUserId(qrResultModel.getHardwareUserId());
                    intent.putExtra("ConfRoomDetail",
                            ControlHardwareMgr.getInstance().toJson(confRoomDetail));
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    ConfToasty.error("扫描有误");
                    activity.finish();
                }
            }
        } else {
            ConfToasty.error("扫描有误");
            activity.finish();
        }
    }

    private static String hostOf(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String value = url.trim();
        if (!value.contains("://")) {
            value = "http://" + value;
        }
        return Uri.parse(value).getHost();
    }

    /**
     * False when either side is empty or the allowed value has no host. Both hosts are lowercased
     * with Locale.ROOT, so the device's locale cannot change the comparison.
     */
    private static boolean isHostAllowed(String host, String allowed) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(allowed)) {
            return false;
        }
        String allowedHost = hostOf(allowed);
        if (TextUtils.isEmpty(allowedHost)) {
            return false;
        }
        String h = host.toLowerCase(Locale.ROOT);
        String a = allowedHost.toLowerCase(Locale.ROOT);
        return h.equals(a) || h.endsWith("." + a);
    }

    @Override
    public void onJump(Activity activity, JumpType type, String qrContent) {
        // Only INPUT_HARDWARE opens the screen, with page type 0; every other type just closes the
        // scanner. The screen opens even when the content is empty or unparsable, just without
        // ConfRoomDetail.
        if (type == JumpType.INPUT_HARDWARE) {
            Intent intent = new Intent(activity,
                    YHCConnectionHardwareActivity.class);
            intent.putExtra("EnterPageType", 0);
            if (!TextUtil.isEmpty(qrContent)) {
                QRResultModel qrResultModel = ControlHardwareMgr.getInstance().
                        parseQRCode(qrContent);
                if (qrResultModel != null) {
                    ConfRoomBean confRoomDetail = new ConfRoomBean();
                    confRoomDetail.setConfID(qrResultModel.getLocalConfId());
                    confRoomDetail.setConfName(qrResultModel.getConfName());
                    intent.putExtra("ConfRoomDetail",
                            ControlHardwareMgr.getInstance().toJson(confRoomDetail));
                }
            }
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
