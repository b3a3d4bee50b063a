/*
 * Remotely controls a hardware terminal in a conference through TransportMsgHelper. The activity
 * registers itself as the receiver of hardware messages and asks the device for its state. It
 * mirrors the reported mic, camera and speaker state in three switches and sends a command when
 * the user flips one. The applyingState flag separates changes made by code from changes made by
 * the user, so only user changes produce commands. Choosing members goes through a conference
 * member query and another page; the chosen list arrives in onReceiveMembers and is forwarded to
 * the device.
 */
package com.yuntongxun.plugin.control_hardware.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceEnums;
import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECConferenceMemberInfo;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.ui.AbsRongXinActivity;
import com.yuntongxun.plugin.conference.bean.NetMeetingMember;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.manager.inter.OnActionResultCallBack;
import com.yuntongxun.plugin.control_hardware.manager.OnReceiverHardwareMsgListener;
import com.yuntongxun.plugin.control_hardware.manager.TransportMsgHelper;
import com.yuntongxun.plugin.control_hardware.manager.model.ControlError;
import com.yuntongxun.plugin.control_hardware.manager.model.HardActionType;
import com.yuntongxun.plugin.control_hardware.manager.model.HardwareStateModel;
import com.yuntongxun.plugin.control_hardware.manager.model.ReceiverMsgModel;
import com.yuntongxun.plugin.flutter_native.view.activity.YHCConnectionHardwareActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制硬件终端：麦克风、摄像头、扬声器、显示成员、解散会议
 */
public class YHCControlDeviceActivity extends AbsRongXinActivity implements OnReceiverHardwareMsgListener,
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Extras the caller must set; a missing or empty hardware id closes the screen at once.
     */
    public static final String CONF_ID_EXTRA = "YHCControlDeviceActivity.conf_id";
    public static final String HARDWARE_ID_EXTRA = "YHCControlDeviceActivity.hardware_id";

    private String confId;
    private String hardwareUserId;
    private CompoundButton micView;
    private CompoundButton cameraView;
    private CompoundButton speakerView;
    private TextView stateView;
    /** 正在按硬件上报的状态刷新开关，不回发命令 */
    private boolean applyingState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yhccontrol_device);
        confId = getIntent().getStringExtra(CONF_ID_EXTRA);
        hardwareUserId = getIntent().getStringExtra(HARDWARE_ID_EXTRA);
        // Returns before any view or listener is set up, so nothing else in this method runs for a
        // bad intent.
        if (TextUtil.isEmpty(hardwareUserId)) {
            ConfToasty.error("参数异常");
            finish();
            return;
        }
        ((TextView) findViewById(R.id.control_device_title)).setText(confId);
        stateView = (TextView) findViewById(R.id.control_device_state);
        micView = (CompoundButton) findViewById(R.id.control_device_mic);
        cameraView = (CompoundButton) findViewById(R.id.control_device_camera);
        speakerView = (CompoundButton) findViewById(R.id.control_device_speaker);
        micView.setOnCheckedChangeListener(this);
        cameraView.setOnCheckedChangeListener(this);
        speakerView.setOnCheckedChangeListener(this);
        findViewById(R.id.control_device_members).setOnClickListener(this);
        findViewById(R.id.control_device_dissolve).setOnClickListener(this);
        findViewById(R.id.control_device_exit).setOnClickListener(this);

        // The activity becomes the receiver before the query goes out, so the reply to that query
        // reaches this screen.
        TransportMsgHelper.getInstance().setReceiverListener(this);
        TransportMsgHelper.getInstance().sendQuery(hardwareUserId, failureToast());
    }

    @Override
    protected boolean isEnableSwipe() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Clears the receiver only while it is still this activity. A receiver registered later is
        // kept, and the early-finish path, which never registered, clears nothing.
        if (TransportMsgHelper.getInstance().receiverListener == this) {
            TransportMsgHelper.getInstance().setReceiverListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onReceiveHardwareMsg(final ReceiverMsgModel receiverMsgModel) {
        // The switches and the label are only touched on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ReceiverMsgModel.MsgData data = receiverMsgModel.getData();
                Integer code = data.getResultCode();
                // 查询结果不是成功：硬件已不在会议中
                if (receiverMsgModel.getCmd() == 50331657 && code != null && code != ControlError.SUCCESS) {
                    ConfToasty.info("会议已结束");
                    finish();
                    return;
                }
                HardwareStateModel state = data.getHardwareStateModel();
                if (state == null) {
                    return;
                }
                // setChecked fires onCheckedChanged when the state changes. The flag makes those
                // calls return early, so mirroring the device's state sends no commands back to
                // it.
                applyingState = true;
                micView.setChecked(state.isMicIsOpen());
                cameraView.setChecked(state.isCamaraIsOpen());
                speakerView.setChecked(state.isSpeakIsOpen());
                applyingState = false;
                // Example: a state listing three members shows "显示成员 3"; a null member list clears
                // the label.
                stateView.setText(state.getMembers() == null ? "" : "显示成员 " + state.getMembers().size());
            }
        });
    }

    @Override
    public void onReceiveMembers(List<NetMeetingMember> netMeetingMembers) {
        // Sends the chosen members to the device as an array with RESET_MEMBER; a failure only
        // shows a toast.
        TransportMsgHelper.getInstance().sendDisplayMembers(hardwareUserId, HardActionType.RESET_MEMBER, failureToast(),
                netMeetingMembers.toArray(new NetMeetingMember[0]));
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        if (applyingState) {
            return;
        }
        // On success nothing happens, because the switch already shows the new state. On failure
        // the switch is reverted on the UI thread under the flag, so the revert sends no opposite
        // command. Example: turning the mic on with a failing reply shows the error code and puts
        // the switch back to off.
        OnActionResultCallBack callBack = new OnActionResultCallBack() {
            @Override
            public void onResult(final int code) {
                if (code == ControlError.SUCCESS) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ConfToasty.error("操作失败 " + code);
                        applyingState = true;
                        buttonView.setChecked(!isChecked);
                        applyingState = false;
                    }
                });
            }
        };
        // Dispatch is by identity with the three switch views; any other button sends nothing.
        if (buttonView == micView) {
            TransportMsgHelper.getInstance().sendMicState(hardwareUserId, isChecked, callBack);
        } else if (buttonView == cameraView) {
            TransportMsgHelper.getInstance().sendCameraState(hardwareUserId, isChecked, callBack);
        } else if (buttonView == speakerView) {
            TransportMsgHelper.getInstance().sendSpeakerState(hardwareUserId, isChecked, callBack);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.control_device_members) {
            openChangeMember();
        } else if (id == R.id.control_device_dissolve) {
            // The screen closes only on success; on failure it stays open with an error toast.
            TransportMsgHelper.getInstance().sendDissolution(hardwareUserId, true, new OnActionResultCallBack() {
                @Override
                public void onResult(int code) {
                    if (code == ControlError.SUCCESS) {
                        finish();
                    } else {
                        ConfToasty.error("解散会议失败 " + code);
                    }
                }
            });
        } else if (id == R.id.control_device_exit) {
            // Sends register with false and no callback, then closes without waiting for a reply.
            TransportMsgHelper.getInstance().sendRegister(hardwareUserId, false, null);
            finish();
        }
    }

    /**
     * A shared callback for commands whose success needs no action; it stays silent on SUCCESS and
     * shows any other code.
     */
    private OnActionResultCallBack failureToast() {
        return new OnActionResultCallBack() {
            @Override
            public void onResult(int code) {
                if (code != ControlError.SUCCESS) {
                    ConfToasty.error("操作失败 " + code);
                }
            }
        };
    }

    /**
     * 选择硬件显示的成员（flutter 页面 change_member，结果回到 onReceiveMembers）
     */
    private void openChangeMember() {
        ConferenceService.queryMembers(confId, new ECConferenceManager.OnGetMembersListener() {
            @Override
            public void onGetMember(ECError error, List<ECConferenceMemberInfo> list) {
                // Success requires an error object whose code is SUCCESS plus a non-empty list; a
                // null error counts as failure too.
                if (error == null || error.errorCode != ControlError.SUCCESS || list == null || list.isEmpty()) {
                    ConfToasty.error("获取成员失败");
                    return;
                }
                List<NetMeetingMember> members = new ArrayList<>();
                for (ECConferenceMemberInfo info : list) {
                    ECAccountInfo account = info.getMember();
                    // Entries without an account are skipped, so the converted list can end up
                    // empty even when the query returned members.
                    if (account == null) {
                        continue;
                    }
                    NetMeetingMember member = new NetMeetingMember();
                    member.setAccount(account.getAccountId());
                    member.setDeviceType(account.getDeviceType());
                    // Marked as mobile for every account type except AppNumber.
                    member.setMobile(account.getEcAccountType() != ECConferenceEnums.ECAccountType.ECAccountType_AppNumber);
                    // Falls back to the conference entry's user name when the account has none.
                    member.setNickName(TextUtil.isEmpty(account.getUserName()) ? info.getUserName() : account.getUserName());
                    members.add(member);
                }
                Intent intent = new Intent(YHCControlDeviceActivity.this, YHCConnectionHardwareActivity.class);
                // Opens the page with type 3 and a members JSON built from the list; the first
                // member is passed on its own, or null when the list is empty.
                intent.putExtra("EnterPageType", 3);
                intent.putExtra("ConfRoomDetail", TransportMsgHelper.getInstance().buildMembersJson(YHCControlDeviceActivity.this,
                        members.isEmpty() ? null : members.get(0), members));
                startActivity(intent);
            }
        });
    }
}
